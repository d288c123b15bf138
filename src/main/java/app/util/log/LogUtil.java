package app.util.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

/**
 * A wrapper around {@link Log} that provides support for formatting messages,
 * where each "{}" in a message is replaced by the next argument.
 */
public class LogUtil {

    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private LogUtil() {
    }

    /**
     * These constants are not passed to Log; the Log methods below choose the level.
     */
    public static final int LOG_ASSERT = 6;
    public static final int LOG_VERBOSE = 1;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO = 3;
    public static final int LOG_WARN = 4;
    public static final int LOG_ERROR = 5;

    private static final String MESSAGE_ERROR_PREFIX = "log message error : ";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Null messages are dropped silently rather than passed to format.
     */
    public static <T> void debugFormat(String tag, String msg, T... args) {
        if (null != msg) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static <T> void errorFormat(String tag, String msg, T... args) {
        if (null != msg) {
            Log.e(tag, format(msg, args));
        }
    }

    /**
     * Each "{}" becomes "%s" before String.format, so "{} of {}" with (3, 5) gives "3 of 5". A bad
     * pattern or argument mismatch is caught and logged as the error text instead of throwing.
     * A "%" in the message is escaped first, so it stays plain text.
     */
    private static <T> String format(String msg, T[] args) {
        try {
            return String.format(Locale.ENGLISH, msg.replace("%", "%%").replaceAll("\\{\\}", "%s"), args);
        } catch (PatternSyntaxException | IllegalFormatException e) {
            return MESSAGE_ERROR_PREFIX + e.getMessage();
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static <T> void infoFormat(String tag, String msg, T... args) {
        if (null != msg) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
