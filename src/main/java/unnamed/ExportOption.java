package unnamed;

/** A callback that the caller hands to VideoRenderer.export. */
public interface ExportOption extends ExportCallback {
}
