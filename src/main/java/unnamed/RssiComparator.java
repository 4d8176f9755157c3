package unnamed;

import com.galnotia.locationlib.LocationHelper;
import com.galnotia.locationlib.bean.ScanData;

import java.util.Comparator;

public final class RssiComparator implements Comparator {
    public RssiComparator(LocationHelper helper) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ScanData blescandata = (ScanData) obj;
        // Strongest signal first: an rssi of -50 sorts before -70.
        return ((ScanData) obj2).rssi - blescandata.rssi;
    }
}
