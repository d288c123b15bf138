/*
 * The host's part when the app runs under Robolectric (no device here): it runs the main looper,
 * lets replies from other threads (HTTP) reach it, starts each activity that the app starts, and
 * shows a screen as text or as a PNG. Used by the start command (AppHost) and the tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class AppDriver {
    public static final String DATABASE_URL = "firebase.database.url";

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private static ActivityController<? extends Activity> current;

    private AppDriver() {
    }

    /**
     * Retrofit and OkHttp take their Android paths (callbacks on the main looper) only on Dalvik;
     * this must run before their first class loads.
     */
    public static void actAsDevice() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /** Moves the main looper's clock on by the given time, running what falls due on the way. */
    public static void advance(long millis) {
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - step)));
            sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as the system does when the app is launched. */
    public static <T extends Activity> T launch(Class<T> type) {
        return start(Robolectric.buildActivity(type));
    }

    /**
     * Starts the activity that the app asked for last, as the system would, and puts the one in
     * front behind it (destroyed when it finished). Null when the app asked for none.
     */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the activity in front when it has finished and brings back the one behind it, if given. */
    public static void back(Activity behind) {
        if (current != null && current.get().isFinishing()) {
            current.pause().stop().destroy();
        }
        current = controllers.get(behind);
        if (current != null) {
            current.restart().resume();
        }
    }

    private static <T extends Activity> T start(ActivityController<T> next) {
        if (current != null) {
            current.pause().stop();
            // A finished activity is destroyed only here or in back(), while the system destroys
            // it on its own after finish().
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        current = next;
        T activity = next.setup().get();
        controllers.put(activity, next);
        return activity;
    }

    /** The activity's name and the texts that show on its screen. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (real pixels under native graphics). */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
