// Stand-in for the lifecycle library's lifecycle event.
package unnamed;

public final class y01 {
}
