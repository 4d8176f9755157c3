/*
 * Does the same work as LegacyScanCallback for the Lollipop scanner API, and ignores results
 * without a scan record. The record bytes go through BleLocator.parseBeacon, and beacons with a
 * listed UUID are added to the locator's devices or have their rssi averaged with the stored
 * value. Only rssi changes for a known address, so other fields keep their first values.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.galnotia.locationlib.bean.ScanData;

final class LollipopScanCallback extends ScanCallback {
    private BleLocator locator;

    LollipopScanCallback(BleLocator locator) {
        this.locator = locator;
    }

    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result != null && result.getScanRecord() != null) {
            ScanData scanData = BleLocator.parseBeacon(result.getScanRecord().getBytes(),
                    result.getDevice(), result.getRssi());
            if (scanData != null) {
                boolean uuidMatches = false;
                for (String uuid : LocationConstants.uuids)
                    if (uuid.equalsIgnoreCase(scanData.UUID)) {
                        uuidMatches = true;
                        break;
                    }
                if (uuidMatches) {
                    ScanData device = locator.devices.get(scanData.address);
                    if (device != null)
                        device.rssi = (device.rssi + scanData.rssi) / 2;
                    else
                        locator.devices.put(scanData.address, scanData);
                }
            }
        }
    }
}
