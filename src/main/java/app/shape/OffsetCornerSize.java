/*
 * Wraps another Material CornerSize and shifts the size it computes by a fixed offset, never below
 * zero. The constructor unwraps chains of nested offset sizes, so each instance holds one
 * non-offset base size and the summed offset, and equals and hashCode compare exactly those two
 * fields.
 */
package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {
   public final float offset;
   public final CornerSize cornerSize;


   /**
    * Example: new OffsetCornerSize(2, new OffsetCornerSize(3, base)) ends with offset 5 and
    * cornerSize base, because the inner instance was already flattened.
    */
   public OffsetCornerSize(float totalOffset, CornerSize other) {
      float innerOffset;
      CornerSize current = other;
      // flatten nested offset sizes, adding up their offsets
      while(current instanceof OffsetCornerSize) {
         OffsetCornerSize offsetCornerSize = (OffsetCornerSize)current;
         innerOffset = offsetCornerSize.offset;
         current = offsetCornerSize.cornerSize;
         totalOffset += innerOffset;
      }
      cornerSize = current;
      offset = totalOffset;
   }

   @Override
   public final float getCornerSize(RectF bounds) {
      // The clamp stops negative offsets from giving a negative size: base 4 with offset -6 yields
      // 0.
      return Math.max(0.0F, cornerSize.getCornerSize(bounds) + offset);
   }

   @Override
   public final boolean equals(Object object) {
      boolean result = true;
      if(this == object) {
         result = true;
      }
      else {
         if(!(object instanceof OffsetCornerSize)) {
             return false;
         }
         OffsetCornerSize offsetCornerSize= (OffsetCornerSize)object;
         if(!cornerSize.equals(offsetCornerSize.cornerSize) || offset != offsetCornerSize.offset) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // offset is boxed to a Float here so it hashes together with the base size.
      return Arrays.hashCode(new Object[]{cornerSize, offset});
   }
}
