// Stand-in for the camera library's internal camera info; b() is the camera id.
package unnamed;

public interface CameraInfoInternal {
    int b();
}
