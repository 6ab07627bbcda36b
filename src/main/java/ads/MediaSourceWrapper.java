/*
 * Progressive media source for a single item. prepareSource stores the transfer listener and
 * publishes a first timeline. createPeriod builds a ProgressivePeriod that reads through a new
 * data source, and releasePeriod tears it down. updateSourceInfo changes duration and flags and
 * publishes a new SinglePeriodTimeline through refreshSourceInfo, but only when something changed.
 */
package ads;

import android.net.Uri;
import android.os.Looper;

import java.util.Objects;

public final class MediaSourceWrapper extends BaseMediaSource {
    public final DataSourceFactory dataSourceFactory;
    public final DrmSessionManager drmSessionManager;
    public final LoadErrorPolicy eventListener;
    public final LoaderProvider loaderProvider;
    public final MediaItem mediaItem;
    public final PlaybackProperties playbackProperties;
    public final int retryCount;
    /**
     * isDynamic, isPlaceholder and timeUs describe the timeline that refreshSourceInfo publishes.
     */
    public boolean isDynamic = false;
    public boolean isPlaceholder = false;
    public TransferListener transferListener;
    /**
     * True until updateSourceInfo first runs; while true, published timelines are wrapped as
     * placeholders.
     */
    public boolean isTimelineUnset;
    public long timeUs;

    public MediaSourceWrapper(MediaItem mediaItem, DataSourceFactory dataSourceFactory, LoaderProvider loaderProvider, LoadErrorPolicy eventListener, int retryCount) {
        // The DRM manager is always the default one, whatever the caller passes.
        NoDrmSessionManager defaultDrmSessionManager = DrmSessionManager.DEFAULT;
        this.mediaItem = mediaItem;
        PlaybackProperties properties = mediaItem.properties;
        // Items without playback properties are rejected here with a NullPointerException.
        Objects.requireNonNull(properties);
        this.playbackProperties = properties;
        this.dataSourceFactory = dataSourceFactory;
        this.loaderProvider = loaderProvider;
        this.drmSessionManager = defaultDrmSessionManager;
        this.eventListener = eventListener;
        this.retryCount = retryCount;
        this.isTimelineUnset = true;
        // Starts as the unset-time sentinel, the same value updateSourceInfo treats as unset.
        this.timeUs = -9223372036854775807L;
    }

    public final void refreshSourceInfo() {
        MediaItem mediaItem = this.mediaItem;
        long timeUs = this.timeUs;
        boolean isDynamic = this.isDynamic;
        boolean isPlaceholder = this.isPlaceholder;
        // The live configuration is passed only when isPlaceholder is true.
        LiveConfig liveConfig = isPlaceholder ? mediaItem.liveConfig : null;
        Timeline timeline = new SinglePeriodTimeline(timeUs, timeUs, isDynamic, mediaItem, liveConfig);
        // Before updateSourceInfo has run, the timeline is wrapped in PlaceholderTimeline.
        if (this.isTimelineUnset) {
            timeline = new PlaceholderTimeline(timeline);
        }
        publishTimeline(timeline);
    }

    @Override
    public final void maybeThrowError() {
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId periodId, Allocator allocator, long positionUs) {
        // Each period gets its own data source, with the listener from prepareSource attached when
        // one was given.
        DataSource dataSource = this.dataSourceFactory.createDataSource();
        TransferListener transferListener = this.transferListener;
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        Uri uri = this.playbackProperties.uri;
        LoaderProvider loaderProvider = this.loaderProvider;
        checkPrepared();
        ExtractorAdapter extractorAdapter = new ExtractorAdapter((ExtractorsFactory) loaderProvider.factory);
        // Event dispatchers are scoped to window index 0 and this period ID.
        DrmEventDispatcher drmDispatcher = this.drmEventDispatcher.withPeriod(0, periodId);
        MediaEventDispatcher mediaDispatcher = this.mediaEventDispatcher.withPeriod(0, periodId);
        Objects.requireNonNull(this.playbackProperties);
        return new ProgressivePeriod(uri, dataSource, extractorAdapter, this.drmSessionManager, drmDispatcher, mediaDispatcher, this, allocator, this.retryCount);
    }

    @Override
    public final MediaItem getMediaItem() {
        return this.mediaItem;
    }

    @Override
    public final void prepareSource(TransferListener transferListener) {
        this.transferListener = transferListener;
        // Fails with a NullPointerException when the calling thread has no Looper.
        Objects.requireNonNull(Looper.myLooper());
        checkPrepared();
        // Publishes the first timeline, a placeholder with unset time, since isTimelineUnset is
        // still true.
        refreshSourceInfo();
    }

    @Override
    public final void releaseSource() {
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        ProgressivePeriod period = (ProgressivePeriod) mediaPeriod;
        // Sample queue sessions and formats are cleared only for periods that finished preparing.
        if (period.prepared) {
            for (SampleQueue sampleQueue : period.sampleQueues) {
                sampleQueue.preRelease();
                if (sampleQueue.currentSession != null) {
                    sampleQueue.currentSession = null;
                    sampleQueue.sessionFormat = null;
                }
            }
        }
        Loader loader = period.loader;
        LoadTask currentTask = loader.currentTask;
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        // The dispatch task is queued before shutdown, because a shut-down executor service takes
        // no new tasks while still running queued ones.
        loader.executor.execute(new DispatchRunnable(period, 5));
        loader.executor.shutdown();
        // Pending handler messages and the callback are dropped, so nothing reaches the period
        // after release.
        period.handler.removeCallbacksAndMessages(null);
        period.callback = null;
        period.released = true;
    }

    public final void updateSourceInfo(long durationUs, boolean isDynamic, boolean isPlaceholder) {
        // An unset duration keeps the current one.
        if (durationUs == -9223372036854775807L) {
            durationUs = this.timeUs;
        }
        // Example: timeUs is 5,000,000 and a call passes unset with the same flags; after the
        // first update it returns without publishing. The very first call always publishes.
        if (!this.isTimelineUnset && this.timeUs == durationUs && this.isDynamic == isDynamic && this.isPlaceholder == isPlaceholder) {
            return;
        }
        this.timeUs = durationUs;
        this.isDynamic = isDynamic;
        this.isPlaceholder = isPlaceholder;
        this.isTimelineUnset = false;
        refreshSourceInfo();
    }
}
