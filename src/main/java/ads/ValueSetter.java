/*
 * A listener event that, when applied, passes its stored int to a PlaybackListener's
 * onValueChanged.
 */
package ads;

public final class ValueSetter implements ListenerEvent {
    public final StateSnapshot wrapper;
    public final int value;

    public ValueSetter(StateSnapshot wrapper, int value) {
        this.wrapper = wrapper;
        this.value = value;
    }

    @Override public final void accept(Object obj) {
        StateSnapshot snapshot = wrapper;
        int i = value;
        // The cast throws ClassCastException for a listener of any other type.
        PlaybackListener listener = (PlaybackListener) obj;
        StateData data = snapshot.data;
        listener.onValueChanged(i);
    }
}
