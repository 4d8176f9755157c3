/*
 * Reacts to system broadcasts for the locator. Bluetooth turning off stops scanning and turning on
 * restarts it. A location provider change restarts scanning when GPS has just become enabled while
 * Bluetooth is on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

final class StateReceiver extends BroadcastReceiver {

    private BleLocator locator;

    StateReceiver(BleLocator locator) {
        this.locator = locator;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing state extra defaults to ERROR, which falls into the default branch and
                // does nothing.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        this.locator.stopScan();
                        return;
                    case BluetoothAdapter.STATE_ON:
                        this.locator.restartScan();
                        return;
                    default:
                        return;
                }
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                context.getSystemService(Context.LOCATION_SERVICE);
                // Restart only on the transition from disabled to enabled, judged against the
                // cached gpsEnabled, and only if the adapter exists and is on.
                if (!this.locator.gpsEnabled && this.locator.isGpsEnabled()
                        && this.locator.adapter != null && this.locator.adapter.isEnabled()) {
                    this.locator.restartScan();
                }
                // The cache is refreshed on every provider broadcast so the next one compares with
                // the current state.
                this.locator.gpsEnabled = this.locator.isGpsEnabled();
                return;
            }
            return;
        }
    }
}
