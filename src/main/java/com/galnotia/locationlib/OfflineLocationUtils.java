package com.galnotia.locationlib;

import android.content.Context;

import com.galnotia.locationlib.ble.PositionListener;
import com.galnotia.locationlib.ble.PositionListener2;

import unnamed.BleLocator;
import unnamed.OfflinePositionForwarder;
import unnamed.OfflineScanCallback;
import unnamed.OfflineSecondaryScanCallback;
import unnamed.ScanDispatcher;

/**
 * 离线，单地图，多地图可直接使用
 * @版本 1.5.9
 */
public class OfflineLocationUtils extends LocationPresenter {

    /**
     * 单地图
     * @param context 上下文
     * @param mapFile 地图文件
     * @param appKey appKey
     * @param mapId 地图ID
     * @param listener2 定位回调。
     */
    public OfflineLocationUtils(Context context, String mapFile, String appKey, String mapId, PositionListener2 listener2) {

        // listener2 is set before the helper starts parsing, since the helper gets it at
        // construction.
        this.listener2 = listener2;//回调
        // The five-argument helper parses mapFile and fixes the single mapId, so no map search
        // runs.
        helper = new LocationHelper(listener2, appKey, mapId, mapFile, context);
        mBleManager = new BleLocator(context, new ScanDispatcher(this));
    }

    /**
     * 多地图
     * @param listener2 定位回调。
     * @param context 上下文
     * @param appKey appKey
     * @param mapIds 地图ID集
     */
    public OfflineLocationUtils(PositionListener2 listener2, Context context, String appKey, String... mapIds) {

        this.listener2 = listener2;
        // false makes the helper load maps from assets, and mapIds are taken as asset map names.
        helper = new LocationHelper(false, listener2, context, appKey, mapIds);
        mBleManager = new BleLocator(context, new OfflineSecondaryScanCallback(this));
    }

    /**
     * 多地图
     * @param context 上下文
     * @param listener 一个定位回调。
     * @param appKey appKey
     * @param mapIds 地图ID集 本地为地图名称
     */
    public OfflineLocationUtils(Context context, PositionListener listener, String appKey, String... mapIds) {

        this.listener = listener;
        // The helper reports to an OfflinePositionForwarder built on this presenter. listener is
        // assigned just before it.
        helper = new LocationHelper(false, new OfflinePositionForwarder(this), context, appKey, mapIds);
        mBleManager = new BleLocator(context, new OfflineScanCallback(this));
    }
}
