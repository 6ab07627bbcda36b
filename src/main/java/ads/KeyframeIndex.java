/*
 * Stores per-sample offsets, sizes, times and flags in parallel arrays and finds sync samples on
 * either side of a timestamp. The constructor rejects arrays of unequal length, so one index
 * addresses the same sample in every array.
 */
package ads;

public final class KeyframeIndex {
    public final int[] sampleFlags;

    public final int sampleCount;

    public final long[] sampleTimes;

    public final int[] sizes;
    public final int maximumSize;

    public final long[] offsets;

    public KeyframeIndex(
            long[] offsets, int[] sizes, int maximumSize, long[] sampleTimes, int[] sampleFlags) {
        int length = sampleTimes.length;
        ArgumentChecks.check(sizes.length == length);
        int offsetCount = offsets.length;
        ArgumentChecks.check(offsetCount == length);
        ArgumentChecks.check(sampleFlags.length == length);
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.sampleTimes = sampleTimes;
        this.sampleFlags = sampleFlags;
        // The count comes from the offsets length, which the checks above make equal to all the
        // other lengths.
        sampleCount = offsetCount;
    }

    // Bit 0 of a sample's flags marks a sync sample.
    public final int findPrevSyncSample(long inNs) {
        // The scan runs backward from the index found by the search and returns the first flagged
        // sample. For example, with flags 1, 0, 0, 1 and a start index of 2, it returns 0.
        int index = SearchUtils.binarySearchFloor(sampleTimes, inNs, false);
        for (; index >= 0; index--) {
            if ((sampleFlags[index] & 1) != 0) {
                return index;
            }
        }
        // Also reached when the search returns a negative index, because the loop body then never
        // runs.
        return -1;
    }

    public final int findNextSyncSample(long inNs) {
        // The scan runs forward to the end of the arrays; it returns -1 when no later sample has
        // bit 0 set.
        int index = SearchUtils.binarySearchCeil(sampleTimes, inNs, true, false);
        for (; index < sampleTimes.length; index++) {
            if ((sampleFlags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }
}
