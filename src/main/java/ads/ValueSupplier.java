/*
 * Provider that returns the source module's instance field on every get, creating nothing itself.
 */
package ads;

public final class ValueSupplier implements InstanceProvider {
    public final ConfigModule source;

    public ValueSupplier(ConfigModule source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return this.source.instance;
    }
}
