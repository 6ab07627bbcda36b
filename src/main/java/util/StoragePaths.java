package util;

import android.os.Environment;

public final class StoragePaths {
    /** The public Downloads folder, ending in "/". */
    public static final String rootDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
}
