/*
 * Proxy that forwards instream-ad callbacks over a binder. sendEvent makes call 1 with no
 * arguments, and sendCode makes call 2 carrying one int.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;

public final class InstreamCallbackProxy extends RemoteProxy implements InstreamAdCallback {
    public InstreamCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
    }

    @Override // ads.InstreamAdCallback
    public final void sendCode(int i) {
        Parcel data = obtainData();
        data.writeInt(i);
        sendCall(2, data);
    }

    @Override // ads.InstreamAdCallback
    public final void sendEvent() {
        sendCall(1, obtainData());
    }
}
