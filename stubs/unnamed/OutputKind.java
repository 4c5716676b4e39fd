// Stand-in for the camera library's output kind.
package unnamed;

public enum OutputKind {
    p0, q0, r0, t0, u0
}
