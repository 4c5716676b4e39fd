// Stand-in for the datastore library's serializer default.
package unnamed;

public interface oo0 {
    a32 getDefaultConfig();
}
