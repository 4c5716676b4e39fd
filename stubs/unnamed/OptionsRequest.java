// Stand-in for an outside library's request.
package unnamed;

public final class OptionsRequest {
}
