/*
 * Receives the loaded stations, or null together with an error code.
 */
package unnamed;

import com.galnotia.locationlib.bean.BeaconStation;

import java.util.List;

public interface StationCallback {
    void onStationsLoaded(List<BeaconStation> stations, int errCode);
}
