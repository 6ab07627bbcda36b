package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;


/** Plain stand-in for the ad service's banner: the ad service is not rebuilt, it shows nothing. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
