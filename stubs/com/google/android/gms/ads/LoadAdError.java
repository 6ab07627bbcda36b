package com.google.android.gms.ads;

/** Plain stand-in for the ad service's load error. */
public class LoadAdError {
}
