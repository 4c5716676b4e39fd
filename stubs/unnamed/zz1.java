// Stand-in for an outside library's factory.
package unnamed;

public final class zz1 implements pd3 {
}
