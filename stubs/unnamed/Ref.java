// Stand-in for kotlin's captured object reference.
package unnamed;

public final class Ref {
    public volatile Object value;
}
