/*
 * Serves as the home screen: onCreate binds the views, starts three kinds of Facebook ads, and
 * wires two buttons that lead to AgeSelectActivity. Each ad loader checks the "Facebook_Ads"
 * preference on its own, so turning that flag off skips every ad and leaves the layout as
 * inflated. Both buttons store a "chat_type" preference first and then run showInterstitialAd.
 * That method reads "Facebook_Ads" and "Show_Ad" and either opens AgeSelectActivity at once or
 * shows an interstitial. In the interstitial case, navigation waits until the ad is dismissed.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.quamelio.randomvideo.futureinf.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.Logger;
import app.util.PrefsManager;

/**
 * MainActivity — the app's home screen.
 * Displays a hero image, chat/video-call CTA buttons, native + banner ads.
 */
public class MainActivity extends AppCompatActivity {

    // ── Views ──────────────────────────────────────────────────────────────
    private ImageView      topImage;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout   bannerLayout;   // used by showBannerAd
    private LinearLayout   bannerContainer; // visibility-toggled by callback

    private static final String TAG = "MainActivity";

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because initViews looks up every view with findViewById and
        // would get null references without the inflated layout.
        initViews();
    }

    /**
     * Binds views, loads ads, and wires up CTA button click listeners.
     */
    private void initViews() {
        // ── View refs ─────────────────────────────────────────────────────
        topImage           = findViewById(R.id.img_top);
        nativeAdContainer  = findViewById(R.id.native_banner_ad_container);
        bannerLayout       = findViewById(R.id.banner);
        bannerContainer    = findViewById(R.id.rl_banner);

        // ── Ads ───────────────────────────────────────────────────────────
        initAds();
        // Each of the three loaders checks "Facebook_Ads" itself, so with the flag off none of
        // them does anything. loadNativeAd also receives topImage, which is why the views are
        // bound above before any ad call.
        loadBannerAd();
        // The found view is passed where a FrameLayout is expected, so the layout's
        // fl_ad_place_holder must be a FrameLayout or this call fails with a cast error.
        loadNativeAd(findViewById(R.id.fl_ad_place_holder));

        // ── CTA buttons ───────────────────────────────────────────────────
        ImageView chatButton      = findViewById(R.id.img_chat);
        ImageView randomCallButton = findViewById(R.id.img_random_call);

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This stored value is the only difference between the two buttons. It is written
                // before the ad flow starts, so it holds whichever button was tapped last.
                PrefsManager.getInstance().putString("chat_type", "text_chat");
                proceedAfterInterstitial(MainActivity.this);
            }
        });

        randomCallButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same flow as the chat button, but it marks the session as a video chat.
                PrefsManager.getInstance().putString("chat_type", "video_chat");
                proceedAfterInterstitial(MainActivity.this);
            }
        });
    }

    // -----------------------------------------------------------------------
    // Interstitial Ad
    // -----------------------------------------------------------------------

    /** Runs {@link #showInterstitialAd()} on the given activity. */
    public static void proceedAfterInterstitial(MainActivity activity) {
        // Gives the click listeners a single entry point that runs the instance's private
        // interstitial flow.
        activity.showInterstitialAd();
    }

    /**
     * Called from any button that triggers navigation.
     * Shows a Facebook interstitial if conditions are met, then calls
     * {@link #openAgeSelect()} on dismiss. Falls back to direct navigation
     * if ads are disabled, not due this time, or not yet loaded.
     */
    private void showInterstitialAd() {
        // The ad path runs only when both flags are true. For example, with Facebook_Ads true and
        // Show_Ad false, control falls to the else branch below and navigates directly.
        boolean adsEnabled  = PrefsManager.getInstance().getBoolean("Facebook_Ads");
        boolean showAd      = PrefsManager.getInstance().getBoolean("Show_Ad");

        if (adsEnabled) {
            if (showAd) {
                // The ad object comes from AdManager, and this listener is attached through the
                // load config.
                InterstitialAd interstitialAd = AdManager.getInterstitialAd(this);
                // isAdLoaded is checked right after this call, without waiting for onAdLoaded.
                // Unless the AdManager instance has already finished loading at that moment, the
                // code navigates directly instead of showing the ad.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        Logger.logDebug(TAG, "Interstitial ad displayed.");
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        Logger.logDebug(TAG, "onInterstitialDismissed");
                                        // This is the only place navigation happens when an ad was
                                        // shown. After opening the next screen, it asks AdManager
                                        // to schedule the next ad and to load a fresh
                                        // interstitial.
                                        openAgeSelect();
                                        AdManager.scheduleShowAd();
                                        AdManager.loadInterstitialAd(MainActivity.this);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // A load error destroys the ad and only logs; it does not
                                        // navigate.
                                        ad.destroy();
                                        Logger.logDebug(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                                    }

                                    @Override public void onAdLoaded(Ad ad) {
                                        Logger.logDebug(TAG, "Interstitial ad is loaded and ready to be displayed!");
                                    }

                                    @Override public void onAdClicked(Ad ad) {
                                        Logger.logDebug(TAG, "Interstitial ad clicked!");
                                    }

                                    @Override public void onLoggingImpression(Ad ad) {
                                        Logger.logDebug(TAG, "Interstitial ad impression logged!");
                                    }
                                })
                                .build()
                );

                // Only show if the ad is ready
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        // A loading dialog covers the wait before the ad appears. The delay comes
                        // from the show_sce string resource, which is parsed as milliseconds, so a
                        // non-numeric value throws before anything is posted.
                        AdManager.showLoadingDialog(this);
                        // Add a delay before showing the ad
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        AdManager.dismissLoadingDialog();
                                        // Show_Ad is cleared before the ad is shown, so later taps
                                        // skip the ad path until something sets the flag to true
                                        // again.
                                        PrefsManager.getInstance().putBoolean("Show_Ad", false);
                                        // Dismissing this ad triggers onInterstitialDismissed,
                                        // which opens AgeSelectActivity.
                                        interstitialAd.show();
                                    }
                                },
                                Long.parseLong(getString(R.string.show_sce)) // show_sce delay in ms
                        );
                    } else {
                        // The ad was not ready when checked, so the user goes on without seeing
                        // it.
                        openAgeSelect();
                    }
                } else {
                    openAgeSelect();
                }
            } else {
                openAgeSelect();
            }
        } else {
            openAgeSelect();
        }
    }
    // -----------------------------------------------------------------------
    // Navigation Helpers
    // -----------------------------------------------------------------------

    /** Opens AgeSelectActivity. */
    private void openAgeSelect() {
        startActivity(new Intent(MainActivity.this, AgeSelectActivity.class));
    }

    // -----------------------------------------------------------------------
    // Ad Loading
    // -----------------------------------------------------------------------

    /**
     * Loads the Facebook native ad into the placeholder FrameLayout.
     * Skipped entirely when "Facebook_Ads" flag is false in preferences.
     *
     * @param placeholder the host FrameLayout for the native ad view
     */
    private void loadNativeAd(FrameLayout placeholder) {
        // The native ad fills the placeholder and is also given the top hero image.
        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {
            AdManager.loadNativeAds(this, placeholder, topImage);
        }
    }

    /**
     * Loads the Facebook native-banner ad.
     */
    private void initAds() {
        // Starts the native-banner ad, again only when Facebook_Ads is on.
        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {
            AdManager.loadNativeBannerAd(this);
        }
    }

    /**
     * Loads the Facebook banner ad into {@link #bannerLayout}.
     * Shows/hides {@link #bannerContainer} based on success/failure.
     */
    public void loadBannerAd() {
        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {

            // The ad is placed in bannerLayout, while the callback below controls the visibility
            // of the separate bannerContainer wrapper.
            AdManager.showBannerAd(this, bannerLayout, 0,
                    new AdManager.BannerAdCallback() {

                        @Override
                        public void onAdLoaded() {
                            Logger.logDebug(TAG, "banner ad loaded.");
                            // The wrapper is shown only once an ad has loaded, so an empty banner
                            // area stays hidden.
                            getBannerContainer().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(AdError adError) {
                            // A failed load hides the whole wrapper rather than leaving an empty
                            // banner slot.
                            getBannerContainer().setVisibility(View.GONE);
                            Logger.logDebug(TAG, "onFailedToLoad: " + adError.toString());
                        }

                        // The remaining banner events only log and do not change the layout.
                        @Override public void onAdClicked()         { Logger.logDebug(TAG, "banner ad clicked."); }
                        @Override public void onAdClosed()          { Logger.logDebug(TAG, "banner ad closed."); }
                        @Override public void onLoggingImpression() { Logger.logDebug(TAG, "banner ad impression."); }
                        @Override public void onAdCollapsed()       { Logger.logDebug(TAG, "banner ad dismissed."); }
                        @Override public void onAdExpanded()        { Logger.logDebug(TAG, "banner ad opened."); }
                        @Override public void onAdShown()           { Logger.logDebug(TAG, "banner ad displayed."); }
                    });
        }
    }

    /** Returns the layout whose visibility follows the banner ad state. */
    private LinearLayout getBannerContainer() {
        // Both banner callbacks go through this getter to reach the wrapper bound in initViews.
        return bannerContainer;
    }
}
