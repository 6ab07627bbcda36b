package com.google.android.exoplayer2;

import android.net.Uri;

/** Stand-in for the player library's media item, built by its Builder from its address. */
public final class MediaItem {
    public final Uri uri;

    MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static final class Builder {
        public Uri uri;

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
