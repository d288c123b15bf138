/*
 * Wraps the Facebook Audience Network SDK to load banner, interstitial, native and native banner
 * ads, plus a blocking loading dialog. Placement ids are read from PrefsManager under the
 * FACEBOOK_ keys, so PrefsManager must hold its preferences before any load method runs. All state
 * is static: the current dialog, one interstitial, the native ads manager and the views of the
 * latest native ad layout. onAdsLoaded stores those views through the setters and reads them back
 * through the getters. Loads are asynchronous, and results arrive later through SDK listeners.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.quamelio.randomvideo.futureinf.R;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    // Used to load native ads
    private static NativeAdsManager nativeAdsManager;
    private static InterstitialAd interstitialAdBackup;
    /**
     * Holds the ad from the latest loadNativeBannerAd call; each call replaces it.
     */
    private static NativeBannerAd nativeBannerAd;
    private static NativeAdLayout nativeAdLayout;
    private static LinearLayout adChoicesContainer;
    private static MediaView mediaView;
    private static MediaView iconView;
    private static TextView advertiserNameView;
    private static TextView bodyTextView;
    private static TextView socialContextView;
    private static TextView sponsoredLabelView;
    private static Button callToActionButton;

    public static NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    public static NativeAdLayout getNativeAdLayout() {
        return nativeAdLayout;
    }

    /**
     * Each setter stores its argument in a shared static field and returns that same object, so a
     * later native load overwrites every view stored here.
     */
    public static NativeAdLayout setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        AdManager.nativeAdLayout = nativeAdLayout;
        return nativeAdLayout;
    }

    public static MediaView getMediaView() {
        return mediaView;
    }

    public static MediaView setMediaView(MediaView mediaView) {
        AdManager.mediaView = mediaView;
        return mediaView;
    }

    public static TextView getAdvertiserNameView() {
        return advertiserNameView;
    }

    public static TextView setAdvertiserNameView(TextView advertiserNameView) {
        AdManager.advertiserNameView = advertiserNameView;
        return advertiserNameView;
    }

    public static TextView getBodyTextView() {
        return bodyTextView;
    }

    public static TextView setBodyTextView(TextView bodyTextView) {
        AdManager.bodyTextView = bodyTextView;
        return bodyTextView;
    }

    public static TextView getSocialContextView() {
        return socialContextView;
    }

    public static TextView setSocialContextView(TextView socialContextView) {
        AdManager.socialContextView = socialContextView;
        return socialContextView;
    }

    public static TextView getSponsoredLabelView() {
        return sponsoredLabelView;
    }

    public static TextView setSponsoredLabelView(TextView sponsoredLabelView) {
        AdManager.sponsoredLabelView = sponsoredLabelView;
        return sponsoredLabelView;
    }

    public static Button getCallToActionButton() {
        return callToActionButton;
    }

    public static Button setCallToActionButton(Button callToActionButton) {
        AdManager.callToActionButton = callToActionButton;
        return callToActionButton;
    }

    public static MediaView getIconView() {
        return iconView;
    }

    public static MediaView setIconView(MediaView iconView) {
        AdManager.iconView = iconView;
        return iconView;
    }

    public static LinearLayout getAdChoicesContainer() {
        return adChoicesContainer;
    }

    public static LinearLayout setAdChoicesContainer(LinearLayout linearLayout) {
        adChoicesContainer = linearLayout;
        return linearLayout;
    }

    // Ads loading dialog
    public static Dialog loadingDialog;

    /**
     * Replaces any dialog still showing with a new one on this activity, so only one loading
     * dialog is tracked at a time. It is not cancelable, so it stays up until dismissLoadingDialog
     * runs. Nothing is shown while the activity is finishing.
     */
    public static void showLoadingDialog(Activity mContext) {
        try {
            if (!mContext.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                loadingDialog = new Dialog(mContext);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.setContentView(R.layout.custom_progressbar);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (Error | Exception e) {
            Logger.logDebug(TAG, "adLoadingDialog " + e.getMessage());
        }
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception | Error e) {
            Logger.logDebug(TAG, "adLoadingDialogDismiss " + e.getMessage());
        }
    }

    /**
     * Every static field is set when the class loads, before any of its methods runs, so the
     * methods above see this value too.
     */
    public static String TAG = "facebook_ads";

    /**
     * Receives banner events from showBannerAd, which forwards only onError, onAdLoaded and
     * onAdClicked; this class never calls the other five.
     */
    public interface BannerAdCallback {
        void onAdLoaded();

        void onAdClicked();

        void onAdCollapsed();

        void onAdExpanded();

        void onAdClosed();

        void onAdShown();

        void onError(AdError adError);

        void onLoggingImpression();
    }

    // Ads Banner
    public static void showBannerAd(Context activity, LinearLayout adContainer, int type, BannerAdCallback callback) {
        // Instantiate an AdView view
        AdSize adSize;
        // Type 1 selects the 90-high banner; any other value, including 0 or negatives, falls back
        // to the 50-high size.
        if (type == 1)
            adSize = AdSize.BANNER_HEIGHT_90;
        else
            adSize = AdSize.BANNER_HEIGHT_50;

        // A new AdView is created on every call and added to adContainer, so repeated calls put
        // more than one banner in the same container.
        AdView adView = new AdView(activity, PrefsManager.getInstance().getString(Constants.FACEBOOK_BANNER), adSize);

        // Create a load listener
       AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The callback hears of the error before the ad is destroyed; callback must be
                // non-null, since each forwarded event dereferences it.
                callback.onError(adError);
                ad.destroy();
                Logger.logDebug(TAG, "onError: " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                callback.onAdClicked();
            }

            // Impressions are not passed on to the callback.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Create config with the load listener

        AdView.AdViewLoadConfig adViewLoadConfig = adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();

        // The view is attached before loadAd starts the request, so the container already holds it
        // while the load is in flight.
        adContainer.addView(adView);
        adView.loadAd(adViewLoadConfig);
    }

    // Using for interstitial ad
    public static InterstitialAd interstitialAd;

    /**
     * Creates the interstitial once, bound to the first activity passed in, and afterwards reloads
     * it only while the cached ad is not loaded. No listener is attached, so readiness is learned
     * only by checking isAdLoaded.
     */
    public static void loadInterstitialAd(Activity mActivity) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(mActivity, PrefsManager.getInstance().getString(Constants.FACEBOOK_INTERSTITIAL));
            interstitialAd.loadAd();
        } else if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Returns the cached ad when it is loaded. Otherwise it starts a load and returns the same
     * object, which is now non-null but not yet loaded, so callers must still check isAdLoaded
     * before showing it.
     */
    public static InterstitialAd getInterstitialAd(Activity mContext) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            return interstitialAd;
        } else {
            AdManager.loadInterstitialAd(mContext);
            return interstitialAd;
        }
    }

    // Using for scheduling ads
    public static void scheduleShowAd() {
        // Posting with zero delay queues the write on the main thread, so SHOW_AD becomes true
        // after the current main-thread work finishes rather than during this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                PrefsManager.getInstance().putBoolean(Constants.SHOW_AD, true);
            }
        }, 0L);
    }

    // Using for native ads
    public static void loadNativeAds(final Activity mContext, FrameLayout container, ImageView imageView) {
        // Requests a single native ad; each call builds a new manager and replaces the one
        // returned by getNativeAdsManager.
        nativeAdsManager = new NativeAdsManager(mContext, PrefsManager.getInstance().getString(Constants.FACEBOOK_NATIVE), 1);
        nativeAdsManager.loadAds();
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError error) {
                Logger.logDebug(TAG, "onAdError: " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onAdsLoaded() {
                // The placeholder image is hidden as soon as this callback runs, even if
                // nextNativeAd then returns null.
                imageView.setVisibility(View.GONE);
                // Read through the static getter, so if loadNativeAds ran again before this
                // callback fired, the ad comes from the newer manager.
                NativeAd nativeAd = getNativeAdsManager().nextNativeAd();

                // Setting inflate layout
                View adView = mContext.getLayoutInflater().inflate(R.layout.native_ad_unit, null);
                // Every id looked up below must exist in native_ad_unit, because the views are
                // read back through the getters and used without null checks.
                setNativeAdLayout(adView.findViewById(R.id.native_ad));

                // Get elements
                setMediaView(adView.findViewById(R.id.native_ad_media));
                setAdvertiserNameView(adView.findViewById(R.id.native_ad_title));
                setBodyTextView(adView.findViewById(R.id.native_ad_body));
                setSocialContextView(adView.findViewById(R.id.native_ad_social_context));
                setSponsoredLabelView(adView.findViewById(R.id.native_ad_sponsored_label));
                setCallToActionButton(adView.findViewById(R.id.native_ad_call_to_action));
                setIconView(adView.findViewById(R.id.native_ad_icon));
                setAdChoicesContainer(adView.findViewById(R.id.ad_choices_container));

                // Setting elements.
                if (nativeAd != null) {
                    getAdvertiserNameView().setText(nativeAd.getAdvertiserName());
                    getBodyTextView().setText(nativeAd.getAdBodyText());
                    getSocialContextView().setText(nativeAd.getAdSocialContext());
                    getSponsoredLabelView().setText(R.string.sponsor);
                    getCallToActionButton().setText(nativeAd.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    getCallToActionButton().setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    // Setting AdOptionsView.
                    AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, getNativeAdLayout());

                    // Add AdOptionsView to Container.
                    getAdChoicesContainer().addView(adOptionsView, 0);

                    // Registering for Interaction with UI.
                    List<View> clickableViews = new ArrayList<>();
                    // Only the icon, media and call-to-action views are registered as clickable;
                    // the title and body text do not respond to clicks.
                    clickableViews.add(getIconView());
                    clickableViews.add(getMediaView());
                    clickableViews.add(getCallToActionButton());

                    // Ties the ad to these views so the SDK renders its media and icon into them
                    // and handles clicks on the listed views.
                    nativeAd.registerViewForInteraction(getNativeAdLayout(), getMediaView(), getIconView(), clickableViews);
                }

                // The container is cleared first so it shows only the newest layout. The layout is
                // added even when nativeAd was null, in which case it has no text and no click
                // registration.
                container.removeAllViews();
                container.addView(adView);
            }

        });
    }

    // Load Native Banner Ad.
    public static void loadNativeBannerAd(Context context) {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(context, PrefsManager.getInstance().getString(Constants.FACEBOOK_NATIVE_BANNER));
        // Every callback only logs, and Logger discards the messages; the loaded ad stays in
        // nativeBannerAd and this method puts it into no view.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Logger.logDebug(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.logDebug(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.logDebug(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.logDebug(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.logDebug(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
}
