/*
 * Lets Android rebuild ParcelPayload objects from a Parcel and allocate typed arrays of them, as
 * Parcelable.Creator requires.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelPayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelPayload(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelPayload[size];
    }
}
