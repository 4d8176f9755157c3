/*
 * Relays each position callback from the library's PositionListener2 to the listener held by a
 * LocationUtils. It unpacks the Position into coordinates, floor id and distance, passed alongside
 * the direction and reliability.
 */
package unnamed;

import com.galnotia.locationlib.LocationUtils;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.ble.PositionListener2;

/**
 * 位置信息转发器
 *
 */
public final class LocationPositionForwarder implements PositionListener2 {

	private LocationUtils locationUtils;
	
	public LocationPositionForwarder(LocationUtils utils) {
		this.locationUtils = utils;
	}

	@Override
	public void onPositionChange(Position position, float direction, int reliability) {
		locationUtils.listener.onPositionChange(position.x, position.y, position.floorId, direction, reliability, position.distance);
	}
	
}
