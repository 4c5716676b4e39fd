// Stand-in for the datastore library's preference key.
package unnamed;

public final class pc2 {
    public final String a;

    public pc2(String name) {
        this.a = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof pc2 && ((pc2) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
