/*
 * Holds one stream format's height, frame rate, audio bitrate and DASH flag, all fixed at
 * construction.
 */
package at.huber.youtubeExtractor;

/** Stand-in for the stream extractor's format (-1 where unknown). */
public class Format {
    public final int height;
    public final int fps;
    public final int audioBitrate;
    public final boolean isDashContainer;

    public Format(int height, int fps, int audioBitrate, boolean isDashContainer) {
        this.height = height;
        this.fps = fps;
        this.audioBitrate = audioBitrate;
        this.isDashContainer = isDashContainer;
    }
}
