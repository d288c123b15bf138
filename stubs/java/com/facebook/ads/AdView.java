/*
 * Stand-in for Facebook Audience Network (an ad service, not served here). See AdNetwork.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain coloured strip of the size's height once it has loaded. */
public class AdView extends View implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        // Answers a no-fill error on the main looper unless a test has set fill, unlike the real
        // SDK, which fetches a banner for the placement id.
        AdNetwork.answer(this, config.listener, () -> {
            setBackgroundColor(Color.LTGRAY);
            setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
        });
    }

    @Override
    public void destroy() {
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
