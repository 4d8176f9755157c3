/*
 * Turns beacon map data into BeaconStation lists, one list per map id. The static loaders fill a
 * caller's map set keyed by map id: loadMaps hands each id to BeaconQuery with a
 * BeaconResultCallback, parseMap decrypts and checks one response text, and loadMapsFromAssets
 * runs the same checks on encrypted files bundled as assets. An instance serves a single query as
 * its ResponseCallback. Its onSuccess parses the plain JSON reply and passes the stations, or an
 * error code, to the stored StationCallback, and its onFailure schedules the query again. The
 * static paths report failures to a PositionListener2 as a LocationHelper.createPosition() result
 * with 0f and a status code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.galnotia.locationlib.LocationHelper;
import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.ble.PositionListener2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconMapLoader implements ResponseCallback {
    /**
     * MapLoadTask reads these four fields back to repeat the same query after onFailure.
     */
    final String appKey;
    final String mapId;
    final StationCallback callback;
    final Context context;

    BeaconMapLoader(StationCallback callback, String mapId, Context context, String appKey) {
        this.callback = callback;
        this.mapId = mapId;
        this.context = context;
        this.appKey = appKey;
    }

    /**
     * Reads the asset named mapId plus ".txt" as UTF-8. The buffer is sized from available() and
     * filled with one read. Any exception, such as a missing asset, returns an empty string, and
     * the stream is closed either way.
     */
    private static String readAsset(Context context, String mapId) {
        BufferedInputStream bis = null;
        try {
            InputStream is = context.getAssets().open(mapId + ".txt");
            bis = new BufferedInputStream(is);
            byte[] bytes = new byte[bis.available()];
            bis.read(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        } finally {
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Clears mapSet before sending one BeaconQuery request per map id, so entries from an earlier
     * load are gone even if the new requests fail. A null mapSet does nothing, and null mapIds
     * only clears the map.
     */
    public static void loadMaps(PositionListener2 listener, Context context, String key, Map<String, List<BeaconStation>> mapSet, String... mapIds) {
        if (mapSet != null) {
            mapSet.clear();
            if (mapIds != null)
                for (String mapId : mapIds)
                    BeaconQuery.queryBeacons(context, key, mapId,
                            new BeaconResultCallback(mapSet, mapId, listener));
        }
    }

    /**
     * Fills mapSet[mapId] from an encrypted response after checking that its key and mapId fields
     * equal the ones requested. An empty or different key gives code 2, a different map id gives
     * 3, and an empty data array gives 4. Any exception from decryption, JSON parsing or a missing
     * field gives 5. Nothing happens when mapSet or mapId is null.
     */
    public static void parseMap(PositionListener2 listener, String key, String mapId, Map<String, List<BeaconStation>> mapSet,
                                String result) {
        if (mapSet != null && mapId != null) {
            try {
                result = BleLocator.decrypt(result);
                JSONObject response = new JSONObject(result);
                String keyReturn = response.getString("key");
                String mapIdReturn = response.getString("mapId");
                if (!TextUtils.isEmpty(key) && key.equals(keyReturn))
                    if (!TextUtils.isEmpty(mapId) && mapId.equals(mapIdReturn)) {
                        // getJSONArray throws when data is absent, so that case ends in code 5
                        // rather than 4.
                        JSONArray beacons = response.getJSONArray("data");
                        if (beacons != null && beacons.length() != 0) {
                            List<BeaconStation> list = new ArrayList<>();
                            for (int j = 0; j < beacons.length(); j++) {
                                // A malformed entry is logged and skipped so the rest of the array
                                // still loads. Entries with major 0 or below are dropped.
                                try {
                                    JSONObject beacon = beacons.getJSONObject(j);
                                    BeaconStation station = new BeaconStation();
                                    station.mapId = mapId;
                                    station.major = beacon.getInt("major");
                                    station.minor = beacon.getInt("minor");
                                    station.floorId = beacon.getInt("groupId");
                                    station.x = beacon.getDouble("posX");
                                    station.y = beacon.getDouble("posY");
                                    station.rssioffset = beacon.getInt("rssioffset");
                                    if (station.major > 0)
                                        list.add(station);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Replaces any earlier list for this id. The list can be empty if
                            // every entry was dropped.
                            mapSet.put(mapId, list);
                        } else
                            listener.onPositionChange(LocationHelper.createPosition(), 0f, 4);
                    } else
                        listener.onPositionChange(LocationHelper.createPosition(), 0f, 3);
                else
                    listener.onPositionChange(LocationHelper.createPosition(), 0f, 2);
            } catch (Exception e) {
                listener.onPositionChange(LocationHelper.createPosition(), 0f, 5);
            }
        }
    }

    /**
     * Applies the same parsing and checks as parseMap, but the encrypted text for each map id
     * comes from its asset file. An empty or unreadable asset fails in decrypt or in the JSON
     * parse and lands in the catch below.
     */
    public static void loadMapsFromAssets(PositionListener2 listener, Context context, String key,
                                          Map<String, List<BeaconStation>> mapSet, String... mapIds) {
        if (mapSet != null && mapIds != null)
            for (String mapId : mapIds) {
                try {
                    String result = readAsset(context, mapId);

                    result = BleLocator.decrypt(result);
                    JSONObject response = new JSONObject(result);

                    String keyReturn = response.getString("key");
                    String mapIdReturn = response.getString("mapId");

                    // A key, map id or data mismatch ends loading of all remaining maps
                    if (!TextUtils.isEmpty(key) && key.equals(keyReturn))
                        if (!TextUtils.isEmpty(mapId) && mapId.equals(mapIdReturn)) {
                            JSONArray beacons = response.getJSONArray("data");
                            if (beacons != null && beacons.length() != 0) {
                                List<BeaconStation> list = new ArrayList<>();
                                for (int j = 0; j < beacons.length(); j++) {
                                    try {
                                        JSONObject beacon = beacons.getJSONObject(j);
                                        BeaconStation station = new BeaconStation();
                                        station.mapId = mapId;
                                        station.major = beacon.getInt("major");
                                        station.minor = beacon.getInt("minor");
                                        station.floorId = beacon.getInt("groupId");
                                        station.x = beacon.getDouble("posX");
                                        station.y = beacon.getDouble("posY");
                                        station.rssioffset = beacon.getInt("rssioffset");
                                        if (station.major > 0)
                                            list.add(station);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                mapSet.put(mapId, list);
                            } else {
                                listener.onPositionChange(LocationHelper.createPosition(), 0f, 4);
                                return;
                            }
                        } else {
                            listener.onPositionChange(LocationHelper.createPosition(), 0f, 3);
                            return;
                        }
                    else {
                        listener.onPositionChange(LocationHelper.createPosition(), 0f, 2);
                        return;
                    }
                } catch (Exception e) {
                    // Unlike a mismatch, an exception reports code 5 and the loop goes on to the
                    // next map id.
                    listener.onPositionChange(LocationHelper.createPosition(), 0f, 5);
                }

            }
    }

    /**
     * Retries by posting a MapLoadTask to BeaconQuery.mainHandler after 3000 ms. The retry passes
     * the stored StationCallback to queryBeacons, not this loader.
     */
    @Override
    public final void onFailure() {
        BeaconQuery.mainHandler.postDelayed(new MapLoadTask(this), 3000);
    }

    /**
     * Parses an unencrypted JSON reply. An errcode of 2010 or 2001 goes straight to the callback
     * with a null list. A reply without errcode, or any other parse failure, gives null with 9999.
     * Otherwise each data entry with major above 0 becomes a station, and the list is delivered
     * with code -1 even when it is empty.
     */
    @Override
    public final void onSuccess(String result) {
        List<BeaconStation> list = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(result);
            try {
                int errcode = response.getInt("errcode");
                if (errcode == 2010 || errcode == 2001) {
                    callback.onStationsLoaded(null, errcode);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onStationsLoaded(null, 9999);
                return;
            }
            JSONArray beacons = response.getJSONArray("data");
            for (int j = 0; j < beacons.length(); j++) {
                try {
                    JSONObject beacon = beacons.getJSONObject(j);
                    BeaconStation station = new BeaconStation();
                    station.major = beacon.getInt("major");
                    station.minor = beacon.getInt("minor");
                    station.floorId = beacon.getInt("groupId");
                    station.x = beacon.getDouble("posX");
                    station.y = beacon.getDouble("posY");
                    station.rssioffset = beacon.getInt("rssioffset");
                    // The map id comes from this loader, because reply entries carry none.
                    station.mapId = mapId;
                    if (station.major > 0)
                        list.add(station);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onStationsLoaded(null, 9999);
            return;
        }
        callback.onStationsLoaded(list, -1);
    }
}
