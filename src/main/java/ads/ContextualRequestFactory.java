/*
 * Passes all of its constructor arguments unchanged to RequestFactoryBase. It creates requests by
 * getting a builder from the inherited component and setting the given settings and params on it.
 */
package ads;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextualRequestFactory extends RequestFactoryBase {
    @Override
    public final RequestBuilder createRequest(RequestSettings settings, RequestParams params) {
        // The builder comes from the inherited component, so a subclass constructor must have set
        // that component up before createRequest is called.
        RequestBuilderImpl req = component.newRequestBuilder();
        // Settings and params are stored as given, with no null check.
        req.settings = settings;
        req.params = params;
        return req;
    }

    public ContextualRequestFactory(
            Context context,
            Executor blockingExecutor,
            ConfigSupplier configSupplier,
            RequestContextFactory requestContextFactory,
            ErrorRespectingRequestFactory errorRespectingRequestFactory,
            ErrorState errorState,
            Clock clock) {
        super(
                context,
                blockingExecutor,
                configSupplier,
                requestContextFactory,
                errorRespectingRequestFactory,
                errorState,
                clock);
    }
}
