package com.galnotia.locationlib.ble;

import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

/**
 * 蓝牙扫描回调
 * @版本 1.5.9
 */
public interface BleScanListener {
    /**
     * @param list 本次扫描间隔内的信标
     */
    void getScanBuffer(List<ScanData> list);
}
