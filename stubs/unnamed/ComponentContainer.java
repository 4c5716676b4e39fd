// Stand-in for the firebase component container.
package unnamed;

public interface ComponentContainer {
}
