// Stand-in for the camera library's output configuration part.
package unnamed;

public final class OutputFinalConfig {
}
