/*
 * Builds one of three kinds of object from the delegate's instance, chosen by the switchingField
 * fixed at construction; each get() calls the delegate once and wraps what it returns.
 */
package ads;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class DelegatingProvider implements InstanceFactory {
  public final int switchingField;
  public final Object switchingArg0;
  public final InstanceSource delegate;

  public DelegatingProvider(Object switchingArg0, InstanceSource delegate, int switchingField) {
    this.switchingField = switchingField;
    this.switchingArg0 = switchingArg0;
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    switch (switchingField) {
      case 0:
        return new RecorderWrapper((EventRecorder) delegate.get());
      case 1:
        EventHandler handler = (EventHandler) delegate.get();

        // Case 1 pairs the handler with the shared default executor and returns it as an immutable
        // one-element set, passed through NullGuard first.
        Set set = Collections.singleton(new ListenerEntry(handler, DefaultExecutors.SHARED));
        checks.NullGuard.check(set);
        return set;
      default:
        // Any value other than 0 or 1 needs switchingArg0 to be a HostModule and treats the
        // delegate's instance as the executor.
        HostModule module = (HostModule) switchingArg0;
        Executor executor_ = (Executor) delegate.get();
        return new ListenerEntry(new HostListener(module.host), executor_);
    }
  }
}
