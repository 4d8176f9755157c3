/*
 * Orders scan results by descending rssi, so sorting puts the strongest signals first.
 */
package unnamed;

import com.galnotia.locationlib.bean.ScanData;

import java.util.Comparator;

public final class RssiComparator implements Comparator<ScanData> {

    @Override
    public final int compare(ScanData first, ScanData second) {
        return second.rssi - first.rssi;
    }
}
