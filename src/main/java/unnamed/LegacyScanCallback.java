/*
 * Decodes pre-Lollipop BLE scan results with BleLocator.parseBeacon and keeps only beacons whose
 * UUID matches an entry of LocationConstants.uuids, ignoring case. A known address has its stored
 * rssi averaged with the new reading by integer division, so -70 and -61 give -65. A new address
 * is stored as is.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.galnotia.locationlib.bean.ScanData;

final class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    private BleLocator locator;

    LegacyScanCallback(BleLocator locator) {
        this.locator = locator;
    }

    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        ScanData scanData = BleLocator.parseBeacon(scanRecord, bluetoothDevice, rssi);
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
