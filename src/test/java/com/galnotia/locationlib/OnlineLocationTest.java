/*
 * Runs LocationUtils against a local HTTP server that hands out maps. Maps load asynchronously, so
 * each test uses await until helper.stationBeaconList holds the map before it advertises. The
 * server is bound once for the whole class, and the static BeaconQuery.server is pointed at it
 * before each test. Listeners either format plain numbers or collect Position and status through
 * record.
 */
package com.galnotia.locationlib;

import android.app.Application;

import com.galnotia.locationlib.bean.Position;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import unnamed.BeaconQuery;

import static com.galnotia.locationlib.SdkTestSupport.*;
import static org.junit.Assert.*;

/** Maps from the beacon service's stand-in on port 8080 (run under flock /tmp/port8080.lock). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineLocationTest {

    /**
     * The field is static so that one server holds port 8080 for all tests in the class.
     */
    private static StubServer server;
    private final List<Position> fixes = Collections.synchronizedList(new ArrayList<Position>());
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(8080);
    }

    @Before
    public void pointAtServer() {
        // This is set before every test because the field is static and outlives each test.
        BeaconQuery.server = "http://127.0.0.1:8080";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void record(Position p, float direction, int code) {
        fixes.add(p);
        codes.add(code);
    }

    @Test
    public void singleMapPositionsFromBleScans() throws Exception {
        final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        LocationUtils utils = new LocationUtils(device(), KEY, "main-library",
                (x, y, floor, direction, code, distance) -> reports.add(code + ":" + x + "," + y + "@" + floor));
        utils.init();
        utils.start();
        // Waits for the map so that the advertisement below is placed against it.
        await(() -> utils.helper.stationBeaconList.containsKey("main-library"));
        advertise(10001, 3, -59);
        tick(1000);
        assertEquals("[0:10.0,8.0@1]", reports.toString());
        utils.destory();
    }

    @Test
    public void multiMapTakesTheMapOfTheStrongestKnownBeacon() throws Exception {
        // Passing several map ids loads each of them, and the await below waits until both are
        // present.
        LocationUtils utils = new LocationUtils(this::record, device(), KEY, "main-library", "branch-xh");
        utils.init();
        utils.start();
        await(() -> utils.helper.stationBeaconList.size() == 2);
        // 10001/99 at -40 is the loudest, yet the expected fix is branch-xh at (6, 6), the place
        // of 10002/3 at -60. So neither 10001/99 nor 10001/1 decides the map.
        advertise(10001, 99, -40);
        advertise(10002, 3, -60);
        advertise(10001, 1, -70);
        tick(1000);
        assertEquals("[0]", codes.toString());
        assertEquals("branch-xh", fixes.get(0).mapId);
        assertEquals(6, fixes.get(0).x, 0);
        assertEquals(6, fixes.get(0).y, 0);
        utils.destory();
    }

    @Test
    public void mapErrorsAndExpMode() throws Exception {
        Application app = device();
        new LocationUtils(this::record, app, "no-such-key", "main-library");
        // Each await holds until its error arrives, which keeps the codes in the order [2, 3].
        await(() -> codes.size() == 1);
        new LocationUtils(this::record, app, KEY, "no-such-map");
        await(() -> codes.size() == 2);
        assertEquals("[2, 3]", codes.toString());
        // The exp map is served only to exp mode.
        try {
            LocationPresenter.setExpMode();
            LocationUtils exp = new LocationUtils(this::record, app, KEY, "exp-hall");
            await(() -> exp.helper.stationBeaconList.containsKey("exp-hall"));
        } finally {
            // BeaconQuery's fields are static and outlive this test, so useTestServer is cleared
            // here even when the await times out.
            BeaconQuery.useTestServer = false;
        }
    }
}
