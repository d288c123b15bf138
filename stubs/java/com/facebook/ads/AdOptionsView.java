/*
 * Stand-in for Facebook Audience Network (an ad service, not served here). See AdNetwork.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The small ad-choices icon: a fixed 16 dp square. */
public class AdOptionsView extends View {
    private static final int SIZE_DP = 16;

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
        setBackgroundColor(0xFF1877F2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
