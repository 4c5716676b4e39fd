/*
 * A Kotlin Function1, so it can be passed wherever a formatting lambda is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Formats a source bitrate in bps for the log: "8000 kbps", or "unknown" for null. */
public final class ValueFormatter implements Function1<Object, CharSequence> {
    public ValueFormatter(int kind) {
    }

    @Override
    public CharSequence invoke(Object bps) {
        // Integer division truncates, so 5_999_999 gives "5999 kbps", and an argument that is not
        // a Long fails the cast.
        return bps == null ? "unknown" : ((Long) bps) / 1000L + " kbps";
    }
}
