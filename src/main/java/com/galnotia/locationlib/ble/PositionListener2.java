package com.galnotia.locationlib.ble;

import com.galnotia.locationlib.bean.Position;

/**
 * 另一个定位回调，带完整位置
 * @版本 1.5.9
 */
public interface PositionListener2 {
    /**
     * @param position 位置
     * @param direction 方向角
     * @param reliability 状态，同 PositionListener
     */
    void onPositionChange(Position position, float direction, int reliability);
}
