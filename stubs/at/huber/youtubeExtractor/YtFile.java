package at.huber.youtubeExtractor;

/** Stand-in for the stream extractor's file: its address and its format. */
public class YtFile {
    public final String url;
    public final Format format;

    public YtFile(String url, Format format) {
        this.url = url;
        this.format = format;
    }
}
