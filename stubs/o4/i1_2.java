package o4;

import android.net.Uri;

/** Stand-in for the player library's media item (shrunk name), built by b_2 from its address b. */
public final class i1_2 {
    public final Uri uri;

    i1_2(Uri uri) {
        this.uri = uri;
    }

    public static final class b_2 {
        public Uri b;

        public i1_2 a() {
            return new i1_2(b);
        }
    }
}
