package n6;

/** Stand-in for the player library's shrunk checks: d(false) is an illegal state. */
public final class a_2 {
    public static void d(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
