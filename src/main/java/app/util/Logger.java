package app.util;

/**
 * Every method is empty, so log calls have no output or effect.
 */
public class Logger {
    public static void logDebug(String check, String toString) {
    }

    public static void logInfo(String check, String toString) {
    }

    public static void logVerbose(String check, String toString) {
    }

    public static void logWarning(String check, String toString) {
    }

    public static void logError(String check, String toString) {
    }

}
