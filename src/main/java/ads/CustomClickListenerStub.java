/*
 * Binder stub that receives a custom click from another process. Transaction code 1 carries a
 * template-ad binder and a name; both are unpacked and passed to the subclass's onCustomClick,
 * then an empty success reply is written.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class CustomClickListenerStub extends BinderStub implements CustomClickListenerInterface {
    public CustomClickListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Codes other than 1 return false and are left unhandled.
        if (i != 1) {
            return false;
        }
        IBinder binder = parcel.readStrongBinder();
        CustomTemplateAd ad;
        // A null binder reaches onCustomClick as a null ad.
        if (binder == null) {
            ad = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            // A same-process binder is used directly; any other is wrapped in
            // CustomTemplateAdProxy.
            ad = local instanceof CustomTemplateAd ? (CustomTemplateAd) local : new CustomTemplateAdProxy(binder);
        }
        String name = parcel.readString();
        ParcelUtil.checkConsumed(parcel);
        ((CustomClickListener) this).onCustomClick(ad, name);
        parcel2.writeNoException();
        return true;
    }
}
