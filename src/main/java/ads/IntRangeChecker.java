/*
 * Treats exactly the integers 0 through 3 as valid states, through one shared instance.
 */
package ads;

public final class IntRangeChecker implements StateVerifier {

    public static final IntRangeChecker INSTANCE = new IntRangeChecker();

    @Override
    public final boolean isValidState(int state) {
        return state == 0 || state == 1 || state == 2 || state == 3;
    }
}
