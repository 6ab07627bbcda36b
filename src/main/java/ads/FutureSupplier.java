/*
 * Provider that reads AdConfigData from its source on every get and wraps it in a new
 * ConfigWrapper, so each call returns a fresh wrapper.
 */
package ads;

public final class FutureSupplier implements InstanceProvider {
    public final ProviderRef source;

    public FutureSupplier(ProviderRef source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        AdConfigData data = (AdConfigData) this.source.get();
        return new ConfigWrapper(data);
    }
}
