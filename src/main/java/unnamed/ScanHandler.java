package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class ScanHandler extends Handler {

    private BleLocator locator;
    private boolean scanning;

    public ScanHandler(BleLocator locator, Looper looper) {
        super(looper);
        this.locator = locator;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        List arrayList = new ArrayList();
        synchronized (this.locator.lock) {
            boolean z;
            // Without the filter, scanning flips each tick and devices are cleared every other
            // tick; with the filter it stays false and devices are cleared every tick.
            if (this.locator.filterEnabled || this.scanning) {
                z = false;
            } else {
                z = true;
            }
            this.scanning = z;
            try {
                arrayList.addAll(this.locator.devices.values());
                if (!this.scanning) {
                    this.locator.devices.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener runs under the lock and only for a non-empty batch.
            if (arrayList.size() > 0) {
                this.locator.listener.onScanResult(arrayList);
            }
        }
        // Reschedules itself unconditionally, one tick per scanInterval ms.
        sendMessageDelayed(obtainMessage(), this.locator.scanInterval);
    }
}
