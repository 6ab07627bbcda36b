/*
 * Rebuilds ParcelData objects from a Parcel and allocates typed ParcelData arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ParcelData(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelData[size];
    }
}
