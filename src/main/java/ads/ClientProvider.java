/*
 * Builds a new AdClient on every get from the context provider and three values made by casting
 * the other providers to specific factory types. It then binds the client to the shared callback
 * executor through ExecutorBoundClient.
 */
package ads;

import android.content.Context;

public final class ClientProvider implements ValueFactory {
    public final InstanceProvider contextSource;
    public final InstanceProvider configSource;
    public final InstanceProvider tokenSource;
    public final InstanceProvider clientSource;

    public ClientProvider(InstanceProvider contextSource, InstanceProvider configSource,
            InstanceProvider tokenSource, InstanceProvider clientSource) {
        this.contextSource = contextSource;
        this.configSource = configSource;
        this.tokenSource = tokenSource;
        this.clientSource = clientSource;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextSource.get();
        // These three casts require the providers to really be a ClockProvider, an AdConfigFactory
        // and a SettingsFactory; any other type throws ClassCastException.
        Clock scheduler = ((ClockProvider) configSource).create();
        AdConfig token = ((AdConfigFactory) tokenSource).create();
        RequestInfo parent = ((SettingsFactory) clientSource).create();
        AdClient baseClient = new AdClient(context, scheduler, token, parent);
        // Callers receive the executor-bound wrapper, never the bare AdClient.
        ExecutorBoundClient hybridClient = new ExecutorBoundClient(baseClient, SharedExecutors.CALLBACK);
        return hybridClient;
    }
}
