/*
 * Contract for edits applied in place to a JSON value, which implementations cast themselves.
 */
package ads;

public interface JsonModifier {
    void apply(Object json);
}
