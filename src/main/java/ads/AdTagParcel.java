/*
 * Parcelable carrying a label and two string arrays, written as one safe-parcel object with field
 * ids 1, 2 and 3.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdTagParcel extends safeparcel.ParcelableBase {
    public static final Parcelable.Creator<AdTagParcel> CREATOR = new AdTagParcelCreator();
    public final String label;
    public final String[] names;
    public final String[] values;

    public AdTagParcel(String str, String[] strArr, String[] strArr2) {
        this.label = str;
        this.names = strArr;
        this.values = strArr2;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObject returns the header position that finishObject needs to complete the object,
        // so every field write must sit between the two. The field ids are what a reader uses to
        // find each value, so they must stay stable.
        int start = serialization.ParcelWriter.beginObject(parcel, 20293);
        serialization.ParcelWriter.writeString(parcel, 1, this.label);
        serialization.ParcelWriter.writeStringArray(parcel, 2, this.names);
        serialization.ParcelWriter.writeStringArray(parcel, 3, this.values);
        serialization.ParcelWriter.finishObject(parcel, start);
    }
}
