/*
 * Builds one of three objects, chosen by the mode fixed at construction, from three providers
 * whose roles change with the mode. Mode 0 yields a set of listener entries, mode 1 a
 * RequestWorker, and any other mode an EventBusBinding. Nothing is cached, so every call reads the
 * providers again.
 */
package ads;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class SetOrExecutorProvider implements InstanceFactory {

    /**
     * Selects the branch in get: 0, 1, or any other value for the default branch.
     */
    public final int mode;
    public final InstanceProvider base;
    public final InstanceProvider secondary;
    public final InstanceProvider tertiary;

    public SetOrExecutorProvider(InstanceProvider base, InstanceProvider secondary, InstanceProvider tertiary, int mode) {
        this.mode = mode;
        this.base = base;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                // Mode 0 ignores secondary and uses tertiary only as a switch. A null result gives
                // an empty set; otherwise the set holds one entry pairing the event source with
                // the pool's background executor.
                EventSource source = (EventSource) base.get();
                BackgroundExecutor background = ExecutorPool.background;
                // The background executor is checked before tertiary is read, so the check runs
                // even when the set will be empty.
                checks.Checks.checkNotNull(background);
                Set result;
                Object extra = tertiary.get();
                JSONObject json = (JSONObject) extra;
                if (json == null) {
                    result = Collections.emptySet();
                } else {
                    result = Collections.singleton(new ListenerEntry(source, background));
                }
                checks.Checks.checkNotNull(result);
                return result;
            case 1:
                // Mode 1 reads all three providers in order: executor, request state, then
                // response state.
                Executor executor = (Executor) base.get();
                RequestState requestState = (RequestState) secondary.get();
                ResponseState responseState = (ResponseState) tertiary.get();
                RequestWorker worker = new RequestWorker(executor, requestState, responseState);
                return worker;
            default:
                EventBus eventBus = (EventBus) base.get();
                // In the default mode secondary must be a SetGroup or this cast throws.
                Set listeners = ((SetGroup) secondary).get();
                base.SharedState shared = (base.SharedState) tertiary.get();
                EventBusBinding bus = new EventBusBinding(eventBus, listeners, shared);
                return bus;
        }
    }
}
