// Stand-in for the datastore library's registry.
package unnamed;

public final class dd1 implements i82 {
    public final ad1 scope;

    public final wc1 config;

    public dd1(ad1 scope, wc1 config) {
        this.scope = scope;
        this.config = config;
    }
}
