/*
 * Forwards each scan batch to the scan listener of a LocationUtils if one is set. When its primary
 * listener exists, the helper computes a position from that batch while holding the lock.
 */
package unnamed;

import com.galnotia.locationlib.LocationUtils;
import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

/**
 *  用于在线定位主监听器的扫描回调
 */
public final class OnlineScanCallback implements ScanBatchListener {

	private LocationUtils locationUtils;

	public OnlineScanCallback(LocationUtils utils) {
		this.locationUtils = utils;
	}

	@Override
	public void onScanResult(final List<ScanData> buffer) {
		if (locationUtils.scanListener != null) {
			locationUtils.scanListener.getScanBuffer(buffer);
		}
		if (locationUtils.listener != null) {
			synchronized (locationUtils.lock) {
				locationUtils.helper.getPosition(buffer);
			}
		}
	}

}
