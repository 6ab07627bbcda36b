/*
 * Runnable that, when run, reports the stored event code and timestamp as a TimedEvent, sent as
 * event 1018 under a fresh stamp from the owner's player collector.
 */
package ads;

public final class TimedEventTask implements Runnable {
    public final int eventCode;
    public final EventDispatcher owner;
    public final long timestamp;

    public TimedEventTask(EventDispatcher owner, int eventCode, long timestamp) {
        this.owner = owner;
        this.eventCode = eventCode;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The cast requires the owner's listener to be a PlayerListener; any other type throws
        // ClassCastException.
        EventCollector collector = ((PlayerListener) this.owner.listener).player.collector;
        EventStamp stamp = collector.createEventStamp();
        collector.sendEvent(stamp, 1018, new TimedEvent(stamp, this.eventCode, this.timestamp));
    }
}
