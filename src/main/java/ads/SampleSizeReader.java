/*
 * Reads per-sample sizes from a size table whose entries are 8, 16 or 4 bits wide, as set by the
 * header read at construction; sizes must be read in order because each call advances through the
 * data.
 */
package ads;

public final class SampleSizeReader implements SampleSizeSource {

  public final ByteReader data;
  public final int fieldSize;
  public final int sampleCount;
  public int nibbleIndex;
  public int currentByte;

  public SampleSizeReader(TrackAtom track) {
    data = track.sampleSizeData;
    // Skips to offset 12 for the field-size word, of which only the low byte is kept as the width
    // in bits.
    data.seek(12);
    fieldSize = data.readInt() & 0xff;
    sampleCount = data.readInt();
  }

  @Override
  public int readSampleSize() {
    if (fieldSize == 8) {
      return data.readUnsignedByte();
    } else if (fieldSize == 16) {
      return data.readUnsignedShort();
    } else {
      // Any other width is treated as 4 bits: even calls read a new byte and return its high
      // nibble, odd calls return that byte's low nibble, so byte 0xA7 gives 10 then 7.
      if (nibbleIndex++ % 2 == 0) {
        // Read the next byte.
        currentByte = data.readUnsignedByte();
        // Read the upper nibble.
        return (currentByte & 0xF0) >> 4;
      } else {
        // Read the lower nibble.
        return currentByte & 0x0F;
      }
    }
  }

  @Override
  public int getSampleCount() {
    return sampleCount;
  }

  @Override
  public boolean isSyncFrame() {
    return false;
  }

}
