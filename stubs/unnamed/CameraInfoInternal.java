// Stand-in for the camera library's internal camera info; getCameraId() is the camera id.
package unnamed;

public interface CameraInfoInternal {
    int getCameraId();
}
