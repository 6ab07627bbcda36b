/*
 * Checks an int against the values known to SignalType.
 */
package ads;

public final class ValueValidator implements ValueVerifier {
    public static final ValueValidator INSTANCE = new ValueValidator();

    @Override
    public final boolean isKnownValue(int value) {
        // A value counts as known only when fromValue maps it to a non-null constant.
        return SignalType.fromValue(value) != null;
    }
}
