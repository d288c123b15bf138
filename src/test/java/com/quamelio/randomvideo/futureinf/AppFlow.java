package com.quamelio.randomvideo.futureinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.facebook.ads.AdNetwork;
import com.quamelio.randomvideo.futureinf.activity.AgeSelectActivity;
import com.quamelio.randomvideo.futureinf.activity.MainActivity;
import com.quamelio.randomvideo.futureinf.activity.SelectGenderAndNameActivity;
import com.quamelio.randomvideo.futureinf.activity.SplashActivity;
import com.quamelio.randomvideo.futureinf.activity.StartActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.util.AdManager;
import app.util.PrefsManager;
import host.AppDriver;
import server.BackendServer;

/** Walks the app from its start the way a user would, against the backend stand-in. */
final class AppFlow {
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};

    static final BackendServer BACKEND;

    static {
        // Runs once, on the first use of AppFlow, before the backend starts and its URL is set as
        // the database URL property.
        AppDriver.actAsDevice();
        try {
            BACKEND = BackendServer.shared();
        } catch (java.io.IOException e) {
            // A checked exception cannot leave a static initialiser. Wrapping it makes class
            // loading fail, and so every test that uses AppFlow fails.
            throw new IllegalStateException(e);
        }
        System.setProperty(AppDriver.DATABASE_URL, BACKEND.url());
    }

    private AppFlow() {
    }

    /**
     * A fresh install: Robolectric keeps one sandbox, and so the app's static state, for all
     * tests, so the stored preferences and the shared interstitial are dropped here.
     */
    static void freshInstall() throws Exception {
        // The static field is cleared so initPreferences reloads from this test's application
        // rather than keeping an earlier test's preferences.
        Field preferences = PrefsManager.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        PrefsManager.getInstance().initPreferences(RuntimeEnvironment.getApplication());
        // Drops an interstitial loaded by an earlier test. Fill is off by default, so tests that
        // need an ad switch it on themselves.
        AdManager.interstitialAd = null;
        AdNetwork.setFill(false);
    }

    /** Lets replies that are on their way arrive, without moving the app's clock. */
    static void settle() {
        // 400 ms of real time, since AppDriver.advance moves only the app's clock.
        long end = System.currentTimeMillis() + 400;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
    }

    static boolean nothingStarted() {
        // Peeking leaves the intent queued, so a later next() still finds it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
    }

    static String pref(String key) {
        return PrefsManager.getInstance().getString(key);
    }

    /** Launches SplashActivity and waits until the remote settings are stored. */
    static SplashActivity splash() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // base_url equal to this backend's URL is taken as the sign that the settings are stored.
        assertTrue("settings stored", AppDriver.waitFor(() -> BACKEND.url().equals(pref("base_url"))));
        return splash;
    }

    /** The screen that the app started next, of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        // Waits until an intent is queued before startNext creates the activity from it.
        assertTrue("a screen was started", AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity next = AppDriver.startNext();
        assertNotNull(next);
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    static <T extends Activity> T click(Activity activity, int id, Class<T> type) {
        activity.findViewById(id).performClick();
        return next(type);
    }

    /** From the start to the home screen. */
    static Activity home() {
        splash();
        // 2000 ms carries the app past the splash screen.
        AppDriver.advance(2000);
        Activity start = next(StartActivity.class);
        return click(start, R.id.img_start, MainActivity.class);
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** From the start through home and age to the name screen. */
    static SelectGenderAndNameActivity names(int homeButton) {
        Activity age = click(home(), homeButton, AgeSelectActivity.class);
        return click(age, R.id.btn_next, SelectGenderAndNameActivity.class);
    }

    /** From the start through home, age and name to the screen that follows registration. */
    static <T extends Activity> T register(int homeButton, String name, Class<T> type) {
        // Granting first makes Next register instead of requesting permissions. The permission
        // test leaves them ungranted.
        grantPermissions();
        Activity names = names(homeButton);
        ((EditText) names.findViewById(R.id.edt_name)).setText(name);
        return click(names, R.id.img_next, type);
    }
}
