/*
 * Static logging front end over android.util.Log, using Log's priority numbers (2 verbose up to 6
 * error). logIfEnabled prints when not muted and the level is at least logLevel, which starts at
 * 5, so only warnings and errors show by default. logIfVerbose prints only when verboseLogging is
 * set and ignores both muting and logLevel. Both paths end in printChunked.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    public static boolean muted;
    public static boolean verboseLogging;
    public static int logLevel = 5;

    public static void mute() {
        muted = true;
    }

    public static void unmute() {
        muted = false;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void logVerbose(String tag, String message) {
        logIfEnabled(2, tag, message);
    }

    public static void logDebug(String tag, String message) {
        logIfEnabled(3, tag, message);
    }

    public static void logInfo(String tag, String message) {
        logIfEnabled(4, tag, message);
    }

    public static void logWarning(String tag, String message) {
        logIfEnabled(5, tag, message);
    }

    public static void logError(String tag, String message) {
        logIfEnabled(6, tag, message);
    }

    public static void logErrorWithTrace(String tag, String message, Throwable t) {
        logIfEnabledWithTrace(6, tag, message, t);
    }

    public static void logWarningWithTrace(String tag, String message, Throwable t) {
        logIfEnabledWithTrace(5, tag, message, t);
    }

    public static void logIfVerbose(int level, String tag, String message) {
        if (verboseLogging) {
            printChunked(level, tag, message);
        }
    }

    public static void logIfVerboseAtLevel(int level, String tag, String message) {
        logIfVerbose(level, tag, message);
    }

    public static void logIfEnabled(int level, String tag, String message) {
        // Example: with logLevel 5, logInfo (4) is dropped and logError (6) prints.
        if (!muted && logLevel <= level) {
            printChunked(level, tag, message);
        }
    }

    public static void logIfVerboseWithTrace(int level, String tag, String message, Throwable t) {
        logIfVerbose(level, tag, message + '\n' + Log.getStackTraceString(t));
    }

    public static void logIfEnabledWithTrace(int level, String tag, String message, Throwable t) {
        logIfEnabled(level, tag, message + '\n' + Log.getStackTraceString(t));
    }

    public static void printChunked(int level, String tag, String message) {
        // Max chars to be logged is 4000, so need to split the message accordingly
        int max = 4000;
        // Verbose mode keeps the caller's tag; otherwise every message shares one fixed tag.
        String linuxTag = verboseLogging ? tag : "FlurryAgent";
        // Null or empty messages print nothing.
        if (!TextUtils.isEmpty(message)) {
            int loopCount = 0;
            int messageLength = message.length();
            while (loopCount < messageLength) {
                // Each pass prints up to 4000 characters; a 9000-character message prints 0–4000,
                // 4000–8000 and 8000–9000.
                int s = (max > messageLength - loopCount) ? messageLength : loopCount + max;
                int result = Log.println(level, linuxTag, message.substring(loopCount, s));
                // A non-positive result from Log.println stops the loop and drops the rest of the
                // message.
                if (result <= 0) {
                    return;
                }
                loopCount = s;
            }
        }
    }
}
