// Stand-in for an outside library's factory.
package unnamed;

public final class DefaultFactory implements Factory {
}
