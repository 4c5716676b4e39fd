/*
 * Maps an output extension to a container MIME type.
 */
package unnamed;

public final class PathUtils {
    /** The container MIME type for an output extension; mp4 for one it doesn't know. */
    public static String mimeTypeFor(String extension) {
        // Null becomes the empty string and case is ignored, so MKV gives video/x-matroska and
        // null falls to video/mp4.
        switch (extension == null ? "" : extension.toLowerCase()) {
            case "webm":
                return "video/webm";
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "mov":
                return "video/quicktime";
            default:
                return "video/mp4";
        }
    }
}
