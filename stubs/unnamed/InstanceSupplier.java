// Stand-in for an outside library's supplier.
package unnamed;

public interface InstanceSupplier {
    Object get();
}
