/*
 * Collects a display name and a gender choice, keeps both in PrefsManager, makes sure five runtime
 * permissions are granted, and then either registers the user with the server or opens the video
 * call or chat list screen. initViews restores saved values and wires the taps, and the Next
 * button runs onNextClick. That method checks the name and permissions, then calls
 * navigateToNextScreen directly or goes through ensurePermissionsThenContinue. When permissions
 * are missing, control returns through onRequestPermissionsResult, which either retries or shows a
 * rationale or settings dialog. State is shared through PrefsManager keys such as "user_gender",
 * "user_name", "u_id", "chat_type", "base_url" and "register", and SplashActivity writes the last
 * two.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.quamelio.randomvideo.futureinf.R;

import app.net.api.ServiceFactory;
import app.net.model.user.UserResponse;
import app.util.AdManager;
import app.util.Logger;
import app.util.PrefsManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGenderAndNameActivity extends AppCompatActivity {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other request code are ignored by this class.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    private static final String TAG = "SelectGenderAndNameActivity";
    /**
     * Static, so it is shared by every instance; showSettingsDialog dismisses a showing one before
     * it creates a new one, so this class keeps at most one settings dialog visible.
     */
    public static androidx.appcompat.app.AlertDialog permissionDialog = null;
    /**
     * Sent with the app-settings intent started from the settings dialog.
     */
    private static final int SETTINGS_REQUEST_CODE = 140;
    private ImageView maleImage, femaleImage;
    /**
     * Container handed to AdManager to hold the banner; bannerLayout is the view that is shown or
     * hidden when the ad loads or fails.
     */
    private LinearLayout adBanner;
    private LinearLayout bannerLayout;
    private EditText nameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_select_gender_and_name);

        initViews();


    }

    /**
     * Starts the banner load first, then binds the views, restores the saved name and gender, and
     * installs the click listeners that keep the gender preference current.
     */
    private void initViews(){

        adBanner = findViewById(R.id.banner);
        bannerLayout = findViewById(R.id.rl_banner);

        loadBannerAd();

        ImageView nextButton = findViewById(R.id.img_next);
        nameEdit = findViewById(R.id.edt_name);
        maleImage = findViewById(R.id.img_male);
        femaleImage = findViewById(R.id.img_female);

        // Male is the default. Its selected drawable is shown, and "MALE" is stored only when no
        // gender has been saved yet, so a saved choice is restored below.
        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male_select));
        if (PrefsManager.getInstance().getString("user_gender").equals("")) {
            PrefsManager.getInstance().putString("user_gender", "MALE");
        }

        // An empty stored name counts as none saved, so the field keeps its layout default and the
        // user must type one.
        if(!PrefsManager.getInstance().getString("user_name").equals("")){
            nameEdit.setText(PrefsManager.getInstance().getString("user_name"));
        }

        // Any stored value other than "MALE" selects the female drawables, so an unexpected string
        // is shown as female.
        if(!PrefsManager.getInstance().getString("user_gender").equals("")){
            if(PrefsManager.getInstance().getString("user_gender").equals("MALE")){

                maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male_select));
                femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female_un_select));

            } else {

                maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male_un_select));
                femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female_select));
            }
        }

        // All Next handling lives in onNextClick, so the static proceedFromNext goes through the
        // same path.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onNextClick();
            }
        });


        // Each tap swaps both drawables and writes the preference at once, so the choice persists
        // even if the user leaves before pressing Next.
        maleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male_select));
                femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female_un_select));

                PrefsManager.getInstance().putString("user_gender", "MALE");

            }
        });

        femaleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male_un_select));
                femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female_select));

                PrefsManager.getInstance().putString("user_gender", "FEMALE");

            }
        });

    }

    /**
     * Only an empty field is rejected: a name of two spaces has length 2 and passes. With a name
     * present, it goes straight on only when all five permissions are already granted; if any one
     * is missing it takes the request path.
     */
    private void onNextClick(){

        if(nameEdit.getText().toString().length()==0){
            Toast.makeText(this, "Please Add Your Name First!", Toast.LENGTH_SHORT).show();
        } else {

            // The same five permissions are listed in checkAndRequestPermissions and
            // onRequestPermissionsResult; all three lists must be changed together, or one step
            // would accept what another rejects.
            if (ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {

                navigateToNextScreen();

            } else {

                ensurePermissionsThenContinue();

            }
        }



    }

    /**
     * Moves on only when checkAndRequestPermissions reports nothing missing. Otherwise the system
     * prompt is showing, and the flow resumes in onRequestPermissionsResult.
     */
    private void ensurePermissionsThenContinue() {
        if (checkAndRequestPermissions()) {
            navigateToNextScreen();
        }
    }

    /**
     * An empty "u_id" means the user has not registered, so registerUser handles navigation after
     * its server reply. Otherwise "chat_type" equal to "video_chat" opens VideoCallActivity, and
     * any other value, empty included, opens ChatListActivity.
     */
    private void navigateToNextScreen(){
        if(PrefsManager.getInstance().getString("u_id").equals("")){
            registerUser();
        } else {

            if(PrefsManager.getInstance().getString("chat_type").equals("video_chat")){

                startActivity(new Intent(this, VideoCallActivity.class));

            } else {
                startActivity(new Intent(this, ChatListActivity.class));

            }

            // Closes this screen after the next activity has been started, as registration does.
            finish();

        }
    }

    /**
     * Builds the service from the stored "base_url" and calls the path stored under "register"
     * with the typed name; only the name is sent, and the gender stays in local preferences. The
     * call is asynchronous. The user moves on only when the body flag is true; a false flag shows
     * the server's message, a null body is only logged, and an HTTP error or network failure shows
     * a retry toast. In every failing case the user stays on this screen and can press Next again.
     */
    private void registerUser(){

        ServiceFactory.createService(PrefsManager.getInstance().getString("base_url")).register(PrefsManager.getInstance().getString("register"), nameEdit.getText().
                toString()).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserResponse> call, @NotNull Response<UserResponse> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        if(response.body().getFlag()){

                            // Saving "u_id" here makes later Next presses skip registration and go
                            // straight to navigation.
                            PrefsManager.getInstance().putString("u_id", response.body().getData().getUId());
                            // The name is read from the field when the reply arrives, not when the
                            // request was sent, so any edit made meanwhile is what gets stored.
                            PrefsManager.getInstance().putString("user_name", getNameEdit(SelectGenderAndNameActivity.this).getText().toString());

                            if(PrefsManager.getInstance().getString("chat_type").equals("video_chat")){

                                startActivity(new Intent(SelectGenderAndNameActivity.this, VideoCallActivity.class));
                                finish();

                            } else {

                                startActivity(new Intent(SelectGenderAndNameActivity.this, ChatListActivity.class));
                                finish();

                            }

                        } else {

                            Toast.makeText(SelectGenderAndNameActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Logger.logDebug(TAG, "updateData: body is null");
                    }
                } else {
                    Toast.makeText(SelectGenderAndNameActivity.this, "Connection Error! Please Retry After Some Time", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserResponse> call, @NotNull Throwable throwable) {
                Toast.makeText(SelectGenderAndNameActivity.this, "Connection Error! Please Retry After Some Time", Toast.LENGTH_SHORT).show();
                Logger.logDebug(TAG, "onFailure: " + throwable.getMessage());
            }
        });

    }


    /**
     * Package-level static accessors that let code holding an instance reach private members;
     * getNameEdit and getBannerLayout are used from this class's anonymous callbacks.
     */
    static void proceedFromNext(SelectGenderAndNameActivity activity) {
        activity.onNextClick();
    }

    static ImageView getMaleImage(SelectGenderAndNameActivity activity) {
        return activity.maleImage;
    }

    static ImageView getFemaleImage(SelectGenderAndNameActivity activity) {
        return activity.femaleImage;
    }

    /**
     * Checks each of the five permissions and collects only the ones not granted. It returns true
     * when none are missing. Otherwise it asks for just those and returns false: with CAMERA and
     * RECORD_AUDIO granted, only the other three are requested.
     */
    private boolean checkAndRequestPermissions() {

        int cameraPermission = ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.CAMERA);
        int phonePermission = ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.READ_PHONE_STATE);
        int recordAudioPermission = ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.RECORD_AUDIO);
        int writeStoragePermission = ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioSettingPermission = ContextCompat.checkSelfPermission(SelectGenderAndNameActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS);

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
            ActivityCompat.requestPermissions(SelectGenderAndNameActivity.this,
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

            // Every permission starts as granted, because a request covers only the ones that were
            // missing. Entries from this result then overwrite them: if only CAMERA was requested
            // and denied, CAMERA becomes PERMISSION_DENIED and the other four stay granted.
            Map<String, Integer> perms = new HashMap<>();

            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.MODIFY_AUDIO_SETTINGS, PackageManager.PERMISSION_GRANTED);

            // Android can deliver empty result arrays when the request is interrupted; then
            // nothing happens and the user stays on this screen.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);


                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

                    // Re-runs the full check rather than navigating directly, so navigation
                    // happens only after checkAndRequestPermissions confirms all five.
                    ensurePermissionsThenContinue();

                } else {

                    // A rationale is offered when any denied permission may still be asked for.
                    // Otherwise the denial is final, and the only route left is the app settings
                    // page.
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
                            // Both buttons fall through to the same retry; any other button value
                            // does nothing.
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
     * The dialog cannot be cancelled, so the user must choose: "Yes" opens this app's system
     * settings page, and "Cancel" closes this screen.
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
     * Static entry point used by the rationale dialog's listener to restart the permission check
     * on this instance.
     */
    static void continueAfterPermissions(SelectGenderAndNameActivity activity) {
        activity.ensurePermissionsThenContinue();
    }

    /**
     * One listener is attached to both buttons, so the caller decides what to do from the button
     * value it receives.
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

    /**
     * Runs only when the "Facebook_Ads" flag is set, which SplashActivity sets to true. Of the
     * callbacks, only onError and onAdLoaded change the UI, by hiding or showing bannerLayout; the
     * rest only log.
     */
    public void loadBannerAd() {

        if (PrefsManager.getInstance().getBoolean("Facebook_Ads")) {

            AdManager.showBannerAd(this, adBanner, 0, new AdManager.BannerAdCallback() {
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
                    // Hiding the container on failure keeps an empty banner area from taking up
                    // space.
                    getBannerLayout(SelectGenderAndNameActivity.this).setVisibility(View.GONE);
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
                    getBannerLayout(SelectGenderAndNameActivity.this).setVisibility(View.VISIBLE);
                }
            });
        }

    }

    static EditText getNameEdit(SelectGenderAndNameActivity activity) {
        return activity.nameEdit;
    }

    static LinearLayout getBannerLayout(SelectGenderAndNameActivity activity) {
        return activity.bannerLayout;
    }
}
