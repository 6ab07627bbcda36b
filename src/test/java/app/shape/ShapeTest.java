/*
 * Unit-tests three shape helpers. ParcelWriter's field layout is checked by reading a parcel back
 * one int at a time, nested OffsetCornerSize wrappers are checked for folding, and
 * ArcCornerTreatment is checked for where its corner path ends.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapePath;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {

    @Test
    public void aParcelIsWrittenFieldByFieldWithSizedHeaders() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter.writeInt(parcel, 2, 7);
        ParcelWriter.writeLong(parcel, 3, 9L);
        ParcelWriter.writeString(parcel, 4, null);
        ParcelWriter.writeString(parcel, 5, "ab");
        ParcelWriter.writeParcelableList(parcel, 6, Arrays.asList(new Rect(1, 2, 3, 4), null));
        parcel.setDataPosition(0);

        // Each header packs the byte size into the upper 16 bits and the field id into the lower
        // 16. 0x40002 means 4 bytes for field 2, the 7, and 0x80003 means 8 bytes for the long of
        // field 3. The null string of field 4 writes nothing, because the next header read belongs
        // to field 5.
        assertEquals(0x40002, parcel.readInt());
        assertEquals(7, parcel.readInt());
        assertEquals(0x80003, parcel.readInt());
        assertEquals(9L, parcel.readLong());

        // 0xFFFF in the upper half means the size follows as its own int. The test checks that
        // this size equals the bytes the string used.
        assertEquals(0xFFFF0005, parcel.readInt());
        int stringSize = parcel.readInt();
        int stringStart = parcel.dataPosition();
        assertEquals("ab", parcel.readString());
        assertEquals(stringSize, parcel.dataPosition() - stringStart);

        assertEquals(0xFFFF0006, parcel.readInt());
        int listSize = parcel.readInt();
        int listStart = parcel.dataPosition();
        // The list is written as count 2, then 16 (four 4-byte ints) before the Rect, then 0 for
        // the null element.
        assertEquals(2, parcel.readInt());
        assertEquals(16, parcel.readInt());
        assertEquals(new Rect(1, 2, 3, 4), Rect.CREATOR.createFromParcel(parcel));
        assertEquals(0, parcel.readInt());
        assertEquals(listSize, parcel.dataPosition() - listStart);
        // Nothing may follow the last field.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void nestedOffsetsFoldIntoOneAndTheSizeIsNeverNegative() {
        CornerSize base = bounds -> 4f;
        // Offsets 2 and 3 fold into one wrapper of 5 around the base, so the size is 4 + 5 = 9. An
        // offset of -6 gives 4 - 6 = -2, which is clamped to 0.
        OffsetCornerSize folded = new OffsetCornerSize(2f, new OffsetCornerSize(3f, base));
        assertSame(base, folded.cornerSize);
        assertEquals(5f, folded.offset, 0f);
        assertEquals(9f, folded.getCornerSize(new RectF()), 0f);
        assertEquals(0f, new OffsetCornerSize(-6f, base).getCornerSize(new RectF()), 0f);
    }

    @Test
    public void theArcCornerEndsItsLineAtRadiusTimesInterpolation() {
        ShapePath path = new ShapePath();
        // Interpolation 0.5 with radius 8 ends the line at (4, 0).
        new ArcCornerTreatment().getCornerPath(path, 0.5f, 8f);
        assertEquals(4f, path.endX, 1e-6f);
        assertEquals(0f, path.endY, 1e-6f);
    }
}
