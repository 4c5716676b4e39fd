// Stand-in for an outside library's value converter.
package unnamed;

public interface vk3 {
    Object convert(Object input);
}
