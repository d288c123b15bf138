package com.quamelio.randomvideo.futureinf;

import static com.quamelio.randomvideo.futureinf.AppFlow.BACKEND;
import static com.quamelio.randomvideo.futureinf.AppFlow.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quamelio.randomvideo.futureinf.activity.SplashActivity;
import com.quamelio.randomvideo.futureinf.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsManager;
import host.AppDriver;
import server.BackendServer;

/** Jobs 1 and 2: the remote settings, the API paths, the install event, then the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the second test's check that one_time_event starts empty relies
        // on this fresh state.
        AppFlow.freshInstall();
    }

    @Test
    public void storesSettingsAndPathsThenOpensStartAfterTwoSeconds() {
        // The assertions below read the settings at once, so splash() must return only after they
        // are stored.
        SplashActivity splash = AppFlow.splash();
        assertEquals(BACKEND.url(), pref("event_url"));
        assertEquals(BackendServer.INSTALL_PATH, pref("install"));
        assertEquals("local_interstitial", pref("facebook_interstitial"));
        assertEquals("local_banner", pref("facebook_banner"));
        assertEquals("local_native", pref("facebook_native"));
        assertEquals("local_native_banner", pref("facebook_native_banner"));
        assertEquals("Home/register", pref("register"));
        assertEquals("Chat/ChatList", pref("chat_list"));
        assertEquals("Home/Spin", pref("spin"));
        assertEquals("Chat/RefreshChat", pref("refresh_chat"));
        assertEquals("Chat/ChatAnswer", pref("chat_answer"));
        assertEquals("Chat/StartAutoReplay", pref("chat_auto_reply"));
        assertTrue(PrefsManager.getInstance().getBoolean("Facebook_Ads"));
        assertTrue(PrefsManager.getInstance().getBoolean("Show_Ad"));

        // 1900 ms is just short of the splash delay; the next 100 ms reaches 2000 ms, when
        // StartActivity must be the next start and the splash must be finishing.
        AppDriver.advance(1900);
        assertTrue(AppFlow.nothingStarted());
        AppDriver.advance(100);
        AppFlow.next(StartActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void installEventIsSentOnceTheEventUrlIsKnownAndThenNeverAgain() {
        // Counted from before rather than from zero, so installs recorded earlier do not upset the
        // counts.
        int before = BACKEND.installs().size();
        // The first launch reads event_url before the settings have arrived, so nothing is sent.
        AppFlow.splash();
        assertEquals(before, BACKEND.installs().size());
        assertEquals("", pref("one_time_event"));

        // This second launch finds event_url stored by the first one, so the event is sent;
        // waitFor runs the main looper until one_time_event becomes "1".
        AppFlow.splash();
        assertTrue(AppDriver.waitFor(() -> "1".equals(pref("one_time_event"))));
        assertEquals(before + 1, BACKEND.installs().size());
        // The recorded install carries the app's package name.
        assertEquals("com.quamelio.randomvideo.futureinf", BACKEND.installs().get(before));

        // A third launch, with one_time_event already "1", must send nothing more, checked once
        // AppFlow.settle() has returned.
        AppFlow.splash();
        AppFlow.settle();
        assertEquals(before + 1, BACKEND.installs().size());
    }
}
