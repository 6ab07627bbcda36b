/*
 * Runnable that, when run, asks the video adapter to schedule its next progress check.
 */
package app.tracks.ui;

public final class DeferredCall implements Runnable {

    public final VideoAdapter host;

    public DeferredCall(VideoAdapter host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.scheduleProgressCheck();
    }
}
