package com.galnotia.locationlib.ble;

/**
 * 定位回调
 * @版本 1.5.9
 */
public interface PositionListener {
    /**
     * @param x 坐标x
     * @param y 坐标y
     * @param floorId 楼层ID
     * @param direction 方向角
     * @param reliability 状态：0 定位成功，1 无效位置，2 appKey错误，3 地图ID错误，4 没有信标或站点，5 地图解析失败
     * @param distance 离最近信标的距离（米）
     */
    void onPositionChange(double x, double y, int floorId, float direction, int reliability, double distance);
}
