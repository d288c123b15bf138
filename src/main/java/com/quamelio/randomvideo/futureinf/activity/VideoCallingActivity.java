/*
 * Shows an outgoing-call screen with the partner's name and image from the launching intent and
 * animates a "Calling" text. After 3000 ms it replaces itself with AgoraVideoCallActivity. That
 * navigation waits on the handler field, so hanging up and onDestroy both cancel it by clearing
 * the handler. Hanging up closes the screen either at once or, when the "Facebook_Ads" and
 * "Show_Ad" preferences allow it and an interstitial is already loaded, after that ad is dismissed
 * or reports an error.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.quamelio.randomvideo.futureinf.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quamelio.randomvideo.futureinf.utils.Typewriter;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.Logger;
import app.util.PrefsManager;

public class VideoCallingActivity extends AppCompatActivity {

    private static final String TAG = "VideoCallingActivity";
    /**
     * Holds only the delayed navigation posted in initCallUi, so clearing it with null cancels the
     * call screen.
     */
    private Handler handler;

    private void initCallUi() {
        handler = new Handler(Looper.getMainLooper());
        // imageUrl is joined straight to the base_url preference with no separator added, so one
        // of the two must supply the slash.
        String imageUrl = getIntent().getStringExtra("Profile_img_url");
        String name = getIntent().getStringExtra("NAME");
        CircleImageView imgCallProfile = findViewById(R.id.call_profile);
        TextView tvName = findViewById(R.id.tv_call_name);
        tvName.setText(name);
        Glide.with(VideoCallingActivity.this).load(PrefsManager.getInstance().getString("base_url") + imageUrl).into(imgCallProfile);

        Typewriter writer = findViewById(R.id.typewriter);
        writer.setCharacterDelay(110);
        writer.animateText("Calling........");

        // After delay, navigate to AgoraVideoCallActivity
        handler.postDelayed(() -> {
            // finish() removes the ringing screen, so back from the call does not return to it.
            startActivity(new Intent(VideoCallingActivity.this, AgoraVideoCallActivity.class));
            finish();
        }, 3000);
    }

    //Onclick Call Cut
    public void onCallClicked(View view) {
        // Cancels the pending 3000 ms navigation first, so hanging up while ringing never opens
        // the call, even while an ad is pending.
        handler.removeCallbacksAndMessages(null);
        // show interstitial ad; the screen closes once it is dismissed, or at once when none shows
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
                        AdManager.scheduleShowAd();
                        AdManager.loadInterstitialAd(VideoCallingActivity.this);
                        // The screen closes only after the ad is dismissed and the next ad has
                        // been scheduled and preloaded.
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        ad.destroy();
                        Logger.logDebug(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                        // An ad error also closes the screen, so the user is not left on a call
                        // that was cut.
                        finish();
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

                // The listener goes in the load config, so this ad's dismissal or error closes
                // this screen.
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fanInterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build();
                fanInterstitialAd.loadAd(loadAdConfig);

                if (fanInterstitialAd != null) {
                    if (fanInterstitialAd.isAdLoaded()) {
                        AdManager.showLoadingDialog(VideoCallingActivity.this);
                        // The delay comes from R.string.show_sce, parsed as milliseconds. Show_Ad
                        // is cleared before show().
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            AdManager.dismissLoadingDialog();
                            PrefsManager.getInstance().putBoolean("Show_Ad", false);
                            fanInterstitialAd.show();
                        }, Long.parseLong(getString(R.string.show_sce)));
                        // Returns so the trailing finish() does not close the screen under the ad;
                        // the listener closes it instead.
                        return;
                    }
                }
            }
        }
        // Reached when ads are off, Show_Ad is false or the interstitial is not loaded yet.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen left before the call opened must not open it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initCallUi looks up its views.
        setContentView(R.layout.activity_video_calling);
        initCallUi();
    }
}
