/*
 * Receives the station list for one map and acts on the result code. Code -1 stores the list under
 * its mapId in the shared results map. Codes 2001 and 2010 are turned into a position update with
 * a freshly created position, direction 0 and code 2 or 3 respectively.
 */
package unnamed;

import com.galnotia.locationlib.LocationHelper;
import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.ble.PositionListener2;

import java.util.List;
import java.util.Map;

final class BeaconResultCallback implements StationCallback {

    private String mapId;
    private Map<String, List<BeaconStation>> results;
    private PositionListener2 listener;

    BeaconResultCallback(Map<String, List<BeaconStation>> map, String mapId, PositionListener2 listener) {
        this.results = map;
        this.mapId = mapId;
        this.listener = listener;
    }

    @Override
    public final void onStationsLoaded(List<BeaconStation> beaconStations, int code) {
        // Any other code is ignored, leaving the map and the listener untouched.
        if (code == -1) {
            this.results.put(this.mapId, beaconStations);
        } else if (code == 2001) {
            this.listener.onPositionChange(LocationHelper.createPosition(),
                    0.0F, 2);
        } else if (code == 2010) {
            this.listener.onPositionChange(LocationHelper.createPosition(),
                    0.0F, 3);
        }
    }
}
