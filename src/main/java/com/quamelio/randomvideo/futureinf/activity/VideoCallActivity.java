/*
 * Runs the partner search screen. A tap on the search image may first show an interstitial, then
 * swaps the image for a progress bar and, 5 seconds later, asks the server at the "base_url"
 * preference for users, sending the "spin" preference. A non-empty answer opens ChatActivity with
 * the first user when "chat_type" is "text_chat", and VideoCallingActivity otherwise; in both
 * cases this screen finishes. An empty answer or a failed request brings back the search image.
 * The handler field holds the pending search so a back press can cancel it, and the banner
 * callbacks show or hide bannerLayout.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.quamelio.randomvideo.futureinf.R;

import androidx.appcompat.app.AppCompatActivity;

import app.model.chat.ChatUser;
import app.model.chat.UserListResponse;
import app.net.api.ServiceFactory;
import app.util.AdManager;
import app.util.Logger;
import app.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCallActivity extends AppCompatActivity {

    private static final String TAG = "VideoCallActivity";
    /**
     * Created in initViews; it holds the 5-second search post, so clearing it with null removes a
     * search that has not started yet.
     */
    private Handler handler;
    private ImageView searchUserImage;
    private ProgressBar progressBar;
    /**
     * Shown while a search runs and hidden again by showSearchAgain.
     */
    private LinearLayout findFriendLayout;
    private LinearLayout adContainer;
    /**
     * Wrapper around adContainer; its visibility follows the banner result, shown on load and gone
     * on error.
     */
    private LinearLayout bannerLayout;

    private void initViews() {
        // Both banner views are looked up before loadBannerAd, because its callbacks use
        // bannerLayout.
        adContainer = findViewById(R.id.banner);
        bannerLayout = findViewById(R.id.rl_banner);
        // Load banner ad
        loadBannerAd();

        // Must exist before any tap can reach startSearchAfterAd, which posts to it.
        handler = new Handler(Looper.getMainLooper());
        searchUserImage = findViewById(R.id.img_search_user);
        progressBar = findViewById(R.id.progress_bar);
        findFriendLayout = findViewById(R.id.ll_find_friend);
        TextView txtTitle = findViewById(R.id.txt_title);
        TextView txtSubTitle = findViewById(R.id.txt_sub_title);

        // Any value other than "text_chat" keeps the titles set in the layout.
        if (PrefsManager.getInstance().getString("chat_type").equals("text_chat")) {
            txtTitle.setText("RANDOM TEXT CHAT");
            txtSubTitle.setText("RANDOM TEXT CHAT - LIVE CHAT");
        }

        searchUserImage.setOnClickListener(v -> showAdThenSearch());
    }

    /**
     * Uses the same preference gating as the start screen; only an interstitial that is already
     * loaded defers startSearchAfterAd to onInterstitialDismissed.
     */
    private void showAdThenSearch() {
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
                        // The search starts only after the user has closed the ad.
                        startSearchAfterAd();
                        AdManager.scheduleShowAd();
                        AdManager.loadInterstitialAd(VideoCallActivity.this);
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

                // The listener is attached through the load config, so dismissal of this ad starts
                // the search.
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fanInterstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build();
                fanInterstitialAd.loadAd(loadAdConfig);

                if (fanInterstitialAd != null) {
                    if (fanInterstitialAd.isAdLoaded()) {
                        AdManager.showLoadingDialog(VideoCallActivity.this);
                        // The delay is R.string.show_sce parsed as milliseconds; a non-numeric
                        // value throws NumberFormatException. Show_Ad is cleared before show(), so
                        // the next tap skips the ad.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            AdManager.dismissLoadingDialog();
                            PrefsManager.getInstance().putBoolean("Show_Ad", false);
                            fanInterstitialAd.show();
                        }, Long.parseLong(getString(R.string.show_sce)));
                    } else {
                        startSearchAfterAd();
                    }
                } else {
                    startSearchAfterAd();
                }
            } else {
                startSearchAfterAd();
            }
        } else {
            startSearchAfterAd();
        }
    }

    /**
     * Puts the screen in its searching state and posts the fetch 5000 ms later. A back press
     * within those five seconds removes the post before any request is sent.
     */
    private void startSearchAfterAd() {
        searchUserImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        findFriendLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(this::fetchChatPartners, 5000);
    }

    /**
     * Retrofit's enqueue runs the request in the background and, on Android, delivers onResponse
     * and onFailure on the main thread, so the view changes in them are allowed.
     */
    private void fetchChatPartners() {
        ServiceFactory.createService(PrefsManager.getInstance().getString("base_url")).spin(PrefsManager.getInstance().getString("spin")).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserListResponse> call, @NotNull Response<UserListResponse> response) {
                // These checks protect the get(0) calls in both launch methods: a successful
                // status, a body, a data list and at least one user. For example, a 200 response
                // with an empty list goes to showSearchAgain.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null
                        && response.body().getData().size() > 0) {
                    // The list is copied, but only its first element is used by either launch
                    // method.
                    List<ChatUser> userList = new ArrayList<>();
                    userList.addAll(response.body().getData());
                    if (PrefsManager.getInstance().getString("chat_type").equals("text_chat"))
                        launchChatActivity(userList);
                    else {
                        searchUserImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        launchVideoCallingActivity(userList);
                    }
                    // These run after the launch and finish() calls, so the screen stays in the
                    // searching state until it closes.
                    searchUserImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    showSearchAgain();
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserListResponse> call, @NotNull Throwable throwable) {
                // Restores the search image so the user can tap again, then shows a toast.
                showSearchAgain();
                Toast.makeText(VideoCallActivity.this, "Connection Error! Please Retry After Some Time", Toast.LENGTH_SHORT).show();
                Logger.logDebug(TAG, "randomChatCall: onFailure " + throwable.getMessage());
            }
        });
    }

    /** Ends a search that found no partner and shows the search button again. */
    private void showSearchAgain() {
        progressBar.setVisibility(View.GONE);
        findFriendLayout.setVisibility(View.GONE);
        searchUserImage.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the first user's fields as extras, plus an empty message list and fixed values for
     * Position and screen_isfrom. finish() removes this screen, so back from the chat skips it.
     */
    private void launchChatActivity(List<ChatUser> userList) {
        Intent intent = new Intent(VideoCallActivity.this, ChatActivity.class);
        intent.putExtra("from_u_id", userList.get(0).getFromUserId());
        intent.putExtra("Profile_img_url", userList.get(0).getProfileImageUrl());
        intent.putExtra("NAME", userList.get(0).getName());
        intent.putExtra("MSGLIST", new ArrayList<String>());
        intent.putExtra("Online", userList.get(0).getOnline());
        intent.putExtra("Position", 12121);
        intent.putExtra("coin_call", userList.get(0).getCoinCall());
        intent.putExtra("call_status", userList.get(0).getCallStatus());
        intent.putExtra("g_status", userList.get(0).getGStatus());
        intent.putExtra("screen_isfrom", "SearchUser");
        startActivity(intent);
        finish();
    }

    /**
     * Only the first user's image path and name are sent; call_status and g_status are fixed
     * strings here, while the chat path copies them from the user.
     */
    private void launchVideoCallingActivity(List<ChatUser> userList) {
        Intent intent = new Intent(VideoCallActivity.this, VideoCallingActivity.class);
        intent.putExtra("Profile_img_url", userList.get(0).getProfileImageUrl());
        intent.putExtra("NAME", userList.get(0).getName());
        intent.putExtra("call_status", "2");
        intent.putExtra("g_status", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the pending 5-second search so no request starts after the user leaves.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        initViews();
    }

    /**
     * Called from initViews after adContainer and bannerLayout are assigned, and only when
     * Facebook_Ads is true.
     */
    public void loadBannerAd() {
        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {
            AdManager.showBannerAd(this, adContainer, 0, new AdManager.BannerAdCallback() {
                @Override
                public void onAdClicked() {
                    Logger.logDebug(TAG, "banner ad clicked.");
                }

                @Override
                public void onLoggingImpression() {
                    Logger.logDebug(TAG, "banner ad closed.");
                }

                @Override
                public void onAdClosed() {
                    Logger.logDebug(TAG, "banner ad impression.");
                }

                @Override
                public void onAdExpanded() {
                    Logger.logDebug(TAG, "banner ad opened.");
                }

                @Override
                public void onError(AdError adError) {
                    // GONE makes the failed banner's wrapper take no layout space.
                    bannerLayout.setVisibility(View.GONE);
                    Logger.logDebug(TAG, "onFailedToLoad: " + adError.toString());
                }

                @Override
                public void onAdCollapsed() {
                    Logger.logDebug(TAG, "banner ad displayed.");
                }

                @Override
                public void onAdShown() {
                    Logger.logDebug(TAG, "banner ad dismissed.");
                }

                @Override
                public void onAdLoaded() {
                    Logger.logDebug(TAG, "banner ad loaded.");
                    // The wrapper becomes visible only after an ad has actually loaded.
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
