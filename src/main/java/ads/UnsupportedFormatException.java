package ads;

/**
 * Thrown when a format cannot be handled.
 */
public final class UnsupportedFormatException extends Exception {

  public UnsupportedFormatException(int encoding, int channelCount, int endianness) {
    super(androidx.recyclerview.widget.o_2.a("Unhandled format: ", encoding, "", channelCount, " channels in encoding ")
        .append(endianness).toString());
  }
}
