/*
 * Holds a callback target together with a retry count and a timeout in milliseconds, all fixed at
 * construction.
 */
package ads;

public final class TimedCallback {

    public final CallbackTarget callback;
    public final int retryCount;
    public final long timeoutMs;

    public TimedCallback(CallbackTarget callback, int retryCount, long timeoutMs) {
        this.callback = callback;
        this.retryCount = retryCount;
        this.timeoutMs = timeoutMs;
    }
}
