/*
 * Every method has an empty body, so each log call is a no-op, though callers still build the
 * message string they pass.
 */
package app.util;

public class Logger {
    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

}
