// Stand-in for the camera library's camera filter interface.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface CameraFilter {
    ArrayList filterCameras(List cameras);
}
