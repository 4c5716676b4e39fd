/*
 * Reads a file's duration through MediaMetadataRetriever, which try-with-resources closes.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

public final class MediaDurations {
    /** The file's duration in µs, or 0 when it is unknown or the file can't be read. */
    public static long durationUs(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds, so 1500 becomes 1,500,000 µs; a non-numeric
            // value throws and is caught as 0.
            return ms != null ? Long.parseLong(ms) * 1000L : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }
}
