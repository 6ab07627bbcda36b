/*
 * Holds a byte array; the reference is stored as passed, with no copy.
 */
package ads;

public final class ByteArrayHolder {
    public final byte[] data;

    public ByteArrayHolder(byte[] data) {
        this.data = data;
    }
}
