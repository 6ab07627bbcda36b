/*
 * Memory accessor built on an Unsafe instance. It reads raw addresses through libcore.io.Memory
 * and builds float and double values from the int and long bit patterns returned by its own
 * getters. For byte and boolean access it picks the big- or little-endian helper in UnsafeAccess
 * by IS_BIG_ENDIAN.
 */
package ads;

import libcore.io.Memory;

import sun.misc.Unsafe;

public final class LibcoreMemoryAccessor extends UnsafeMemoryAccessor {
    public LibcoreMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final byte getByte(long address) {
        return libcore.io.Memory.peekByte(address);
    }

    @Override
    public final double getDouble(Object target, long offset) {
        // Reinterprets the 64-bit pattern from getLong, mirroring putDouble, which stores
        // doubleToLongBits of the value.
        return Double.longBitsToDouble(this.getLong(target, offset));
    }

    @Override
    public final float getFloat(Object target, long offset) {
        return Float.intBitsToFloat(this.getInt(target, offset));
    }

    @Override
    public final void copyMemory(long address, byte[] dest, long offset, long size) {
        // Offset and size are narrowed to int, so both must fit in the int range for the copy to
        // be correct.
        libcore.io.Memory.peekByteArray(address, dest, (int) offset, (int) size);
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (UnsafeAccess.IS_BIG_ENDIAN) {
            // true is stored as byte 1 and false as byte 0 on both branches.
            byte b = value ? (byte) 1 : 0;
            UnsafeAccess.putByteBigEndian(target, offset, b);
        } else {
            byte b = value ? (byte) 1 : 0;
            UnsafeAccess.putByteLittleEndian(target, offset, b);
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        if (UnsafeAccess.IS_BIG_ENDIAN) {
            UnsafeAccess.putByteBigEndian(target, offset, value);
        } else {
            UnsafeAccess.putByteLittleEndian(target, offset, value);
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        this.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        this.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        // Chooses the reader by the same IS_BIG_ENDIAN flag that the put methods use.
        return UnsafeAccess.IS_BIG_ENDIAN ? UnsafeAccess.getBooleanBigEndian(target, offset) : UnsafeAccess.getBooleanLittleEndian(target, offset);
    }
}
