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
        ScanData devin = BleLocator.parseBeacon(scanRecord, bluetoothDevice, rssi);
        if (devin != null) {
            boolean bbkk = false;
            for (String uuid : LocationConstants.uuids)
                if (uuid.equalsIgnoreCase(devin.UUID)) {
                    bbkk = true;
                    break;
                }
            if (bbkk) {
                ScanData device2 = locator.devices.get(devin.address);
                if (device2 != null)
                    device2.rssi = (device2.rssi + devin.rssi) / 2;
                else
                    locator.devices.put(devin.address, devin);
            }
        }
    }
}
