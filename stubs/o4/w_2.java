package o4;

import android.content.Context;

/** Stand-in for the player library's builder (shrunk name): l, m seek increments, q built. */
public final class w_2 {
    public final Context context;
    public long l;
    public long m;
    public boolean q;

    public w_2(Context context) {
        this.context = context;
    }
}
