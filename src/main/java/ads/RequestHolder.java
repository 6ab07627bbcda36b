/*
 * Request object holding a config together with a key string and a value string, all set once at
 * construction; parameters default to non-null.
 */
package ads;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class RequestHolder extends AbstractRequest {
    public final internal.Config config;
    public final String key;
    public final String value;

    public RequestHolder(internal.Config config, String key, String value) {
        this.config = config;
        this.key = key;
        this.value = value;
    }
}
