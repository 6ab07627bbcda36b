/*
 * Holds one integer constant, assigned zero when the class is initialized.
 */
package ads;

public final class DefaultValues {
    public static final int zero;

    static {
        zero = 0;
    }
}
