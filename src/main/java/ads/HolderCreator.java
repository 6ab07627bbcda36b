/*
 * Rebuilds a DataParcel from a safe-parcel object by reading fields until the object's end
 * position. Field 1 becomes the int value and field 2 the byte array.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class HolderCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = safeparcel.ParcelReader.readHeader(parcel);
        // A field that is absent leaves value at 0 and data at null.
        byte[] data = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header, and that is what the code
            // compares as the field id.
            char c = (char) header;
            if (c == 1) {
                value = safeparcel.ParcelReader.readInt(parcel, header);
            } else if (c != 2) {
                safeparcel.ParcelReader.skipField(parcel, header);
            } else {
                data = safeparcel.ParcelReader.readByteArray(parcel, header);
            }
        }
        safeparcel.ParcelReader.checkEnd(parcel, end);
        return new DataParcel(value, data);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DataParcel[i];
    }
}
