/*
 * Shows the entry screen, with an optional native ad and a start image that leads to MainActivity.
 * Both ad paths depend on the "Facebook_Ads" preference, and the interstitial path also needs
 * "Show_Ad". When an interstitial is already loaded, a loading dialog appears and the ad is shown
 * after a delay taken from a string resource. In that case MainActivity starts only when the ad is
 * dismissed. Every other branch starts MainActivity at once, and nothing here calls finish(), so
 * this screen stays in the back stack.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.quamelio.randomvideo.futureinf.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.Logger;
import app.util.PrefsManager;

public class StartActivity extends AppCompatActivity {

    private static final String TAG = "SplashOneActivity";

    /**
     * Assigned in initViews before loadBannerAd runs, because AdManager.loadNativeAds receives it
     * along with the placeholder.
     */
    private ImageView topImage;

    /**
     * Must run after setContentView; topImage is looked up first so the native ad loader gets the
     * view rather than null.
     */
    private void initViews() {
        topImage = findViewById(R.id.img_top);

        FrameLayout flPlaceHolder = findViewById(R.id.fl_ad_place_holder);
        loadBannerAd(flPlaceHolder);

        ImageView imgStart = findViewById(R.id.img_start);
        imgStart.setOnClickListener(view -> showAdThenNavigate());
    }

    /**
     * Four of the five branches start MainActivity directly; only an interstitial that reports
     * isAdLoaded() defers navigation to onInterstitialDismissed.
     */
    private void showAdThenNavigate() {
        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {
            if (PrefsManager.getInstance().getBoolean("Show_Ad")) {
                InterstitialAd fanInterstitialAd = AdManager.getInterstitialAd(this);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Logger.logDebug(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Logger.logDebug(TAG, "onInterstitialDismissed");
                        // Navigation happens here, after the user closes the ad, not when show()
                        // is called.
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        // After navigating, AdManager is asked to schedule the next ad and to load
                        // a fresh interstitial for later screens.
                        AdManager.scheduleShowAd();
                        AdManager.loadInterstitialAd(StartActivity.this);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        ad.destroy();
                        Logger.logDebug(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.logDebug(TAG, "Interstitial ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Logger.logDebug(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Logger.logDebug(TAG, "Interstitial ad impression logged!");
                    }
                };

                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fanInterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build();
                // The listener travels in the load config, so this ad's dismissal callback reaches
                // this activity.
                fanInterstitialAd.loadAd(loadAdConfig);

                if (fanInterstitialAd != null) {
                    if (fanInterstitialAd.isAdLoaded()) {
                        AdManager.showLoadingDialog(StartActivity.this);
                        // The delay is R.string.show_sce parsed with Long.parseLong as
                        // milliseconds; "2000" would wait two seconds, and a non-numeric value
                        // would throw NumberFormatException on the tap. Show_Ad is cleared before
                        // show(), so later taps take the direct branch until something sets it
                        // true again.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            AdManager.dismissLoadingDialog();
                            PrefsManager.getInstance().putBoolean("Show_Ad", false);
                            fanInterstitialAd.show();
                        }, Long.parseLong(getString(R.string.show_sce)));
                    } else {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                    }
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
            } else {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        }
    }

    /**
     * The native ad loads only when Facebook_Ads is true; otherwise the placeholder keeps its
     * layout state.
     */
    private void loadBannerAd(FrameLayout flPlaceHolder) {
        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {
            AdManager.loadNativeAds(StartActivity.this, flPlaceHolder, topImage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or its findViewById calls would return null.
        setContentView(R.layout.activity_start);
        initViews();
    }
}
