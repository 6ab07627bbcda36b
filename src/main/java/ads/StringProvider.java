/*
 * Supplies the name of the configuration's source, casting the source to SourceInfo and requiring
 * the name to be non-null.
 */
package ads;

public final class StringProvider implements InstanceFactory {

    public final SourceConfig config;

    public StringProvider(SourceConfig config) {
        this.config = config;
    }

    @Override
    public final Object get() {
        String str = ((SourceInfo) config.source).name;
        checks.Checks.checkNotNull(str);
        return str;
    }
}
