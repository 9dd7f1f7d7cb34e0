/*
 * Stand-in for the Vitamio player (io.vov.vitamio), which can't be had: its log, written to
 * Android's.
 */
package io.vov.vitamio.utils;

public class Log {

    public static void e(String tag, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message);
        }
        android.util.Log.e(tag, text.toString());
    }
}
