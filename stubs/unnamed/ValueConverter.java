// Stand-in for an outside library's value converter.
package unnamed;

public interface ValueConverter {
    Object convert(Object input);
}
