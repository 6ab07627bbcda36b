/*
 * Checked exception that carries only a message.
 */
package ads;

public final class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
