package listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Registered by MainActivity for one song download: once a download completes it is done. */
public final class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
    }
}
