/*
 * Follows the same flow as the primary offline callback, except that positioning runs only when
 * listener2 is set; the scan listener still sees every batch.
 */
package unnamed;

import com.galnotia.locationlib.OfflineLocationUtils;
import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

/**
 *  用于离线定位副监听器的扫描回调
 */
public final class OfflineSecondaryScanCallback implements ScanBatchListener {

	private OfflineLocationUtils offlineLocationUtils;

	public OfflineSecondaryScanCallback(OfflineLocationUtils utils) {
		this.offlineLocationUtils = utils;
	}

	@Override
	public void onScanResult(final List<ScanData> buffer) {
		if (offlineLocationUtils.scanListener != null) {
			offlineLocationUtils.scanListener.getScanBuffer(buffer);
		}
		// Uses the same helper field and lock as the primary offline callback.
		if (offlineLocationUtils.listener2 != null) {
			synchronized (offlineLocationUtils.lock) {
				offlineLocationUtils.helper.getPosition(buffer);
			}
		}
	}
}
