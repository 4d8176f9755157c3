/*
 * Mirrors the primary online callback but gates positioning on listener2 instead of listener.
 */
package unnamed;

import com.galnotia.locationlib.LocationUtils;
import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

/**
 *  用于在线定位副监听器的扫描回调
 */
public final class OnlineSecondaryScanCallback implements ScanBatchListener {

	private LocationUtils locationUtils;

	public OnlineSecondaryScanCallback(LocationUtils utils) {
		this.locationUtils = utils;
	}

	@Override
	public void onScanResult(final List<ScanData> buffer) {
		if (locationUtils.scanListener != null) {
			locationUtils.scanListener.getScanBuffer(buffer);
		}
		// Shares the helper and lock of the same LocationUtils with the primary online callback.
		if (locationUtils.listener2 != null) {
			synchronized (locationUtils.lock) {
				locationUtils.helper.getPosition(buffer);
			}
		}
	}
}
