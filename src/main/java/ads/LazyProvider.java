/*
 * Returns a value chosen by kind: 0 gives the shared service registry's default entry, and 1 gives
 * a ValueHolder's value.
 */
package ads;

import java.util.Collections;
import java.util.Set;

public final class LazyProvider implements ValueFactory {
    public final Object source;
    public final int kind;

    public LazyProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return platform.ServiceRegistry.shared.defaultEntry;
            case 1:
                return ((ValueHolder) source).value;
            // Any other kind reads a StatusListener from a provider source and wraps it in a
            // one-element set bound to the secondary executor.
            default:
                {
                    StatusListener listener = (StatusListener) ((ValueProvider) source).get();
                    TaskExecutor executor = ExecutorPool.secondary;
                    Set set = Collections.singleton(new ListenerBinding(listener, executor));
                    util.Checks.notNull(set);
                    return set;
                }
        }
    }
}
