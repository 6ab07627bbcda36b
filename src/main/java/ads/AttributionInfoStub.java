/*
 * Binder stub that serves attribution info to remote callers. asInterface returns the local
 * implementation when the binder is in this process and a proxy otherwise. dispatchTransaction
 * answers code 2 with the text and code 3 with the item list.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;

public abstract class AttributionInfoStub extends BinderStub implements AttributionInfoInterface {
    public AttributionInfoStub() {
        super("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    public static AttributionInfoInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        // queryLocalInterface finds an object only for a binder in the same process, so local
        // callers avoid parceling. Any other binder is wrapped in AttributionInfoProxy.
        return queryLocalInterface instanceof AttributionInfoInterface ? (AttributionInfoInterface) queryLocalInterface : new AttributionInfoProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i == 2) {
            // Both served codes cast this to AttributionInfo to read its fields, so every subclass
            // must be that type.
            String text = ((AttributionInfo) this).text;
            parcel2.writeNoException();
            parcel2.writeString(text);
            return true;
        } else if (i != 3) {
            // Unknown codes return false, leaving them unhandled by this stub.
            return false;
        } else {
            ArrayList items = ((AttributionInfo) this).items;
            parcel2.writeNoException();
            parcel2.writeList(items);
            return true;
        }
    }
}
