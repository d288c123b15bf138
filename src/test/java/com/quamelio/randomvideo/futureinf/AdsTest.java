/*
 * Robolectric tests of the ad flow. Each test starts from freshInstall, then drives the splash and
 * start screens with AdNetwork told whether to fill. They check three things. A filled
 * interstitial fills the start screen's placeholder and shows a loading dialog, and only after
 * that dialog closes does the home screen start, with Show_Ad cleared and then set again. With no
 * ad due, Start goes straight home. The home banner area shows only when a banner loads.
 */
package com.quamelio.randomvideo.futureinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdNetwork;
import com.quamelio.randomvideo.futureinf.activity.MainActivity;
import com.quamelio.randomvideo.futureinf.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsManager;
import host.AppDriver;

/** Job 12: ads through AdManager, filled by the ad stand-in's switch or not. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
    }

    @Test
    public void aFilledInterstitialShowsAfterTheDialogThenNavigatesAndRearms() {
        AdNetwork.setFill(true);
        AppFlow.splash();
        // Moves the app's clock past the splash screen's wait, so the start screen gets launched.
        AppDriver.advance(2000);
        StartActivity start = AppFlow.next(StartActivity.class);
        ViewGroup placeholder = start.findViewById(R.id.fl_ad_place_holder);
        assertTrue(AppDriver.waitFor(() -> placeholder.getChildCount() == 1));
        assertEquals(View.GONE, start.findViewById(R.id.img_top).getVisibility());
        View button = start.findViewById(R.id.img_start);
        AppDriver.advance(100);
        // The start button's bottom edge must still be inside the display height after the ad has
        // taken its place and the top image is gone.
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        assertTrue(at[1] + button.getHeight() <= start.getResources().getDisplayMetrics().heightPixels);

        button.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Stops one millisecond before the show_sce delay, and up to that point no screen may have
        // started.
        AppDriver.advance(Long.parseLong(start.getString(R.string.show_sce)) - 1);
        assertTrue(AppFlow.nothingStarted());
        // Runs main-looper tasks one at a time, at most 100, only until the dialog closes. The
        // checks below then see the state right after the dismissal: Show_Ad false and home not
        // yet started.
        for (int task = 0; task < 100 && loading.isShowing(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(loading.isShowing());
        assertFalse(PrefsManager.getInstance().getBoolean("Show_Ad"));
        assertTrue(AppFlow.nothingStarted());
        AppFlow.next(MainActivity.class);
        // Show_Ad is true again once home has opened, so the next ad is due.
        assertTrue(PrefsManager.getInstance().getBoolean("Show_Ad"));
    }

    @Test
    public void startGoesHomeAtOnceWhenNoAdIsDue() {
        AppFlow.splash();
        AppDriver.advance(2000);
        StartActivity start = AppFlow.next(StartActivity.class);
        // Clearing Show_Ad means no ad is due, so Start must open home without a dialog.
        PrefsManager.getInstance().putBoolean("Show_Ad", false);
        AppFlow.click(start, R.id.img_start, MainActivity.class);
    }

    @Test
    public void theBannerAreaShowsOnlyWhenTheBannerLoads() {
        MainActivity home = (MainActivity) AppFlow.home();
        // With fill off, the banner area hides itself, while the top image stays visible.
        assertTrue(AppDriver.waitFor(() -> home.findViewById(R.id.rl_banner).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_top).getVisibility());

        AdNetwork.setFill(true);
        MainActivity filled = AppDriver.launch(MainActivity.class);
        assertTrue(AppDriver.waitFor(() -> filled.findViewById(R.id.rl_banner).getVisibility() == View.VISIBLE));
        assertEquals(1, ((ViewGroup) filled.findViewById(R.id.banner)).getChildCount());
    }
}
