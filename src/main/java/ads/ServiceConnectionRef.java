/*
 * Clears a connection's client and session when its service disconnects. It holds the connection
 * only weakly, so this callback does not keep the connection alive.
 */
package ads;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

public final class ServiceConnectionRef extends binding.ServiceBinding {

    public final WeakReference ref;

    public ServiceConnectionRef(ConnectionState connection) {
        this.ref = new WeakReference(connection);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ConnectionState connection = (ConnectionState) ref.get();
        // If the connection has already been collected, nothing is cleared.
        if (connection != null) {
            connection.client = null;
            connection.session = null;
        }
    }
}
