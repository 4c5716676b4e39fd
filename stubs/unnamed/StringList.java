// Stand-in for the protobuf runtime's string list.
package unnamed;

import java.util.ArrayList;

public final class StringList extends ArrayList<String> {
}
