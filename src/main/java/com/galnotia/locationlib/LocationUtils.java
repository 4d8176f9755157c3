package com.galnotia.locationlib;

import android.content.Context;

import com.galnotia.locationlib.ble.PositionListener;
import com.galnotia.locationlib.ble.PositionListener2;

import unnamed.BleLocator;
import unnamed.LocationPositionForwarder;
import unnamed.OnlineScanCallback;
import unnamed.OnlineSecondaryScanCallback;

/**
 * 在线，单地图，多地图。均可直接使用
 * @版本 1.5.9
 */
public class LocationUtils extends LocationPresenter {

    /**
     * 单地图
     * @param context 上下文
     * @param appKey appKey
     * @param mapId 地图ID
     * @param listener 一个定位回调。
     */
    public LocationUtils(Context context, String appKey, String mapId, PositionListener listener) {

        // listener is set before the forwarder is built from this presenter.
        this.listener = listener;
        // true selects online loading through BeaconMapLoader.loadMaps.
        helper = new LocationHelper(true, new LocationPositionForwarder(this), context, appKey, mapId);
        mBleManager = new BleLocator(context, new OnlineScanCallback(this));
    }

    /**
     * 多地图
     * @param listener2 另一个定位回调。
     * @param context 上下文
     * @param appKey appKey
     * @param mapIds 地图ID集
     */
    public LocationUtils(PositionListener2 listener2, Context context, String appKey, String... mapIds) {

        this.listener2 = listener2;
        // listener2 goes straight to the helper with no forwarder.
        helper = new LocationHelper(true, listener2, context, appKey, mapIds);
        mBleManager = new BleLocator(context, new OnlineSecondaryScanCallback(this));
    }
}
