package extractor;

/** Stand-in for the stream extractor's format: its address and meta (-1 where unknown). */
public class StreamInfo {
    public final String url;
    public final Meta meta;

    public StreamInfo(String url, Meta meta) {
        this.url = url;
        this.meta = meta;
    }

    public static class Meta {
        public final int height;
        public final int fps;
        public final int audioBitrate;
        public final boolean isDash;

        public Meta(int height, int fps, int audioBitrate, boolean isDash) {
            this.height = height;
            this.fps = fps;
            this.audioBitrate = audioBitrate;
            this.isDash = isDash;
        }
    }
}
