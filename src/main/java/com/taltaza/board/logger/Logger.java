package com.taltaza.board.logger;

import com.orhanobut.logger.Settings;

/**
 * The app's log calls, forwarded to com.orhanobut.logger.Logger. Messages with format arguments
 * are formatted with String.format; a message without arguments is logged as it is.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Sets the log tag; the returned settings choose the method count and log level.
     */
    public static Settings init(String tag) {
        return com.orhanobut.logger.Logger.init(tag);
    }

    /**
     * Debug level.
     */
    public static void log(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message, args);
    }

    public static void d(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message, args);
    }

    /**
     * Debug level.
     */
    public static void debug(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message, args);
    }

    /**
     * Assert level.
     */
    public static void a(String message, Object... args) {
        com.orhanobut.logger.Logger.wtf(message, args);
    }

    public static void e(String message, Object... args) {
        com.orhanobut.logger.Logger.e(message, args);
    }

    public static void e(Throwable throwable, String message) {
        com.orhanobut.logger.Logger.e(throwable, message);
    }

    /**
     * Error level.
     */
    public static void error(String message) {
        com.orhanobut.logger.Logger.e(message);
    }

    /**
     * Error level, with the throwable's stack trace.
     */
    public static void error(Throwable throwable, String message) {
        com.orhanobut.logger.Logger.e(throwable, message);
    }

    /**
     * Error level, with the throwable's stack trace.
     */
    public static void exception(Throwable throwable, String message) {
        com.orhanobut.logger.Logger.e(throwable, message);
    }

    /**
     * Info level.
     */
    public static void info(String message) {
        com.orhanobut.logger.Logger.i(message);
    }

    /**
     * Pretty-prints a JSON object or array at debug level.
     */
    public static void json(String json) {
        com.orhanobut.logger.Logger.json(json);
    }
}
