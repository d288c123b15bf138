/*
 * Splash screen that reads remote settings once from the Firebase node "Live_Video_Call" into
 * PrefsManager, writes fixed API paths and ad flags, starts loading an interstitial ad, sends a
 * one-time install event, and after two seconds opens StartActivity and closes itself. onCreate
 * goes straight to startAppInitialization. The permission helpers repeat the five-permission flow
 * of SelectGenderAndNameActivity, and their path leads to startAppInitialization once all five are
 * granted. The Firebase read and the two-second timer run independently, so their order is not
 * fixed.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.quamelio.randomvideo.futureinf.R;

import app.net.api.ServiceFactory;
import app.model.simple.FlagResponse;
import app.util.AdManager;
import app.util.Logger;
import app.util.PrefsManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult; results with other request codes are ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Static and shared by every instance; showSettingsDialog dismisses a visible one before
     * replacing it.
     */
    public static androidx.appcompat.app.AlertDialog permissionDialog = null;
    private static final int SETTINGS_REQUEST_CODE = 140;
    private static final String TAG = "SplashActivity";

    /**
     * Initialization starts right away, with no permission check at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


            startAppInitialization();


    }


    /**
     * Runs only while "one_time_event" is empty. It becomes "1" only when the server's flag string
     * equals "true", so a false flag, an empty body or a failed call leaves it empty and the event
     * is sent again on the next launch.
     */
    private void sendInstallEvent() {


        if (PrefsManager.getInstance()
                .getString("one_time_event").equals("")) {

            try {
                // "event_url" and "install" are read from preferences at call time, so they hold
                // values saved by an earlier completed Firebase read, not by the one
                // startAppInitialization has just begun.
                ServiceFactory.createLenientService(PrefsManager.getInstance().getString("event_url"))
                        .sendInstallEvent(PrefsManager.getInstance().getString("install"), getPackageName())
                        .enqueue(new Callback<FlagResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<FlagResponse> call, @NotNull Response<FlagResponse> response) {

                        // In Retrofit a non-2xx response has a null body, so only successful
                        // replies can mark the event as sent.
                        if (response != null && response.body() != null) {

                            if (response.body().getFlag().equals("true")) {

                                PrefsManager.getInstance()
                                        .putString("one_time_event", "1");

                            }
                        }

                    }

                    @Override
                    public void onFailure(@NotNull Call<FlagResponse> call, @NotNull Throwable throwable) {

                        Logger.logDebug(SplashActivity.class.getSimpleName(),
                                "SucessApi " + throwable.getMessage());


                    }
                });
            } catch (NullPointerException e) {

                Logger.logDebug(TAG, "attemptInstall " + e.getMessage());
            }  catch (Exception e) {
                Logger.logDebug(TAG, "attemptInstall " + e.getMessage());
            }
        }
    }


    /**
     * Starts initialization only when nothing is missing; otherwise the system prompt is showing
     * and the flow continues in onRequestPermissionsResult.
     */
    private void checkPermissionsAndStart() {

        if (checkAndRequestPermissions()) {

            startAppInitialization();
        }
    }

    /**
     * Requests only the permissions that are not yet granted, returning false when it asked for
     * any and true when all five were already held.
     */
    private boolean checkAndRequestPermissions() {

        int cameraPermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA);
        int phonePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE);
        int recordAudioPermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.RECORD_AUDIO);
        int writeStoragePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioSettingPermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (audioSettingPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }

        if (!listPermissionsNeeded.isEmpty()) {

            // Request permission.
            ActivityCompat.requestPermissions(SplashActivity.this,
                    listPermissionsNeeded.toArray(new String[0]),
                    PERMISSION_REQUEST_CODE);

            return false;
        }

        return true;

    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Every permission starts as granted, because the request covers only the missing
            // ones. This result then overwrites the entries it returns, so one denied entry is
            // enough to fail the check below.
            Map<String, Integer> perms = new HashMap<>();

            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.MODIFY_AUDIO_SETTINGS, PackageManager.PERMISSION_GRANTED);

            // Empty arrays, as Android delivers on an interrupted request, leave the screen
            // waiting with nothing started.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);


                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

                    // Re-checks all five before initialization rather than starting directly.
                    checkPermissionsAndStart();

                } else {

                    // A rationale is offered while any denied permission may still be asked for;
                    // otherwise only the settings page can grant them.
                    if (
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA) ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.READ_PHONE_STATE) ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.RECORD_AUDIO)
                                    ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    ) {
                        // Show an explanation to the user asynchronously.

                        showPermissionRationale((dialogInterface, which) -> {
                            // Either button retries the request; other values do nothing.
                            switch (which) {
                                // Retry the permission request.
                                case AlertDialog.BUTTON_NEGATIVE:
                                case AlertDialog.BUTTON_POSITIVE:
                                    continueAfterPermissions(this);
                                    break;
                            }
                        });
                    } else {
                        showSettingsDialog();
                    }
                }
            }
        }
    }


    /**
     * Non-cancellable: "Yes" opens this app's settings page, and "Cancel" finishes the splash.
     */
    private void showSettingsDialog() {

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    //navigating user to app settings
                    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())), SETTINGS_REQUEST_CODE);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    //closing this screen
                    finish();
                });
        builder.setCancelable(false);

        permissionDialog = builder.create();

        permissionDialog.show();

    }

    /**
     * Static hook used by the rationale listener to rerun the permission check on this instance.
     */
    static void continueAfterPermissions(SplashActivity activity) {
        activity.checkPermissionsAndStart();
    }

    /**
     * The same listener serves both buttons, and the caller branches on the button value.
     */
    private void showPermissionRationale(DialogInterface.OnClickListener requestPermission) {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("Some Permissions are required for this app")
                .setCancelable(false)
                .setPositiveButton("OK", requestPermission)
                .setNegativeButton("Cancel", requestPermission)
                .create();

        dialog.show();
    }

    private void startAppInitialization() {

            // A single-value listener reads the node once and then detaches, so later changes to
            // it are not picked up until the next launch.
            FirebaseDatabase.getInstance().getReference()
                    .child("Live_Video_Call")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                    Logger.logDebug(SplashActivity.class.getSimpleName(),
                            "getAdsData: onFailure: " + error.getMessage());
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {


                    // Firebase returns null from getValue for a missing child, and that null is
                    // passed to putString as it is.
                    String baseUrl = snapshot.child("url").getValue(String.class);
                    String fbInterstitial = snapshot.child("fb_full").getValue(String.class);
                    String fbBanner = snapshot.child("fb_banner").getValue(String.class);
                    String fbNative = snapshot.child("fb_native").getValue(String.class);
                    String fbNativeBanner = snapshot.child("fb_native_banner").getValue(String.class);
                    String eventUrl = snapshot.child("event_url").getValue(String.class);
                    String install = snapshot.child("install").getValue(String.class);


                    // "base_url" together with the "register" path written below forms the
                    // registration call in SelectGenderAndNameActivity.
                    PrefsManager.getInstance().putString("base_url", baseUrl);
                    PrefsManager.getInstance().putString("facebook_banner", fbBanner);
                    PrefsManager.getInstance().putString("facebook_interstitial", fbInterstitial);
                    PrefsManager.getInstance().putString("facebook_native", fbNative);
                    PrefsManager.getInstance().putString("facebook_native_banner", fbNativeBanner);
                    PrefsManager.getInstance().putString("event_url", eventUrl);
                    PrefsManager.getInstance().putString("install", install);
                }
            });


        // Both flags are set to true on every launch; "Facebook_Ads" decides whether loadBannerAd
        // shows a banner.
        PrefsManager.getInstance().putBoolean("Facebook_Ads", true);
        PrefsManager.getInstance().putBoolean("Show_Ad", true);

        AdManager.loadInterstitialAd(SplashActivity.this);

        // Fixed relative endpoint paths, written on every launch and joined with the stored
        // "base_url" by the code that calls the API.
        PrefsManager.getInstance().putString("register", "Home/register");
        PrefsManager.getInstance().putString("chat_list", "Chat/ChatList");
        PrefsManager.getInstance().putString("spin", "Home/Spin");
        PrefsManager.getInstance().putString("refresh_chat", "Chat/RefreshChat");
        PrefsManager.getInstance().putString("chat_answer", "Chat/ChatAnswer");
        PrefsManager.getInstance().putString("chat_auto_reply", "Chat/StartAutoReplay");

        // Sent after the paths are written; it reads its own URL and path from preferences, not
        // from the pending Firebase read.
        sendInstallEvent();

        // Bound to the main looper, so the delayed runnable runs on the UI thread where starting
        // an activity is allowed.
        Handler handler = new Handler(Looper.getMainLooper());

        // After 2000 ms StartActivity opens and the splash finishes, so pressing Back does not
        // return to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        }, 2000);
    }

}
