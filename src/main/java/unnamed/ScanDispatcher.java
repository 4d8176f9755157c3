/*
 * Fans each batch of scan results out to an OfflineLocationUtils. The raw list goes to its
 * scanListener when one is set. When a position listener is set, the list also goes to
 * helper.getPosition under utils.lock, so batches do not overlap with other holders of that lock.
 */
package unnamed;

import com.galnotia.locationlib.OfflineLocationUtils;
import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

public final class ScanDispatcher implements ScanBatchListener {

    private OfflineLocationUtils utils;

    public ScanDispatcher(OfflineLocationUtils utils) {
        this.utils =  utils;
    }

    @Override
    public final void onScanResult(List<ScanData> list) {
        if (utils.scanListener != null){
            utils.scanListener.getScanBuffer(list);
        }
        if (utils.listener2 != null){
            synchronized (utils.lock) {
                utils.helper.getPosition(list);
            }
        }
    }
}
