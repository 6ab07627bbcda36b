package android.support.v4.media;

/** Stand-in for a shrunk helper: a StringBuilder started with the given text. */
public final class c_2 {
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
