/*
 * Drives LocationModule, the uni-app plug-in, through one page's sequence of calls and checks the
 * global event that each call fires. The anonymous UniSDKInstance turns every
 * fireGlobalEventCallback into a "type=data" string, and flattens a Position payload to
 * code:mapId,x,y@floor. last() reads the newest event. Most calls are checked right after they
 * return. The position fix needs the map from the local HTTP server, so it is awaited.
 */
package io.dcloud.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.galnotia.locationlib.bean.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.common.UniSDKInstance;
import stubserver.StubServer;
import unnamed.BeaconQuery;

import static com.galnotia.locationlib.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in's methods as a uni-app page calls them (the beacon service's stand-in runs on 8080: use flock). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationModuleTest {

    /**
     * The list is synchronized because positioning events may arrive off the test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void eachMethodFiresItsEvent() throws Exception {
        // The server is started inside the test, with stop in finally, so the port is freed even
        // when an assert fails.
        StubServer server = StubServer.start(8080);
        try {
            device();
            BeaconQuery.server = "http://127.0.0.1:8080";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LocationModule module = new LocationModule();
            // Both instance fields point at the same recorder, so events reach it whichever field
            // the module uses.
            module.mUniSDKInstance = module.mWXSDKInstance = new UniSDKInstance(activity) {
                @Override
                public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                    // Every event is expected under this one event name, with its kind carried in
                    // params' type.
                    assertEquals("localtionSDK", eventName);
                    Object data = params.get("data");
                    if (data instanceof Map && ((Map) data).get("position") != null) {
                        Position p = (Position) ((Map) data).get("position");
                        data = ((Map) data).get("code") + ":" + p.mapId + "," + p.x + "," + p.y + "@" + p.floorId;
                    }
                    events.add(params.get("type") + "=" + data);
                }
            };
            // initSDK must ask the activity for fine location permission, as the next assert
            // checks.
            module.initSDK(KEY, "main-library");
            assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.ACCESS_FINE_LOCATION));
            assertEquals("init=true", last());
            module.setScanListener(null);
            assertEquals("scanBufferListener=true", last());
            module.setDirectionListener(null);
            assertEquals("directionListener=true", last());
            module.start(null);
            assertEquals("status=true", last());
            // This orientation event comes through as a direction event because
            // setDirectionListener was called above.
            turn(45);
            assertEquals("direction=45.0", last());
            // Scans until the map has come and a fix is reported.
            await(() -> {
                // Each round advertises afresh and advances one second, and await idles the main
                // looper between rounds for up to 10 s.
                advertise(10001, 3, -59);
                tick(1000);
                return last().startsWith("positionChange=0");
            });
            // Scan buffer events carry the scanned major and minor as a map.
            assertTrue(events.contains("scanBuffer={minor=3, major=10001}"));
            assertEquals("positionChange=0:main-library,10.0,8.0@1", last());
            String[][] calls = {{"enableCarMode", "carMode=true"}, {"disableCarMode", "carMode=false"},
                    {"enableAbsoluteStatic", "absoluteStatic=true"}, {"disableAbsoluteStatic", "absoluteStatic=false"},
                    {"pause", "status=false"}, {"destroy", "destroy=true"}};
            module.disableScanListener();
            assertEquals("scanBufferListener=false", last());
            module.disableDirectionListener();
            assertEquals("directionListener=false", last());
            for (String[] call : calls) {
                // Each method takes one UniJSCallback. Passing null leaves the global event as the
                // only sign of the result. destroy runs last, after pause.
                LocationModule.class.getMethod(call[0], io.dcloud.feature.uniapp.bridge.UniJSCallback.class).invoke(module, (Object) null);
                assertEquals(call[1], last());
            }
        } finally {
            server.stop();
        }
    }
}
