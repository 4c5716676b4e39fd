// Stand-in for the firebase component factory.
package unnamed;

public interface u81 {
    Object create(e40 container);
}
