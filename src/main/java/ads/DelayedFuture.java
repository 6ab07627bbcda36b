/*
 * Forwarding task that wraps an input future and an optional scheduled timeout. describe builds a
 * text summary of both. onDone cancels and clears them, so neither is held after completion.
 */
package ads;

import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckForNull;

public final class DelayedFuture extends ForwardingTask {
    @CheckForNull
    public ScheduledFuture<?> timeoutFuture;

    @CheckForNull
    public FutureValue inputFuture;

    /**
     * A null input fails here with NullPointerException.
     */
    public DelayedFuture(FutureValue future) {
        Objects.requireNonNull(future);
        this.inputFuture = future;
    }

    @Override
    @CheckForNull
    public final String describe() {
        FutureValue future = this.inputFuture;
        ScheduledFuture<?> scheduledFuture = this.timeoutFuture;
        // Once onDone has cleared the input, describe returns null.
        if (future == null) {
            return null;
        }
        String str = "inputFuture=[" + future + "]";
        if (scheduledFuture != null) {
            long delay = scheduledFuture.getDelay(TimeUnit.MILLISECONDS);
            // The delay is shown only while positive. With 1500 ms left the text ends with ",
            // remaining delay=[1500 ms]"; an expired timer adds nothing.
            if (delay > 0) {
                return str + ", remaining delay=[" + delay + " ms]";
            }
        }
        return str;
    }

    @Override
    public final void onDone() {
        cancelIfNeeded(this.inputFuture);
        ScheduledFuture<?> scheduledFuture = this.timeoutFuture;
        if (scheduledFuture != null) {
            // Passing false lets a timeout task that is already running finish instead of being
            // interrupted.
            scheduledFuture.cancel(false);
        }
        // Clearing both fields drops the references to the input and the timer once done.
        this.inputFuture = null;
        this.timeoutFuture = null;
    }
}
