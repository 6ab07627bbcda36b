/*
 * Loads an engine in the background and hands out its handle, starting a new load when the current
 * one is missing, failed or marked for reload. getOrLoad, under a lock, decides from the pending
 * EngineFuture and the state value whether to reuse that future or call load. load begins a trace
 * span, runs EngineInitTask on a worker executor, and attaches success and failure handlers that
 * share the same future and span.
 */
package ads;

import android.content.Context;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class AdLoader {
    public final Context context;
    public final SdkConfig config;
    public final platform.Callback callback;
    public final String key;
    public final LoaderSettings settings;

    /**
     * getOrLoad reads and writes pendingResult and state only while holding this lock, so two
     * callers cannot both start a load.
     */
    public final Object lock = new Object();
    public EngineFuture pendingResult;
    /**
     * Starts at 1, and getOrLoad sets it to 2 whenever it starts a load. A value of 1 with a
     * usable future still forces a fresh load.
     */
    public int state = 1;

    public AdLoader(Context context, SdkConfig config, String key, LoaderSettings settings) {
        this.key = key;
        // Only the application context is kept, so the loader does not hold on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
        this.config = config;
        this.settings = settings;
        this.callback = LoaderDefaults.callback;
    }

    public final EngineHandle getOrLoad() {
        EngineHandle handle;
        synchronized (this.lock) {
            EngineFuture current = this.pendingResult;
            // In state 0, a LoaderTask is attached to run when the current future completes,
            // before the branch below returns its handle.
            if (current != null && this.state == 0) {
                current.whenDone(new LoaderTask(this, 1), androidx.lifecycle.e0_2.y);
            }
            EngineFuture existing = this.pendingResult;
            // A missing future, or one whose status is -1, always starts a fresh load, whatever
            // the state.
            if (existing == null || existing.getStatus() == -1) {
                this.state = 2;
                EngineFuture loaded = load();
                this.pendingResult = loaded;
                handle = loaded.getHandle();
            } else if (this.state == 0) {
                handle = this.pendingResult.getHandle();
            } else if (this.state == 1) {
                this.state = 2;
                this.pendingResult = load();
                handle = this.pendingResult.getHandle();
            } else {
                handle = this.pendingResult.getHandle();
            }
        }
        return handle;
    }

    public final EngineFuture load() {
        TraceSpan span = Tracing.create(this.context, 6);
        span.begin();
        EngineFuture future = new EngineFuture();
        BackgroundExecutors.worker.execute(new EngineInitTask(this, future));
        future.whenDone(new LoadSuccessHandler(this, future, span), new LoadFailureHandler(this, future, span));
        return future;
    }
}
