/*
 * Stand-in for Facebook Audience Network (an ad service, not served here). Every load answers
 * through its listener on the main looper, after the call returns: by default with a no-fill
 * error. The switch setFill(true), which only a test's own call sets, makes loads fill.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private static volatile boolean fill;

    private AdNetwork() {
    }

    public static void setFill(boolean fills) {
        fill = fills;
    }

    static boolean fills() {
        return fill;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Reports a load to the listener: loaded when ads fill, else the no-fill error. */
    static void answer(Ad ad, AdListener listener, Runnable onFill) {
        post(() -> {
            if (fill) {
                onFill.run();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            } else if (listener != null) {
                listener.onError(ad, NO_FILL);
            }
        });
    }
}
