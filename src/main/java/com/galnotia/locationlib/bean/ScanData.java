/*
 * One iBeacon seen in a scan, as handed in lists to the scan listeners.
 */
package com.galnotia.locationlib.bean;

/**
 * 扫描到的一个iBeacon信标
 * @版本 1.5.9
 */
public class ScanData {
    public String UUID;
    public String name;
    public String address;
    public int major;
    public int minor;
    public int rssi;
    /**
     * 电量百分比
     */
    public int battery;
}
