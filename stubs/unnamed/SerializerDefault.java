// Stand-in for the datastore library's serializer default.
package unnamed;

public interface SerializerDefault {
    Preferences getDefaultConfig();
}
