/*
 * Ignores both the device info and the state data on every state change and only sends message 22
 * to the owning player's handler.
 */
package ads;

public final class DeviceStateListener implements StateListener {
    public final ListenerOwner owner;

    /**
     * The player and its handler are cast, so an owner holding other types throws
     * ClassCastException.
     */
    @Override public final void onStateChanged(DeviceInfo info, StateData data) {
        ((MessageHandler) ((PlayerCore) owner.player).handler).sendMessage(22);
    }

    public DeviceStateListener(ListenerOwner owner) { this.owner = owner; }
}
