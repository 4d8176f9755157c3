/*
 * Tests how BleLocator parses raw iBeacon advertisements, and how LollipopScanCallback filters
 * scan results and merges them into locator.devices.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.galnotia.locationlib.bean.ScanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.galnotia.locationlib.SdkTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconScanTest {

    /**
     * OTHER is a uuid outside the default scan list. Parsing must accept it, while scanning must
     * drop it.
     */
    private static final String OTHER = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";

    @Test
    public void parsesIBeaconAdvertisements() {
        device();
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        byte[] adv = iBeacon(OTHER, 10001, 258);
        // parseBeacon reads the uuid, major and minor from the bytes, and takes the rssi and
        // address from its other arguments. A minor of 258 needs both bytes of the minor field.
        ScanData s = BleLocator.parseBeacon(adv, d, -63);
        assertEquals(OTHER, s.UUID);
        assertEquals(10001, s.major);
        assertEquals(258, s.minor);
        assertEquals(-63, s.rssi);
        assertEquals("00:11:22:33:44:55", s.address);
        // Without the flags the iBeacon prefix starts two bytes earlier; a last byte of 0..10 is tenths of battery.
        byte[] bare = Arrays.copyOfRange(adv, 3, adv.length);
        bare[bare.length - 1] = 7;
        assertEquals(258, BleLocator.parseBeacon(bare, d, -63).minor);
        assertEquals(70, BleLocator.parseBeacon(bare, d, -63).battery);
        // An rssi of 0 yields no beacon.
        assertNull(BleLocator.parseBeacon(adv, d, 0));
        // Byte 8 is the 0x15 at the end of the prefix 2, 1, 6, 0x1A, 0xFF, 0x4C, 0, 2, 0x15 that
        // iBeacon writes. Changing it to 0x16 breaks the prefix, so nothing parses.
        adv[8] = 0x16;
        assertNull(BleLocator.parseBeacon(adv, d, -63));
    }

    @Test
    public void keepsScannedUuidsOnlyAndAveragesRepeats() {
        Application app = device();
        BleLocator locator = new BleLocator(app, list -> { });
        LollipopScanCallback callback = new LollipopScanCallback(locator);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // UUID.fromString turns the lower-case and upper-case uuid into the same bytes, so the
        // first two results are one beacon at one address.
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:00:00:00:00:01"),
                ScanRecord.parseFromBytes(iBeacon(BEACON_UUID.toLowerCase(), 1, 1)), -60, 0));
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:00:00:00:00:01"),
                ScanRecord.parseFromBytes(iBeacon(BEACON_UUID, 1, 1)), -70, 0));
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:00:00:00:00:02"),
                ScanRecord.parseFromBytes(iBeacon(OTHER, 1, 2)), -50, 0));
        assertEquals(1, locator.devices.size());
        // The two readings of -60 and -70 average to -65. The -50 result from OTHER is dropped
        // rather than merged.
        assertEquals(-65, locator.devices.get("00:00:00:00:00:01").rssi);
    }
}
