/*
 * Stand-in for Facebook Audience Network (an ad service, not served here). See AdNetwork.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A filled native ad with plain placeholder texts. */
public class NativeAd implements Ad {

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Ad text";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Empty here; the real one makes the given views record clicks and impressions.
     */
    public void registerViewForInteraction(NativeAdLayout layout, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    @Override
    public void destroy() {
    }
}
