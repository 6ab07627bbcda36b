/*
 * Picks between two strings, preferring the first.
 */
package ads;

public final class FirstNonNullResolver extends StringChooser {
    @Override
    public final String chooseNonNull(String first, String second) {
        // Returns second when first is null, so the result is null only when both are null.
        return first != null ? first : second;
    }
}
