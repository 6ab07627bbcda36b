/*
 * Writes typed fields into an Android Parcel in a tagged layout, each field starting with an int
 * header that joins a field id with size information, and also holds shared static objects and
 * small interface methods for config lookup, KeyAgreement creation, releasing objects and drawing
 * shape edges. Fixed-size writers put the payload byte count in the header's high 16 bits.
 * Variable-length writers call beginHeader, write the payload, then endHeader, which seeks back to
 * patch the real length; the two calls must be paired in that order with the payload written
 * between them at the current position.
 */
package app.shape;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.shape.ShapePath;
import com.google.crypto.tink.subtle.EngineWrapper;

import config.AppComponents;
import config.ResultProvider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.crypto.KeyAgreement;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import kotlinx.coroutines.internal.Symbol;

import scheduling.Scheduler;

import ads.Cache;
import ads.DataSource;
import ads.Disposable;
import ads.Releasable;
import ads.ThreadPool;

public class ParcelWriter implements DataSource, EngineWrapper, Disposable {

   public static final ParcelWriter INSTANCE;
   public static final int[] DRAWABLE_CONTAINER_ATTRS;
   public static final int[] ANIMATED_ITEM_ATTRS;
   public static final int[] ANIMATED_TRANSITION_ATTRS;
   public static final Symbol COMPLETING_ALREADY_STATE;
   public static final Symbol COMPLETING_WAITING_CHILDREN_STATE;
   public static final Symbol COMPLETING_RETRY_STATE;
   public static final Symbol TOO_LATE_TO_CANCEL_STATE;
   public static final Symbol SEALED_STATE;
   public static final Scheduler SCHEDULER;
   public static final ParcelWriter SHARED_INSTANCE;
   public static final ThreadPool THREAD_POOL;
   public static final Cache CACHE;

   static {
      // INSTANCE and SHARED_INSTANCE are two distinct objects from the no-argument constructor, so
      // an identity check between them fails.
      INSTANCE = new ParcelWriter();
      DRAWABLE_CONTAINER_ATTRS = new int[] {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
            android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
      ANIMATED_ITEM_ATTRS = new int[] {android.R.attr.id, android.R.attr.drawable};
      ANIMATED_TRANSITION_ATTRS = new int[] {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
            android.R.attr.reversible};
      COMPLETING_ALREADY_STATE = new Symbol("COMPLETING_ALREADY");
      COMPLETING_WAITING_CHILDREN_STATE = new Symbol("COMPLETING_WAITING_CHILDREN");
      COMPLETING_RETRY_STATE = new Symbol("COMPLETING_RETRY");
      TOO_LATE_TO_CANCEL_STATE = new Symbol("TOO_LATE_TO_CANCEL");
      SEALED_STATE = new Symbol("SEALED");
      SCHEDULER = new Scheduler();
      SHARED_INSTANCE = new ParcelWriter();
      THREAD_POOL = new ThreadPool(1);
      CACHE = new Cache();
   }

   public ParcelWriter() {
   }

   /**
    * The context argument is ignored; the class has no instance fields to set.
    */
   public ParcelWriter(Context context) {
   }

   public static void writeBoolean(Parcel parcel, int id, boolean value) {
      // 0x40000 puts 4 in the high 16 bits, the byte count of the int that follows; the id must
      // fit in the low 16 bits or it corrupts that count, and a boolean is stored as int 1 or 0.
      parcel.writeInt(id | 0x40000);
      parcel.writeInt(value ? 1 : 0);
   }

   public static void writeFloat(Parcel parcel, int id, float value) {
      parcel.writeInt(id | 0x40000);
      parcel.writeFloat(value);
   }

   public static void writeInt(Parcel parcel, int id, int value) {
      parcel.writeInt(id | 0x40000);
      parcel.writeInt(value);
   }

   public static void writeLong(Parcel parcel, int id, long value) {
      // 0x80000 puts 8 in the high 16 bits, matching the size of the long payload.
      parcel.writeInt(id | 0x80000);
      parcel.writeLong(value);
   }

   @Override
   public Object loadConfig() {
      // Fetches the supplier's current object and casts it, so a supplier yielding anything but a
      // ResultProvider throws ClassCastException.
      return ((ResultProvider) AppComponents.INSTANCE.supplier.get()).getValue();
   }

   public static final Class toJavaWrapperClass(KClass kClass) {
      Intrinsics.checkNotNullParameter(kClass, "<this>");
      // Only ClassReference implementations are accepted; any other KClass throws
      // ClassCastException here.
      Class javaClass = ((ClassReference)kClass).getJClass();
      if(javaClass.isPrimitive()) {
         // Primitive classes map to their boxed types, e.g. int to Integer and void to Void, while
         // non-primitive classes fall through and return unchanged.
         switch(javaClass.getName()) {
            case "boolean": {
               return Boolean.class;
            }
            case "byte": {
               return Byte.class;
            }
            case "char": {
               return Character.class;
            }
            case "double": {
               return Double.class;
            }
            case "float": {
               return Float.class;
            }
            case "int": {
               return Integer.class;
            }
            case "long": {
               return Long.class;
            }
            case "short": {
               return Short.class;
            }
            case "void": {
               return Void.class;
            }
            default: {
               return javaClass;
            }
         }
      }
      return javaClass;
   }

   public static final boolean isMainThread() {
      // myLooper() is null on threads without a Looper, so those threads report false.
      return Looper.myLooper() == Looper.getMainLooper();
   }

   public void drawEdge(float cornerSize, float edge, float shadowElevation, ShapePath shapePath) {
      // edge and shadowElevation are not used; the edge is a single straight segment to
      // (cornerSize, 0).
      shapePath.lineTo(cornerSize, 0.0F);
   }

   @Override
   public Object getInstance(final String algorithm, final Provider provider) throws NoSuchAlgorithmException {
      // A null provider falls back to the platform's provider lookup, and an unsupported algorithm
      // throws NoSuchAlgorithmException to the caller.
      return provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
   }

   /**
    * The argument must implement Releasable, otherwise the cast throws ClassCastException.
    */
   @Override
   public void dispose(final Object securityObject) {
      ((Releasable)securityObject).release();
   }

   public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
      // A null bundle writes nothing, not even a header, so the field is simply absent; every
      // variable-length writer below follows the same rule.
      if(bundle != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeBundle(bundle);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeByteArray(Parcel parcel, int id, byte[] bytes) {
      if(bytes != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeByteArray(bytes);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeBinder(Parcel parcel, int id, IBinder binder) {
      if(binder != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeStrongBinder(binder);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeIntArray(Parcel parcel, int id, int[] values) {
      if(values != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeIntArray(values);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
      if(parcelable != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcelable.writeToParcel(parcel, flags);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeString(Parcel parcel, int id, String s) {
      if(s != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeString(s);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeStringArray(Parcel parcel, int id, String[] strings) {
      if(strings != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeStringArray(strings);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeStringList(Parcel parcel, int id, List list) {
      if(list != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         parcel.writeStringList(list);
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
      // Layout after the header: the element count, then for each element either a single 0 for
      // null or a size int followed by that element's own bytes.
      if(parcelables != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         int length = parcelables.length;
         parcel.writeInt(length);
         for(int index = 0; index < length; ++index) {
            Parcelable parcelable = parcelables[index];
            if(parcelable == null) {
               parcel.writeInt(0);
            }
            else {
               ParcelWriter.writeSizedParcelable(parcel, parcelable, flags);
            }
         }
         ParcelWriter.endHeader(parcel, start);
      }
   }

   public static void writeParcelableList(Parcel parcel, int id, List list) {
      if(list != null) {
         int start = ParcelWriter.beginHeader(parcel, id);
         int size = list.size();
         parcel.writeInt(size);
         for(int index = 0; index < size; ++index) {
            Parcelable parcelable = (Parcelable)list.get(index);
            if(parcelable == null) {
               parcel.writeInt(0);
            }
            else {
               // Unlike the array variant, list elements are always written with flags 0.
               ParcelWriter.writeSizedParcelable(parcel, parcelable, 0);
            }
         }
         ParcelWriter.endHeader(parcel, start);
      }
   }

   // writes the field header with a placeholder length and returns where the payload starts
   public static int beginHeader(Parcel parcel, int id) {
      // 0xFFFF in the high bits marks that the length is not in the header but in the separate int
      // written next.
      parcel.writeInt(id | 0xFFFF0000);
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

   // goes back and fills in the payload length written since beginHeader
   public static void endHeader(Parcel parcel, int start) {
      int end = parcel.dataPosition();
      // Example: header at 100, placeholder at 104, start 108; a 12-byte payload leaves end at
      // 120, so 12 is written at 104 and the position is restored to 120 so later fields append
      // instead of overwriting.
      parcel.setDataPosition(start - 4);
      parcel.writeInt(end - start);
      parcel.setDataPosition(end);
   }

   public static void writeSizedParcelable(Parcel parcel, Parcelable parcelable, int flags) {
      // Same patch-back scheme as endHeader without an id: the placeholder 1 is overwritten with
      // the element's byte count, e.g. 8 for an element that writes two ints.
      int sizePosition = parcel.dataPosition();
      parcel.writeInt(1);
      int start = parcel.dataPosition();
      parcelable.writeToParcel(parcel, flags);
      int end = parcel.dataPosition();
      parcel.setDataPosition(sizePosition);
      parcel.writeInt(end - start);
      parcel.setDataPosition(end);
   }
}
