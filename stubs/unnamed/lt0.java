// Stand-in for an outside library's factory provider.
package unnamed;

public interface lt0 {
    pd3 createFactory();
}
