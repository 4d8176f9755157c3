/*
 * One position fix: map, floor, coordinates and distance to the nearest beacon, stamped with the
 * time the object is created.
 */
package com.galnotia.locationlib.bean;

/**
 * 位置
 * @版本 1.5.9
 */
public class Position {
    /**
     * 地图ID
     */
    public String mapId;
    /**
     * 坐标
     */
    public double x;
    public double y;
    /**
     * 楼层ID
     */
    public int floorId;
    /**
     * 定位时间，创建时的当前时间
     */
    public long time = System.currentTimeMillis();
    /**
     * 离最近信标的距离（米）
     */
    public double distance;
}
