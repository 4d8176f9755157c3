/*
 * Passes each position update on to the listener of an OfflineLocationUtils. It splits the
 * Position into x, y, floor id and distance, and passes the direction and reliability unchanged.
 */
package unnamed;

import com.galnotia.locationlib.OfflineLocationUtils;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.ble.PositionListener2;

/**
 * 位置信息转发器
 *
 */
public final class OfflinePositionForwarder implements PositionListener2 {

	private OfflineLocationUtils offlineLocationUtils;
	
	public OfflinePositionForwarder(OfflineLocationUtils utils) {
		this.offlineLocationUtils = utils;
	}

	@Override
	public void onPositionChange(Position position, float direction, int reliability) {
		offlineLocationUtils.listener.onPositionChange(position.x, position.y, position.floorId, direction, reliability, position.distance);
	}
	
}
