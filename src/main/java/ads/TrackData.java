/*
 * Holds one track's metadata and sample tables. The constructor stores every argument as given,
 * array references included, so later writes to sampleEntries, sampleSizes or sampleOffsets by the
 * caller show through here.
 */
package ads;

public final class TrackData {

    public final int trackId;
    public final int trackType;
    public final long durationUs;
    public final long timescale;
    public final long startTimeUs;
    public final TrackFormat format;
    public final int sampleCount;
    public final SampleEntry[] sampleEntries;
    /**
     * entryCount and sampleCount are stored separately from the array lengths, and nothing checks
     * that they agree.
     */
    public final int entryCount;
    public final long[] sampleSizes;
    public final long[] sampleOffsets;

    public TrackData(
            int trackId,
            int trackType,
            long durationUs,
            long timescale,
            long startTimeUs,
            TrackFormat format,
            int sampleCount,
            SampleEntry[] sampleEntries,
            int entryCount,
            long[] sampleSizes,
            long[] sampleOffsets) {
        this.trackId = trackId;
        this.trackType = trackType;
        this.durationUs = durationUs;
        this.timescale = timescale;
        this.startTimeUs = startTimeUs;
        this.format = format;
        this.sampleCount = sampleCount;
        this.sampleEntries = sampleEntries;
        this.entryCount = entryCount;
        this.sampleSizes = sampleSizes;
        this.sampleOffsets = sampleOffsets;
    }
}
