/*
 * Delivers pending finish events to listeners when the handler's message arrives. For each entry
 * that is not released and is marked pending, it builds the flags, resets the entry, and passes
 * the listener and flags to the finished callback. It returns early when a newer message is
 * already queued.
 */
package ads;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

public final class MessageHandler implements Handler.Callback {
    public final ListenerGroup queue;

    public MessageHandler(ListenerGroup queue) {
        this.queue = queue;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        ListenerGroup group = this.queue;
        // CopyOnWriteArraySet iterates a snapshot, so listeners added or removed during callbacks
        // do not disturb the loop.
        for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) group.holders) {
            FinishedCallback callback = group.finishedCallback;
            if (!entry.released && entry.pendingFinish) {
                EventFlags flags = entry.flagsBuilder.build();
                // The builder is replaced and the pending mark cleared before the callback runs.
                // Flags gathered during the callback therefore wait for the next round.
                entry.flagsBuilder = new EventFlagsBuilder();
                entry.pendingFinish = false;
                callback.onFinished(entry.listener, flags);
            }
            // A newer message is queued, so it will finish the remaining entries.
            if (((SystemHandler) group.handler).handler.hasMessages(0)) {
                return true;
            }
        }
        return true;
    }
}
