/*
 * Checked exception built from either a message or a wrapped cause.
 */
package ads;

public final class ConfigException extends Exception {
    public ConfigException(String str) {
        super(str);
    }

    public ConfigException(Throwable th) {
        super(th);
    }
}
