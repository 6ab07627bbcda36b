/*
 * Declares a single deprecated callback for storing a string value under a string key.
 */
package ads;

@Deprecated
public interface PropertyWriter {

    void setProperty(String key, String value);
}
