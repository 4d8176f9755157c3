/*
 * Runs a repeating tick on the given Looper. Each tick snapshots the locator's collected devices
 * into a batch, optionally clears them, and hands non-empty batches to the locator's listener. It
 * then schedules the next tick after scanInterval.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnotia.locationlib.bean.ScanData;

import java.util.ArrayList;
import java.util.List;

final class ScanHandler extends Handler {

    private BleLocator locator;
    private boolean keepDevices;

    public ScanHandler(BleLocator locator, Looper looper) {
        super(looper);
        this.locator = locator;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A fresh list per tick, so the listener receives a copy of the values rather than the
        // live map view.
        List<ScanData> batch = new ArrayList<>();
        synchronized (this.locator.lock) {
            // Without the filter, keepDevices flips each tick and devices are cleared every other
            // tick; with the filter it stays false and devices are cleared every tick.
            if (this.locator.filterEnabled || this.keepDevices) {
                this.keepDevices = false;
            } else {
                this.keepDevices = true;
            }
            try {
                // The copy is taken before clearing, so a batch still includes the devices that
                // this tick discards.
                batch.addAll(this.locator.devices.values());
                if (!this.keepDevices) {
                    this.locator.devices.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (batch.size() > 0) {
                // Invoked while locator.lock is held, so the device map stays locked for the
                // duration of the listener call.
                this.locator.listener.onScanResult(batch);
            }
        }
        // Rescheduling happens outside the lock and runs even when the batch was empty, so ticks
        // continue regardless of scan results.
        sendMessageDelayed(obtainMessage(), this.locator.scanInterval);
    }
}
