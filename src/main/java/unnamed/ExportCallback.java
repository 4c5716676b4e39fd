/*
 * Single-method callback taking an untyped value, shared by progress, completion and error
 * reporting.
 */
package unnamed;

/**
 * Receives an export's progress (a Double from 0 to 1), its output path or its error message.
 */
public interface ExportCallback {
    void invoke(Object value);
}
