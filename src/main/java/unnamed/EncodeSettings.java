/*
 * Immutable bundle of the Android Context and the output encoding choices; a null bitrate stays
 * null and is printed as null.
 */
package unnamed;

import android.content.Context;

/** The output's encoding: container MIME type, bitrate cap and whether video must re-encode. */
public final class EncodeSettings {
    public final Context context;

    public final String mimeType;

    public final Integer bitrate;

    public final boolean forceReencode;

    public EncodeSettings(Context context, String mimeType, Integer bitrate, boolean forceReencode) {
        this.context = context;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.forceReencode = forceReencode;
    }

    @Override
    public String toString() {
        // For example: video/mp4 bitrate 5000000 force re-encode false.
        return mimeType + " bitrate " + bitrate + " force re-encode " + forceReencode;
    }
}
