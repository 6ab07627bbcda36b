/*
 * Listener action that passes its stored int to onValueChanged on a PlayerListener.
 */
package ads;

import events.PlayerListener;

public final class IntApplier implements ListenerAction {
    public final int value;

    public IntApplier(int value) {
        this.value = value;
    }

    @Override
    public final void apply(Object listener) {
        ((PlayerListener) listener).onValueChanged(this.value);
    }
}
