/*
 * Exposes a Bluetooth-based location engine (LocationUtils) to uni-app JavaScript as a module
 * whose methods run on the UI thread. initSDK must be called first: it requests permissions,
 * builds an engine around a PositionListener2 and stores it in utils. Each later method does
 * nothing while utils is null. Results are not returned through the UniJSCallback arguments.
 * Instead, sendMsg wraps every event as a type/data map and fires it as one global event, so
 * JavaScript tells events apart by type. canDirection is shared between the direction callback and
 * disableDirectionListener.
 */
package io.dcloud.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galnotia.locationlib.LocationUtils;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;
import com.galnotia.locationlib.ble.BleScanListener;
import com.galnotia.locationlib.ble.DirectionListener;
import com.galnotia.locationlib.ble.PositionListener2;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.List;

public class LocationModule extends UniModule {

    String TAG = "LocationModule";
    /**
     * Request code sent with the runtime permission request in checkPermission.
     */
    private static final int M_ACCESS_FINE_LOCATION = 100; // 定位权限请求
    public static int REQUEST_CODE = 1000; //请求码
    /**
     * The one active engine. It is null until an initSDK succeeds, and initSDK replaces it on each
     * later call.
     */
    private LocationUtils utils = null;
    private PositionListener2 listener2 = null;
    /**
     * Read inside the direction callback. It is set true when a listener is attached and false on
     * disable, so a reading delivered after disabling is not forwarded.
     */
    private Boolean canDirection = false;
    private JSCallback handleCallback;

    /**
     * Asks for fine location, Bluetooth admin, extra location commands and Bluetooth permissions
     * in one request. The request is asynchronous, so the checkSelfPermission calls after it see
     * the state from before the user answers. Only the BLUETOOTH result is kept, and it only
     * decides whether a log line is written.
     */
    @UniJSMethod(uiThread = true)
    public void checkPermission(String permissionName) {
        Log.e(TAG, "checkPermission--");
        // requestPermissions needs an Activity, so this cast requires the module's host context to
        // be one.
        Activity context = (Activity)mWXSDKInstance.getContext();
        String[] permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.BLUETOOTH};
       context.requestPermissions(permissions,M_ACCESS_FINE_LOCATION);

        context.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION);
        context.checkSelfPermission( Manifest.permission.BLUETOOTH_ADMIN);
        context.checkSelfPermission( Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        boolean canUse = context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;

        if (canUse){
            Log.e(TAG, "PERMISSION_GRANTED--");
            return;
        }
    }

    /**
     * Builds a new engine for appKey and mapId, but only when the instance context is an Activity,
     * because requestBle takes one. Success sends "init" with true. Any exception sends "init"
     * with false, then "error" with the exception message.
     */
    @UniJSMethod(uiThread = true)
    public void initSDK(String appKey, String mapId) {
        Log.e(TAG, "inital sdk-- mapid = = " + mapId);
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            try {

                // Each position update becomes a "positionChange" event whose data map holds the
                // Position object, the heading and the status code.
                listener2 = new PositionListener2() {
                    @Override
                    public void onPositionChange(Position position, float direction, int code) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("position", position);
                        hashMap.put("direction", direction);
                        hashMap.put("code", code);
                        sendMsg("positionChange", hashMap);
                    }
                };

                Context context = mUniSDKInstance.getContext();
                // The previous engine is destroyed before it is replaced, so re-initialising with
                // another mapId does not leave two engines running.
                if (this.utils != null) {
                    this.utils.destory();
                }
                // Kept in a local until init and requestBle return, so the field is only assigned
                // an engine whose setup did not throw.
                LocationUtils utils = new LocationUtils(listener2, context, appKey, mapId);
                utils.init();
                utils.requestBle((Activity) context);
                this.utils = utils;
                sendMsg("init", true);
            } catch (Exception exception) {
                sendMsg("init", false);
                Log.e(TAG, "error  " + exception.getMessage());
                sendMsg("error", exception.getMessage());
            }
        }
    }

    /**
     * Starts positioning and reports "status" true. pause reports false, so JavaScript can track
     * the running state from these events.
     */
    @UniJSMethod(uiThread = true)
    public void start(UniJSCallback uniJSCallback) {
        if (utils != null) {
            utils.start();
            sendMsg("status", true);
        }

    }

    /**
     * 暂停定位
     *
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void pause(UniJSCallback uniJSCallback) {
        if (utils != null) {
            utils.stop();
            sendMsg("status", false);
        }
    }

    /**
     * 开启车联模式
     *
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void enableCarMode(UniJSCallback uniJSCallback) {
        if (utils != null) {
            utils.enableCarMode();
            sendMsg("carMode", true);
        }
    }

    /**
     * Counterpart of enableCarMode; it reports "carMode" false.
     */
    @UniJSMethod(uiThread = true)
    public void disableCarMode(UniJSCallback uniJSCallback) {
        if (utils != null) {
            utils.disableCarMode();
            sendMsg("carMode", false);
        }
    }

    /**
     * 开启静止模式
     *
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void enableAbsoluteStatic(UniJSCallback uniJSCallback) {
        if (utils != null) {
            utils.enableAbsoluteStatic();
            sendMsg("absoluteStatic", true);
        }
    }

    /**
     * 关闭静止模式
     *
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void disableAbsoluteStatic(UniJSCallback uniJSCallback) {
        if (utils != null) {
            utils.disableAbsoluteStatic();

            sendMsg("absoluteStatic", false);
        }
    }

    /**
     * 设置蓝牙扫描监听器
     *
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void setScanListener(UniJSCallback uniJSCallback) {
        // Replaces any earlier scan listener in the engine. Each batch is split so that every
        // ScanData produces its own "scanBuffer" event carrying only its major and minor values.
        // An empty batch sends nothing.
        if (utils != null) {
            utils.setScanListener(new BleScanListener() {
                @Override
                public void getScanBuffer(List<ScanData> list) {
                    for (ScanData scanData : list) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("minor", scanData.minor);
                        hashMap.put("major", scanData.major);
                        sendMsg("scanBuffer", hashMap);

                    }
                }
            });
            sendMsg("scanBufferListener", true);
        }
    }

    /**
     * 移除蓝牙扫描监听器
     *
     */
    @UniJSMethod(uiThread = true)
    public void disableScanListener() {
        if (utils != null) {
            utils.setScanListener(null);
            sendMsg("scanBufferListener", false);
        }
    }

    /**
     * 发送全局事件到js
     * @param type 消息类型，用于js对比区分那个js的消息，init,start,pause,destroy
     * @param data 消息数据
     */
    public void sendMsg(String type, Object data) {
        Log.d(TAG, "sdk Data ---- : " + String.valueOf(data));
        // 用于传递参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("data", data);
        // Every message goes out under the single global event name "localtionSDK". JavaScript
        // must subscribe to that exact name and switch on params.type.
        mUniSDKInstance.fireGlobalEventCallback("localtionSDK", params);
    }

    /**
     * 设置方向传感器监听器
     *
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void setDirectionListener(UniJSCallback uniJSCallback) {
        if (utils != null) {
            // Set before the listener is attached, so the first reading passes the check in the
            // callback.
            canDirection = true;
            utils.setDirectionListener(new DirectionListener() {
                @Override
                public void getDirection(float direction) {
                    if(canDirection) {
                        sendMsg("direction", direction);
                    }

                }
            });
            sendMsg("directionListener", true);
        }
    }

    /**
     * 停止方向传感器监听器
     */
    @UniJSMethod(uiThread = true)
    public void disableDirectionListener() {
        if (utils != null) {
            // Cleared before detaching, so a reading delivered while the listener is being removed
            // is still dropped by the callback's check.
            canDirection = false;
            utils.setDirectionListener(null);
            sendMsg("directionListener", false);
        }
    }

    /**
     * 销毁定位
     * @param uniJSCallback JS回调函数
     */
    @UniJSMethod(uiThread = true)
    public void destroy(UniJSCallback uniJSCallback) {
        // Reports "destroy" with true once the engine has been released.
        if (utils != null) {
            utils.destory();
            sendMsg("destroy", true);
        }
    }
}
