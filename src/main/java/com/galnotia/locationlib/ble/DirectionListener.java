package com.galnotia.locationlib.ble;

/**
 * 方向回调
 * @版本 1.5.9
 */
public interface DirectionListener {
    /**
     * @param direction 方向角
     */
    void getDirection(float direction);
}
