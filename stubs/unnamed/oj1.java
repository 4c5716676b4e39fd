// Stand-in for an outside library's supplier.
package unnamed;

public interface oj1 {
    Object get();
}
