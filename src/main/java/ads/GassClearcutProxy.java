/*
 * Client-side binder proxy that marshals each call into a Parcel under its interface descriptor.
 * Each method sends its own transaction code with the arguments written in a fixed order.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;

import wrap.ObjectHandle;

public final class GassClearcutProxy extends BinderProxy implements GassClearcut {
    public GassClearcutProxy(IBinder binder) {
        super(binder, "com.google.android.gms.gass.internal.clearcut.IGassClearcut");
    }

    @Override
    public final void logEvent(ObjectHandle handle, String event) {
        // Argument order is the handle as a binder, then the event string, then a null string.
        Parcel data = obtainData();
        ParcelHelper.writeBinder(data, handle);
        data.writeString(event);
        data.writeString(null);
        transact(8, data);
    }

    @Override
    public final void requestFlush() {
        // Sends no arguments, only the transaction code.
        transact(3, obtainData());
    }

    @Override
    public final void sendEmptyIntArray() {
        Parcel data = obtainData();
        // Sends a null int array as the only argument.
        data.writeIntArray(null);
        transact(4, data);
    }

    @Override
    public final void sendPayload(byte[] payload) {
        Parcel data = obtainData();
        data.writeByteArray(payload);
        transact(5, data);
    }

    @Override
    public final void setEventCode(int code) {
        Parcel data = obtainData();
        data.writeInt(code);
        transact(6, data);
    }

    @Override
    public final void setVersion(int version) {
        Parcel data = obtainData();
        data.writeInt(version);
        transact(7, data);
    }
}
