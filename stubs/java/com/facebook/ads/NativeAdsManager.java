/*
 * Stand-in for Facebook Audience Network (an ad service, not served here). See AdNetwork.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private final int count;
    private Listener listener;
    private int available;

    /**
     * Placement id and context are ignored; the real manager requests ads for that placement.
     */
    public NativeAdsManager(Context context, String placementId, int count) {
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The answer is posted, so a listener set right after this call still receives it. */
    public void loadAds() {
        AdNetwork.post(() -> {
            if (listener == null) {
                return;
            }
            if (AdNetwork.fills()) {
                available = count;
                listener.onAdsLoaded();
            } else {
                listener.onAdError(AdNetwork.NO_FILL);
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (available == 0) {
            return null;
        }
        available--;
        return new NativeAd();
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
