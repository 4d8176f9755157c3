/*
 * Fetches the beacon list for a map. It posts the app key and map id as a form to the beacon
 * service, using the test endpoint when useTestServer is set. The reply goes to a BeaconMapLoader
 * built with the callback, map id, context and key.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class BeaconQuery {
	public static boolean useTestServer = false;
	public static String server = "https://beacon-service.example";
	static Handler mainHandler = new Handler();

	public static void queryBeacons(Context context, String appkey,
			String mapId, StationCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", appkey);
		map.put("mapId", mapId);
		String url;
		if (useTestServer) {
			url = server + "/index.php?r=beacon/getbeaconbyexp";
		} else {
			url = server + "/index.php?r=beacon/getbeacon";
		}
		ResponseCallback listener = new BeaconMapLoader(callback,
				mapId, context, appkey);
		HttpUtils.postForm(context, url, listener, map);
	}
}
