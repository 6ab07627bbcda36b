/*
 * Builds a new DeviceInfo on each get from the context of the stored provider, which get casts to
 * ContextModule.
 */
package ads;

public final class DeviceInfoProvider implements InstanceFactory {

    public final InstanceProvider configProvider;

    public DeviceInfoProvider(InstanceProvider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public final DeviceInfo get() {
        return DeviceInfo.from(((ContextModule) configProvider).context());
    }
}
