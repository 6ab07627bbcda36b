package listener;

/** The screen that plays the songs a TrackAdapter lists (MusicFragment). */
public interface SongListener {
}
