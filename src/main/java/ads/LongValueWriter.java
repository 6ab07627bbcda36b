/*
 * A listener event that, when applied, forwards the owner context, write offset and value to a
 * PlaybackEventListener.
 */
package ads;

public final class LongValueWriter implements ListenerEvent {
    public final EventContext owner;
    public final int writeOffset;
    public final long value;
    public final long mask;

    public LongValueWriter(EventContext owner, int writeOffset, long value, long mask) {
        this.owner = owner;
        this.writeOffset = writeOffset;
        this.value = value;
        this.mask = mask;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any listener of another type.
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        listener.onEvent(owner, writeOffset, value);
    }
}
