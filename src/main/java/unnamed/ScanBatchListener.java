/*
 * Callback that receives each periodic batch of collected scan data.
 */
package unnamed;

import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

public interface ScanBatchListener {
	void onScanResult(List<ScanData> data);
}
