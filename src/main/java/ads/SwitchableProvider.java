/*
 * Wraps context-derived data in a binding chosen by the mode. Mode 0 loads a configuration for the
 * context and wraps it, and any other mode wraps the context itself.
 */
package ads;

import android.content.Context;

public final class SwitchableProvider implements InstanceFactory {

    public final int mode;
    public final InstanceProvider contextProvider;

    public SwitchableProvider(InstanceProvider contextProvider, int mode) {
        this.mode = mode;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                // Mode 0 casts the provider to ContextModuleHolder and reads the context from its
                // module, while the default branch casts it straight to ContextModule.
                LoadedConfig config = ConfigLoader.forContext(((ContextModule) ((ContextModuleHolder) contextProvider).module).context()).load();
                LoadedConfigBinding holder = new LoadedConfigBinding(config);
                return holder;
            default:
                Context context = ((ContextModule) contextProvider).context();
                ContextBinding appContext = new ContextBinding(context);
                return appContext;
        }
    }
}
