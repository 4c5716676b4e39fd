// Stand-in for the firebase component factory.
package unnamed;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
