/*
 * Keeps only the camera infos whose camera id equals the id given at construction, checking that
 * each element is a CameraInfoInternal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CameraIdFilter
        implements CameraFilter {

    public final int cameraId;

    public CameraIdFilter(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Input order is kept, and an empty list gives an empty result.
     */
    @Override
    public final ArrayList filterCameras(List list) {
        ArrayList arrayList = new ArrayList();
        for (Object info : list) {
            Preconditions.checkArgument("The camera info doesn't contain internal implementation.",
                    info instanceof CameraInfoInternal);
            if (((CameraInfoInternal) info).getCameraId() == this.cameraId) {
                arrayList.add(info);
            }
        }
        return arrayList;
    }
}
