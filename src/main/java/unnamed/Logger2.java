/*
 * Thin static wrappers over android.util.Log; info always logs under TAG, while debug, warn and
 * error take the tag from the caller.
 */
package unnamed;

import android.util.Log;

/** The renderer's log. */
public final class Logger2 {
    public static final String TAG = "ProVideoEditor-Renderer";

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
