/*
 * Listener action that passes its stored boolean to setEnabled on a ToggleListener.
 */
package ads;

public final class BooleanApplier implements ListenerAction {
    public final boolean value;

    public BooleanApplier(boolean value) {
        this.value = value;
    }

    @Override
    public final void apply(Object listener) {
        ((ToggleListener) listener).setEnabled(this.value);
    }
}
