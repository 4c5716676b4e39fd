// Stand-in for an outside library's per-request options provider.
package unnamed;

import java.util.Map;

public interface OptionsProvider {
    Map getOptions(OptionsRequest request);
}
