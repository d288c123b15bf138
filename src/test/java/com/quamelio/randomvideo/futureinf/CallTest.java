/*
 * Robolectric tests of the video path. calling() registers through the random-call button,
 * searches for a partner and returns the calling screen. The first four tests then let that screen
 * run on into the call, cut it, leave it with back, or cut it while an interstitial is loaded. The
 * last test makes a search fail twice, first on a path the backend does not serve and then on a
 * refused connection, and checks that the search button comes back each time.
 */
package com.quamelio.randomvideo.futureinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdNetwork;
import com.quamelio.randomvideo.futureinf.activity.AgoraVideoCallActivity;
import com.quamelio.randomvideo.futureinf.activity.VideoCallActivity;
import com.quamelio.randomvideo.futureinf.activity.VideoCallingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.AdManager;
import app.util.PrefsManager;
import host.AppDriver;

/** Jobs 8, 10 and 11: the partner search as a video chat, the calling screen and the call. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
    }

    /**
     * Asserts the video title, the hidden banner and the visible progress bar, and that the search
     * screen is finishing once the calling screen starts after 5000 ms.
     */
    private static VideoCallingActivity calling() {
        VideoCallActivity search = AppFlow.register(R.id.img_random_call, "Bob", VideoCallActivity.class);
        assertEquals("RANDOM VIDEO CHAT", ((TextView) search.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(AppDriver.waitFor(() -> search.findViewById(R.id.rl_banner).getVisibility() == View.GONE));
        search.findViewById(R.id.img_search_user).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.progress_bar).getVisibility());
        AppDriver.advance(5000);
        VideoCallingActivity calling = AppFlow.next(VideoCallingActivity.class);
        assertTrue(search.isFinishing());
        return calling;
    }

    @Test
    public void theSearchCallsThePartnerAndTheCallJoinsThenEnds() {
        VideoCallingActivity calling = calling();
        String partner = calling.getIntent().getStringExtra("NAME");
        assertTrue(Arrays.asList("Anna", "Maya", "Lena").contains(partner));
        assertEquals(partner, ((TextView) calling.findViewById(R.id.tv_call_name)).getText().toString());
        // After 2000 ms the typewriter has typed "Calling........"; 1000 ms later the call screen
        // starts and the calling screen finishes.
        AppDriver.advance(2000);
        assertEquals("Calling........", ((TextView) calling.findViewById(R.id.typewriter)).getText().toString());
        AppDriver.advance(1000);
        AgoraVideoCallActivity call = AppFlow.next(AgoraVideoCallActivity.class);
        assertTrue(calling.isFinishing());

        // The local renderer is added in onCreate, so the container holds exactly one child before
        // anyone else joins.
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.local_video_view_container)).getChildCount());
        // This text comes from onJoinChannelSuccess, posted to the UI thread, so the test waits
        // for it instead of asserting at once.
        assertTrue(AppDriver.waitFor(() -> "Joined random_video_call".equals(
                ((TextView) call.findViewById(R.id.txt_call_state)).getText().toString())));
        call.findViewById(R.id.img_end_call).performClick();
        assertTrue(call.isFinishing());
    }

    private static void cut(VideoCallingActivity calling) {
        ArrayList<View> buttons = new ArrayList<>();
        // The cut button is found by its content description. findViewsWithText matches ignoring
        // case, so exactly one view in the window may carry "End".
        calling.getWindow().getDecorView().findViewsWithText(buttons, "End", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, buttons.size());
        buttons.get(0).performClick();
    }

    @Test
    public void callCutClosesTheCallingScreenAndNoCallOpens() {
        VideoCallingActivity calling = calling();
        cut(calling);
        assertTrue(calling.isFinishing());
        // 3000 ms covers the 2000 plus 1000 ms after which the calling screen would have opened
        // the call, and no screen may start.
        AppDriver.advance(3000);
        assertTrue(AppFlow.nothingStarted());
    }

    @Test
    public void callCutWithAnAdDueClosesTheScreenOnceTheAdIsDismissed() {
        VideoCallingActivity calling = calling();
        // The interstitial is loaded only now, after calling() ran with fill off, so the cut finds
        // an ad ready.
        AdNetwork.setFill(true);
        AdManager.loadInterstitialAd(calling);
        AppFlow.settle();
        cut(calling);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // While the loading dialog shows, the screen stays open; it finishes only after the
        // show_sce delay, once the dialog has gone.
        assertFalse(calling.isFinishing());
        AppDriver.advance(Long.parseLong(calling.getString(R.string.show_sce)));
        assertTrue(AppDriver.waitFor(calling::isFinishing));
        assertFalse(loading.isShowing());
        assertTrue(AppFlow.nothingStarted());
    }

    @Test
    public void backOnTheCallingScreenOpensNoCall() {
        VideoCallingActivity calling = calling();
        calling.onBackPressed();
        AppDriver.back(null);
        AppDriver.advance(3000);
        assertTrue(AppFlow.nothingStarted());
    }

    @Test
    public void aSearchWithNoAdDueStartsAndAFailedOneCanBeTriedAgain() throws Exception {
        VideoCallActivity search = AppFlow.register(R.id.img_random_call, "Bob", VideoCallActivity.class);
        View button = search.findViewById(R.id.img_search_user);
        // With no ad due, the search starts at once. The relative spin path points at a path the
        // backend does not serve, so the search fails after its 5000 ms.
        PrefsManager.getInstance().putBoolean("Show_Ad", false);
        PrefsManager.getInstance().putString("spin", "Home/missing");
        button.performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.progress_bar).getVisibility());
        AppDriver.advance(5000);
        assertTrue(AppDriver.waitFor(() -> button.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.findViewById(R.id.progress_bar).getVisibility());

        int closed;
        // Binds an ephemeral loopback port and closes it again, leaving a port with nothing
        // listening, so the next spin request is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        PrefsManager.getInstance().putString("spin", "http://127.0.0.1:" + closed + "/Home/Spin");
        button.performClick();
        AppDriver.advance(5000);
        // The refused connection must show the retry toast, bring the button back and start no
        // screen.
        assertTrue(AppDriver.waitFor(() -> "Connection Error! Please Retry After Some Time".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(AppFlow.nothingStarted());
    }
}
