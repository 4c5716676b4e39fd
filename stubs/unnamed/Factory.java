// Stand-in for an outside library's factory type.
package unnamed;

public interface Factory {
}
