package sdk;

import android.app.Activity;
import android.app.Application;

import com.galnotia.locationlib.bean.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.Map;

import io.dcloud.feature.uniapp.common.UniSDKInstance;
import io.dcloud.uniplugin.LocationModule;
import stubserver.StubServer;
import unnamed.BeaconQuery;

import static com.galnotia.locationlib.SdkTestSupport.*;

/**
 * Plays the uni-app host of the plug-in: a page (a Robolectric activity) calls LocationModule's methods,
 * the beacon map comes from the stand-in server, and the device's BLE scanner and orientation sensor
 * are Robolectric's shadows fed with a walk past the beacons of map main-library. Prints every
 * localtionSDK event.
 * Run: flock /tmp/port8080.lock mvn -q test -Dtest=PluginHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginHostExample {

    private volatile boolean fixed;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(8080);
        try {
            device();
            BeaconQuery.server = "http://127.0.0.1:8080";
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            LocationModule module = new LocationModule();
            module.mUniSDKInstance = module.mWXSDKInstance = new UniSDKInstance(page) {
                @Override
                public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                    Object data = params.get("data");
                    if (data instanceof Map && ((Map) data).get("position") instanceof Position) {
                        Map change = (Map) data;
                        Position p = (Position) change.get("position");
                        fixed |= Integer.valueOf(0).equals(change.get("code"));
                        data = String.format(Locale.ROOT, "code=%s direction=%s map=%s floor=%d x=%.2f y=%.2f distance=%.2f",
                                change.get("code"), change.get("direction"), p.mapId, p.floorId, p.x, p.y, p.distance);
                    }
                    System.out.println(eventName + " " + params.get("type") + " " + data);
                }
            };
            module.initSDK(KEY, "main-library");
            module.setScanListener(null);
            module.setDirectionListener(null);
            module.start(null);
            turn(135);
            // RSSI of beacons 1 (0,0), 2 (10,0), 3 (10,8) and 4 (0,8) on floor 1, one scan interval each.
            int[][] walk = {{-85, -75, -55, -75}, {-75, -70, -65, -70}, {-65, -70, -75, -70}, {-55, -75, -85, -75}};
            // The first place repeats until the map has come and gives a fix.
            await(() -> {
                feed(walk[0]);
                return fixed;
            });
            for (int i = 1; i < walk.length; i++) {
                feed(walk[i]);
            }
            module.pause(null);
            module.destroy(null);
        } finally {
            server.stop();
        }
    }

    private static void feed(int[] rssi) {
        for (int minor = 1; minor <= rssi.length; minor++) {
            advertise(10001, minor, rssi[minor - 1]);
        }
        tick(1000);
    }
}
