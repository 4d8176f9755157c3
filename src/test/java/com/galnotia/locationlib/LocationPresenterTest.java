/*
 * Robolectric tests of OfflineLocationUtils, a LocationPresenter, over a map built by
 * SdkTestSupport. In that map beacon 1 is at (0,0), beacon 2 at (10,0) and beacon 3 at (10,8) on
 * floor 1, and beacon 5 gives (0,0) on floor 2. Most tests feed scan batches straight to the
 * presenter's helper through fix and compare the last report. A report is formatted as
 * "code:x,y@floor": code 0 is a fix, while code 1 with (0,0)@0 means no fix was made. The last
 * test goes through init, start and the scan timer instead, using advertise, tick and turn.
 */
package com.galnotia.locationlib;

import android.app.Application;

import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.LocationConstants;

import static com.galnotia.locationlib.SdkTestSupport.*;
import static org.junit.Assert.*;

/** Each switch of LocationPresenter through the positions that it changes, and the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPresenterTest {

    /**
     * Synchronized because, in the timer-driven test, reports may arrive from threads other than
     * the test's.
     */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private float direction;

    /**
     * Each call builds a new presenter whose listener records the direction and the report;
     * Locale.ROOT keeps the decimal point a dot.
     */
    private OfflineLocationUtils presenter() throws Exception {
        return new OfflineLocationUtils(device(), mapFile(KEY, "m1", BEACONS), KEY, "m1", (Position p, float d, int code) -> {
            direction = d;
            reports.add(String.format(Locale.ROOT, "%d:%.1f,%.1f@%d", code, p.x, p.y, p.floorId));
        });
    }

    /** Feeds one scan batch to the presenter's helper and returns what it reported. */
    private String fix(LocationPresenter presenter, ScanData... batch) {
        // Returns the newest report, so a batch that produced no report would return the previous
        // one.
        presenter.helper.getPosition(scans(batch));
        return reports.get(reports.size() - 1);
    }

    @Test
    public void movingBlendsHalfAndAbsoluteStaticHoldsTheFix() throws Exception {
        OfflineLocationUtils u = presenter();
        u.enableAbsoluteStatic();
        // The first fix has nothing to blend with, so it is beacon 3's position as it is.
        assertEquals("0:10.0,8.0@1", fix(u, scan(10001, 3, -59)));
        // Moving: {0.5, 0.5} of the old fix and the new one at beacon 1 (0,0).
        assertEquals("0:5.0,4.0@1", fix(u, scan(10001, 1, -59)));
        // Still for over 3 s: the forced-static {1, 0} keeps the old fix.
        Thread.sleep(3100);
        assertEquals("0:5.0,4.0@1", fix(u, scan(10001, 1, -59)));
        // Still with the default static {0.9, 0.1}.
        u.disableAbsoluteStatic();
        // 0.9 × (5,4) + 0.1 × (0,0) gives (4.5,3.6).
        assertEquals("0:4.5,3.6@1", fix(u, scan(10001, 1, -59)));
    }

    @Test
    public void carModeTakesEachFixAsItIs() throws Exception {
        OfflineLocationUtils u = presenter();
        u.enableCarMode();
        fix(u, scan(10001, 3, -59));
        // In car mode the new fix at beacon 1 replaces (10,8) with no blending.
        assertEquals("0:0.0,0.0@1", fix(u, scan(10001, 1, -59)));
        u.disableCarMode();
        assertEquals("0:2.5,2.0@1", fix(u, scan(10001, 3, -59)));
        // Interpolated mode is only toggled here; its flag follows each call.
        u.enableInterpolatedMode();
        assertTrue(u.isInterpolatedMode());
        u.disableInterpolatedMode();
        assertFalse(u.isInterpolatedMode());
    }

    @Test
    public void nearbyModeDropsBeaconsFarFromTheLastFix() throws Exception {
        OfflineLocationUtils u = presenter();
        u.enableNearbyMode();
        fix(u, scan(10001, 3, -59));
        // Beacon 1 (0,0) is over 10 m from (10,8), beacon 2 (10,0) is not: without the mode 7.5,4.0.
        assertEquals("0:10.0,4.0@1", fix(u, scan(10001, 1, -59), scan(10001, 2, -59)));
    }

    @Test
    public void strictValuesFilterBeaconsAndFixes() throws Exception {
        OfflineLocationUtils weak = presenter();
        weak.setStrictRssi(-80);
        // At -90 the only beacon is weaker than the -80 limit, so it is dropped and no fix is
        // made; -70 passes.
        assertEquals("1:0.0,0.0@0", fix(weak, scan(10001, 1, -90)));
        assertEquals("0:10.0,8.0@1", fix(weak, scan(10001, 3, -70)));

        OfflineLocationUtils one = presenter();
        one.setStrictSize(1);
        fix(one, scan(10001, 3, -59));
        // Only one beacon is kept, here beacon 1 at -59 over beacon 2 at -60; (0,0) blended half
        // and half with (10,8) gives (5,4).
        assertEquals("0:5.0,4.0@1", fix(one, scan(10001, 1, -59), scan(10001, 2, -60)));

        OfflineLocationUtils near = presenter();
        near.setStrictDistance(0.5);
        fix(near, scan(10001, 3, -59));
        // The nearest beacon is about 1 m away.
        assertEquals("1:0.0,0.0@0", fix(near, scan(10001, 1, -59)));
    }

    @Test
    public void checkTimeExpiresTheLastFix() throws Exception {
        OfflineLocationUtils u = presenter();
        // After 100 ms the last fix expires, so the next one is taken as it is, without blending.
        u.setCheckTime(100);
        fix(u, scan(10001, 3, -59));
        Thread.sleep(150);
        assertEquals("0:0.0,0.0@1", fix(u, scan(10001, 1, -59)));
    }

    @Test
    public void floorChangesAfterMoreThanFloorCountReadingsInARow() throws Exception {
        OfflineLocationUtils u = presenter();
        u.setChangeFloorCount(1);
        fix(u, scan(10001, 3, -59));
        // One floor-2 reading is not more than the count of 1, so the floor-1 fix stays.
        assertEquals("0:10.0,8.0@1", fix(u, scan(10001, 5, -50)));
        // A reading of the current floor starts the count again.
        assertEquals("0:10.0,8.0@1", fix(u, scan(10001, 3, -59)));
        assertEquals("0:10.0,8.0@1", fix(u, scan(10001, 5, -50)));
        // The second floor-2 reading in a row exceeds the count, and the fix jumps to floor 2 as
        // it is.
        assertEquals("0:0.0,0.0@2", fix(u, scan(10001, 5, -50)));
    }

    @Test
    public void scanTimeUuidsAndListeners() throws Exception {
        OfflineLocationUtils u = presenter();
        final List<String> batches = Collections.synchronizedList(new ArrayList<String>());
        final List<Float> directions = new ArrayList<>();
        // Each scan batch is recorded as the concatenated minors it held.
        u.setScanListener(list -> {
            StringBuilder minors = new StringBuilder();
            for (ScanData d : list) minors.append(d.minor);
            batches.add(minors.toString());
        });
        u.setDirectionListener(directions::add);
        u.init();
        u.setBleScanTime(200);
        u.start();
        advertise(10001, 3, -59);
        tick(1000);
        tick(200);
        // Two batches so far, each holding only beacon 3.
        assertEquals("[3, 3]", batches.toString());
        String[] uuids = LocationConstants.uuids;
        try {
            // setScanUuids changes the static LocationConstants.uuids, so finally restores the old
            // array for other tests.
            LocationPresenter.setScanUuids("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0");
            advertise(10001, 1, -59);
            advertise("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 10001, 2, -59);
            tick(200);
            // Only the beacon advertised under the chosen UUID appears in the third batch.
            assertEquals("2", batches.get(2));
        } finally {
            LocationConstants.uuids = uuids;
        }
        // The turn reaches the direction listener and, through the report listener, the stored
        // direction.
        turn(90);
        assertEquals("[90.0]", directions.toString());
        u.setScanListener(null);
        int count = reports.size();
        tick(200);
        // With the scan listener removed no batch is recorded, yet a report is still made.
        assertEquals(3, batches.size());
        assertEquals(count + 1, reports.size());
        assertEquals(90, direction, 0);
        u.destory();
        // Started again after destory, it scans again.
        u.init();
        u.start();
        advertise(10001, 3, -59);
        tick(1000);
        assertEquals(count + 2, reports.size());
        u.destory();
    }
}
