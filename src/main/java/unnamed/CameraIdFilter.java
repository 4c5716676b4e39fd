package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CameraIdFilter
        implements ks {

    public final int CameraId;

    public CameraIdFilter(int CameraId) {
        this.CameraId = CameraId;
    }

    @Override
    public final ArrayList filterCameras(List list) {
        ArrayList arrayList = new ArrayList();
        for (Object info : list) {
            ol4.a("The camera info doesn't contain internal implementation.", info instanceof bt);
            if (((bt) info).b() == this.CameraId) {
                arrayList.add(info);
            }
        }
        return arrayList;
    }
}
