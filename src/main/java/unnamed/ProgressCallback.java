/*
 * Callback for one phase's progress fraction as a float.
 */
package unnamed;

/** Receives a phase's progress from 0 to 1. */
public interface ProgressCallback {
    void report(float fraction);
}
