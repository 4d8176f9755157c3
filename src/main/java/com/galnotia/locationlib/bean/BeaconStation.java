/*
 * Holds one beacon's map placement and a sliding window of its latest RSSI readings, which
 * pushRssi fills and getdistance turns into a distance in metres.
 */
package com.galnotia.locationlib.bean;

import java.util.LinkedList;

/**
 * 地图上的一个信标站点，保存最近的RSSI读数
 * @版本 1.5.9
 */
public class BeaconStation {
    public String mapId;
    public int major;
    public int minor;
    public int floorId;
    public double x;
    public double y;
    public int rssioffset;
    /**
     * 最近的RSSI读数，0表示没有收到
     */
    private final LinkedList<Integer> rssiChain = new LinkedList<>();

    /**
     * @param rssi 本次读数，0表示没有收到
     * @param size 保留的读数个数
     */
    public void pushRssi(int rssi, int size) {
        rssiChain.addLast(rssi);
        // A size of zero or less empties the whole chain, and the isEmpty check then ends the
        // loop.
        while (rssiChain.size() > size && !rssiChain.isEmpty()) {
            rssiChain.removeFirst();
        }
    }

    /**
     * @return 非零读数平均值换算的距离（米），没有读数时为0
     */
    public double getdistance() {
        double sum = 0;
        int count = 0;
        for (int rssi : rssiChain) {
            if (rssi != 0) {
                sum += rssi;
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        // Zeros are skipped, so readings -60, 0 and -58 average to -59.
        double rssi = sum / count;
        // Same model as BleLocator.computePositionFromScans
        double ratio = rssi / -59d;
        // For -59: ratio is 1, 59³ is 205379 so factor is 0.96 + 9/150 = 1.02, and the second
        // formula gives about 1.02 m.
        double factor = Math.pow(Math.abs(rssi), 3d) % 10 / 150d + 0.96;
        if (ratio < 1)
            return Math.pow(ratio, 9.98) * factor;
        return Math.pow(ratio, 9) * 0.89978 * factor + 0.103;
    }
}
