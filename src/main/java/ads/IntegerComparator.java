/*
 * Comparator that uses Integer casts and a single shared instance.
 */
package ads;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {
    public static final IntegerComparator instance = new IntegerComparator();

    // Every pair of values compares as equal.
    @Override
    public final int compare(Object first, Object second) {
        // The casts still throw ClassCastException for non-Integer arguments.
        Integer firstValue = (Integer) first;
        Integer secondValue = (Integer) second;
        return 0;
    }
}
