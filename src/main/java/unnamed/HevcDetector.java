/*
 * Probes a media file's tracks with MediaExtractor to tell whether it carries 10-bit HEVC video.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

public final class HevcDetector {
    /** Whether the file has an HEVC video track of a Main10 profile; false when unreadable. */
    public static boolean isHevc10Bit(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // Scans every track and returns at the first HEVC one whose profile is any Main10
            // variant; tracks without a profile key are skipped.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(format.getString(MediaFormat.KEY_MIME))
                        && format.containsKey(MediaFormat.KEY_PROFILE)) {
                    int profile = format.getInteger(MediaFormat.KEY_PROFILE);
                    if (profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                            || profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10
                            || profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including the early returns, so the extractor is released each
            // time.
            extractor.release();
        }
    }
}
