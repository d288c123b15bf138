/*
 * The start command's host (see AppDriver): it starts the backend stand-in on a loopback port,
 * points the settings database stand-in at it, and launches SplashActivity under Robolectric,
 * printing each screen reached and saving a PNG of it into the folder given as the argument. It
 * ends once the app has started nothing new for a while.
 */
package host;

import android.app.Activity;

import com.quamelio.randomvideo.futureinf.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.BackendServer;

public class AppHost {
    private static final long QUIET_MILLIS = 8_000;

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(0);
        backend.log = true;
        System.out.println("Backend stand-in at " + backend.url());
        System.setProperty(AppDriver.DATABASE_URL, backend.url());
        System.setProperty("screens", args.length > 0 ? args[0] : "target/screens");
        AppDriver.actAsDevice();
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Moves the app's clock on at about the pace of a real one. */
    private static void tick(long millis) throws InterruptedException {
        AppDriver.advance(millis);
        Thread.sleep(millis);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            File folder = new File(System.getProperty("screens"));
            Activity screen = AppDriver.launch(SplashActivity.class);
            int count = 0;
            while (screen != null) {
                tick(500);
                File png = new File(folder, ++count + "-" + screen.getClass().getSimpleName() + ".png");
                AppDriver.savePng(screen, png);
                System.out.println("Screen " + AppDriver.describe(screen) + "  (" + png + ")");
                screen = null;
                for (long waited = 0; screen == null && waited < QUIET_MILLIS; waited += 100) {
                    tick(100);
                    screen = AppDriver.startNext();
                }
            }
            System.out.println("No new screen for " + QUIET_MILLIS / 1000 + " s: the host ends.");
        }
    }
}
