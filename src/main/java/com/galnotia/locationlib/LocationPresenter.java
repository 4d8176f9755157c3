/*
 * Wraps a BleLocator scanner and a LocationHelper behind one setup API. Subclass constructors must
 * set helper and mBleManager, plus the listeners and scan callback. Almost every method forwards
 * to one of these two objects, and the mode switches combine several helper settings. Call init
 * first to register sensors and start the scanner, then start, stop or restart scanning; destory
 * stops the scanner and the sensors.
 */
package com.galnotia.locationlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.galnotia.locationlib.ble.BleScanListener;
import com.galnotia.locationlib.ble.DirectionListener;
import com.galnotia.locationlib.ble.PositionListener;
import com.galnotia.locationlib.ble.PositionListener2;

import java.util.Arrays;
import java.util.HashSet;

import unnamed.BeaconQuery;
import unnamed.BleLocator;
import unnamed.LocationConstants;

/**
 * 定位提供。
 * 初始化：init、restart、start
 * 需要监听回调、setScanListener
 * @版本 1.5.9
 */
public abstract class LocationPresenter {

    /**
     * 蓝牙扫描核心
     */
    protected BleLocator mBleManager;
    /**
     * 位置计算助手
     */
    public LocationHelper helper;
    //绝对静止
    private boolean absoluteStatic;
    //车载模式
    private boolean carMode;
    /**
     * 锁
     */
    public final Object lock = new Object();
    /**
     * 一个定位回调
     */
    public PositionListener listener;
    /**
     * 另一个定位回调
     */
    public PositionListener2 listener2;
    /**
     * 扫描结果回调
     */
    public BleScanListener scanListener;

    public static final String VERSION = "1.5.9";

    /**
     * The constructor is package-private, so only classes in this package can subclass this one.
     */
    LocationPresenter() {}

    /**
     * 设置体验标识
     */
    public static void setExpMode() {
        // Sets the same static flag as LocationHelper.setExpMode.
        BeaconQuery.useTestServer = true;
    }

    /**
     * @param uuids 信标UUID
     * 设置扫描的ID
     */
    public static void setScanUuids(String... uuids) {
        // The HashSet removes duplicate UUIDs but does not keep their order; a null argument
        // leaves the global list unchanged.
        if (uuids != null)
            LocationConstants.uuids = new HashSet<String>(Arrays.asList(uuids)).toArray(new String[0]);
    }

    /**
     * 断开蓝牙连接
     */
    public void destory() {
        // The scanner stops before the sensors are unregistered.
        mBleManager.stop();//断开蓝牙
        helper.destory();//停掉传感器监听
    }

    /**
     * 关闭绝对静止
     */
    public void disableAbsoluteStatic() {
        // Resets the flag, and through the helper restores the default weights and the motion
        // timeout.
        absoluteStatic = false;
        helper.disbleAbsoluteStatic();
    }


    /**
     * 关闭车载模式。参数重新赋值。
     */
    public void disableCarMode() {
        // Restores the default weights and a chain size of 5, the helper's starting value;
        // absoluteStatic is not touched.
        carMode = false;
        helper.setStaticProportion(LocationConstants.recentWeights);
        helper.setMotionProportion(LocationConstants.averageWeights);
        helper.setRssiChainSize(5);
    }

    /**
     * 关闭插值
     */
    public void disableInterpolatedMode() {
        // A flag read by the scanner itself; the helper does not use it.
        mBleManager.interpolatedMode = false;
    }

    /**
     * 关闭就近判断
     */
    public void disableNearbyMode() {
        helper.disableNearbyMode();
    }

    /**
     * 开启绝对静止，设置参数
     */
    public void enableAbsoluteStatic() {
        absoluteStatic = true;
        helper.enableAbsoluteStatic();
    }

    /**
     * 开启车载模式，设置参数
     */
    public void enableCarMode() {
        carMode = true;
        // This first removes the helper's forced-static weights and timeout flag, so absolute
        // static is off.
        absoluteStatic = false;
        helper.disbleAbsoluteStatic();
        // A {0, 1} weight makes each new result replace the old one: old x 10 and new x 14 give
        // 14. The shorter chain of 3 goes to computePositionFromScans.
        helper.setStaticProportion(new float[] { 0, 1 });
        helper.setMotionProportion(new float[] { 0, 1 });
        helper.setRssiChainSize(3);
    }

    /**
     * 开启插值
     */
    public void enableInterpolatedMode() {
        mBleManager.interpolatedMode = true;
    }

    /**
     * 设置就近判断
     */
    public void enableNearbyMode() {
        helper.enableNearbyMode();
    }

    /**
     * @return 蓝牙扫描间隔
     */
    public long getBleScanTime() {

        return mBleManager.scanInterval;
    }

    /**
     * @return 一个时间差值
     */
    public long getCheckTime() {

        return helper.getCheckTime();
    }

    /**
     * @return 运动状态下，以前坐标和新坐标所占的权重比例
     */
    public float[] getMotionProportion() {

        return helper.getMotionProportion();
    }

    /**
     * @return 静止状态下，以前坐标和新坐标所占的权重比例
     */
    public float[] getStaticProportion() {

        return helper.getStaticProportion();
    }

    /**
     * @return 强检测模式下的阀值
     */
    public double getStrictDistance() {

        return helper.getStrictDistance();
    }

    /**
     * @return 强检测模式下的最低RSSI
     */
    public int getStrictRssi() {

        return helper.getStrictRssi();
    }

    /**
     * @return 强检测模式的最低信标数量
     */
    public int getStrictSize() {

        return helper.getStrictSize();
    }

    /**
     * 必调函数
     * 运动状态检测
     * 方向检测
     */
    public void init() {
        // Uses the helper's energy-saving init, which registers the motion sensor, then starts the
        // scanner with 1000L.
        helper.init();
        mBleManager.start(1000L);
    }

    public void init(boolean autoQueryMaps, long scanTime) {
        // The scanner starts before the sensors here. autoQueryMaps is passed as the helper's
        // saveEnergy argument, so false leaves the motion sensor unregistered and disabled.
        mBleManager.start(scanTime);
        helper.init(autoQueryMaps);
    }

    /**
     * @return 是否绝对静止
     */
    public boolean isAbsoluteStatic() {

        return absoluteStatic;
    }

    /**
     * @return 是否车载模式
     */
    public boolean isCarMode() {

        return carMode;
    }

    /**
     * @return 是否插值
     */
    public boolean isInterpolatedMode() {

        return mBleManager.interpolatedMode;
    }

    /**
     * @param activity 调用的activity 传个this进来
     *
     * 蓝牙请求开启。
     */
    public void requestBle(Activity activity) {

        // Same check as LocationHelper.requestBle: the enable dialog uses request code 0 and only
        // appears when Bluetooth is off.
        if (activity != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
        }
    }

    /**
     * 重新开始蓝牙扫描
     */
    public void restart() {

        mBleManager.restartScan();
    }

    /**
     * @param scanTime 扫描间隔
     */
    public void setBleScanTime(long scanTime) {
        // Writes the scanner's interval field directly; getBleScanTime reads the same field.
        mBleManager.scanInterval = scanTime;
    }

    /**
     * @param count 楼层切换的累计次数阈值
     */
    public void setChangeFloorCount(int count) {
        helper.setChangeFloorCount(count);
    }

    /**
     * @param checkTime 一个时间差值
     */
    public void setCheckTime(long checkTime) {
        helper.setCheckTime(checkTime);
    }

    /**
     * @param listener 角度回调
     */
    public void setDirectionListener(DirectionListener listener) {
        helper.setDirectionListener(listener);
    }

    /**
     * @param proportion 运动状态下，以前坐标和新坐标所占的权重比例
     */
    public void setMotionProportion(float[] proportion) {
        helper.setMotionProportion(proportion);
    }

    /**
     * @param scanListener 蓝牙扫描回调
     * 要监听结果就必须设置这个
     *
     */
    public void setScanListener(BleScanListener scanListener) {
        // The scan callbacks built by subclasses read this field.
        this.scanListener = scanListener;
    }

    /**
     * @param proportion 静止状态下，以前坐标和新坐标所占的权重比例
     */
    public void setStaticProportion(float[] proportion) {
        helper.setStaticProportion(proportion);
    }

    /**
     * @param distance 强检测模式下的阀值
     */
    public void setStrictDistance(double distance) {
        helper.setStrictDistance(distance);
    }

    /**
     * @param rssi 强检测模式下的最低RSSI
     */
    public void setStrictRssi(int rssi) {
        helper.setStrictRssi(rssi);
    }

    /**
     * @param size 强检测模式的最低信标数量
     */
    public void setStrictSize(int size) {
        helper.setStrictSize(size);
    }

    /**
     * 开启蓝牙扫描
     */
    public void start() {
        mBleManager.startScan();
    }

    /**
     * 停止蓝牙扫描
     */
    public void stop() {
        mBleManager.stopScan();
    }

}
