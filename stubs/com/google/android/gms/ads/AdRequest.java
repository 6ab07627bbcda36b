package com.google.android.gms.ads;

/** Plain stand-in for the ad service's request and its builder; the ad service is not rebuilt. */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
