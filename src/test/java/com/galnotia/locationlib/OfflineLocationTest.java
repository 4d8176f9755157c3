/*
 * Tests OfflineLocationUtils, which positions from a map that is either passed in as an encrypted
 * string or read from the assets. It runs on Robolectric's Bluetooth with a clock the test
 * advances. Each test builds presenters whose listener, record, collects the reported Position and
 * status code. A test then either sends iBeacon advertisements through the LE scanner shadow and
 * advances time with tick, or passes scan lists straight to helper.getPosition. In the asserts,
 * each fix's floorId equals the groupId of the beacon that placed it.
 */
package com.galnotia.locationlib;

import android.app.Application;

import com.galnotia.locationlib.bean.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.galnotia.locationlib.SdkTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineLocationTest {

    /**
     * The lists are synchronized because the listener can be called off the test thread while the
     * test reads them.
     */
    private final List<Position> fixes = Collections.synchronizedList(new ArrayList<Position>());
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());

    private void record(Position p, float direction, int code) {
        fixes.add(p);
        codes.add(code);
    }

    @Test
    public void mapFileGivesPositionsFromBleScans() throws Exception {
        Application app = device();
        // This form takes the map string first. advertise reaches only scans that are already
        // running, so init and start must come before it.
        OfflineLocationUtils utils = new OfflineLocationUtils(app, mapFile(KEY, "m1", BEACONS), KEY, "m1", this::record);
        utils.init();
        utils.start();
        // In BEACONS, minor 3 sits at (10, 8) and minor 1 at (0, 0), both in group 1. At -59
        // against -80, minor 3 is the stronger.
        advertise(10001, 3, -59);
        advertise(10001, 1, -80);
        // One second lets the scan tick fall due, and exactly one fix with status 0 is expected
        // from it.
        tick(1000);
        // The first fix is the place of the strongest beacon.
        assertEquals("[0]", codes.toString());
        assertEquals(10, fixes.get(0).x, 0);
        assertEquals(8, fixes.get(0).y, 0);
        assertEquals(1, fixes.get(0).floorId);
        assertEquals("m1", fixes.get(0).mapId);
        utils.destory();
    }

    @Test
    public void rssiOffsetsPickTheStrongestBeacon() throws Exception {
        String beacons = "[{\"major\":10001,\"minor\":1,\"groupId\":1,\"posX\":0,\"posY\":8,\"rssioffset\":-10},"
                + "{\"major\":10001,\"minor\":5,\"groupId\":2,\"posX\":10,\"posY\":0,\"rssioffset\":0}]";
        // Neither init nor start is called, because getPosition works on the scan list it is given
        // and needs no Bluetooth.
        OfflineLocationUtils utils = new OfflineLocationUtils(device(), mapFile(KEY, "m1", beacons), KEY, "m1", this::record);
        // -60 with its offset of -10 is weaker than -65: the first fix is the second beacon's place.
        utils.helper.getPosition(scans(scan(10001, 1, -60), scan(10001, 5, -65)));
        // Floor 2 is the groupId of minor 5, and x 10 is its posX.
        assertEquals(2, fixes.get(0).floorId);
        assertEquals(10, fixes.get(0).x, 0);
    }

    @Test
    public void assetMapsServeBothListenerForms() throws Exception {
        Application app = device();
        final List<String> plain = new ArrayList<>();
        // This constructor takes a six-argument listener of plain numbers and no map string, so
        // the map comes from the asset named main-library.
        OfflineLocationUtils first = new OfflineLocationUtils(app,
                (x, y, floor, direction, code, distance) -> plain.add(code + ":" + x + "," + y + "@" + floor),
                KEY, "main-library");
        // The listener-first form reports Position objects. Both presenters scan through the same
        // LE scanner shadow, so one advertisement reaches both.
        OfflineLocationUtils second = new OfflineLocationUtils(this::record, app, KEY, "main-library");
        first.init();
        second.init();
        first.start();
        second.start();
        advertise(10001, 7, -59);
        tick(1000);
        // In this asset, minor 7 lies at (10, 8) on floor 2.
        assertEquals("[0:10.0,8.0@2]", plain.toString());
        assertEquals("[0]", codes.toString());
        assertEquals(2, fixes.get(0).floorId);
        first.destory();
        second.destory();
    }

    @Test
    public void mapErrorsAreReportedAsStatus() throws Exception {
        Application app = device();
        // The test expects these statuses: 2 for a map made under another key, 3 for another map
        // id, 4 for an empty beacon list, and 5 both for text that won't decrypt and for a missing
        // asset. No tick or await comes in between, so each status must be reported by the time
        // its constructor returns.
        new OfflineLocationUtils(app, mapFile("other-key", "m1", BEACONS), KEY, "m1", this::record);
        new OfflineLocationUtils(app, mapFile(KEY, "m2", BEACONS), KEY, "m1", this::record);
        new OfflineLocationUtils(app, mapFile(KEY, "m1", "[]"), KEY, "m1", this::record);
        new OfflineLocationUtils(app, "not a map", KEY, "m1", this::record);
        new OfflineLocationUtils(this::record, app, KEY, "no-such-asset");
        assertEquals("[2, 3, 4, 5, 5]", codes.toString());
        // A presenter whose map failed reports status 4 for every scan.
        OfflineLocationUtils utils = new OfflineLocationUtils(app, "not a map", KEY, "m1", this::record);
        utils.helper.getPosition(scans(scan(10001, 3, -59)));
        assertEquals(4, (int) codes.get(codes.size() - 1));
    }
}
