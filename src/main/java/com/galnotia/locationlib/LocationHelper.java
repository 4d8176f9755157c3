/*
 * Turns lists of scanned beacons into a smoothed indoor position and reports it to a
 * PositionListener2 with a status code. Each constructor fills stationBeaconList with the stations
 * of every map. init registers the motion and orientation sensors, and destory unregisters them.
 * getPosition holds a lock and calls locate, which picks a map and gets a raw position from
 * BleLocator. It then accepts a first fix, jumps on a map change, blends with the stored
 * coordinates, or counts repeated readings of another floor before switching. Reports use code 4
 * when there are no scans or no stations, 1 when there is no usable result, and 0 when a position
 * is reported.
 */
package com.galnotia.locationlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;
import com.galnotia.locationlib.ble.DirectionListener;
import com.galnotia.locationlib.ble.PositionListener2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BeaconMapLoader;
import unnamed.BeaconQuery;
import unnamed.BleLocator;
import unnamed.DirectionSensor;
import unnamed.LocationConstants;
import unnamed.MotionDetector;
import unnamed.RssiComparator;

/**
 * 定位类
 * @版本 1.5.9
 */
public class LocationHelper 
{
    /**
     * 接口回调
     */
    private final PositionListener2 listener;
    /**
     * 地图ID集
     */
    private final String[] mapIds;
    /**
     * 锁 
     */
    private final Object lock = new Object();
    /**
     * 当前位置 
     */
    private final Position currentPosition;
    /**
     * 方向传感器
     */
    private final DirectionSensor orientationSensor;
    /**
     * 运动传感器
     */
    private final MotionDetector motionSensor;
    /**
     * 楼层数组
     * Key:楼层ID
     * Value:楼层id出现的次数
     */
    protected final HashMap<Integer, Integer> floorArray = new HashMap<>();
    /**
     * 上一位置
     */
    private Position lastPosition;
    //上一次检查地图的时间
    private long lastMapCheckTime;
    /**
     * 第一次定位
     */
    private boolean firstFix = true;

    //同步的站点信息
    public Map<String, java.util.List<BeaconStation>> stationBeaconList = new HashMap<>();
    //运动时的比例
    private float[] motionProportion = LocationConstants.averageWeights;
    //静止时的比例
    private float[] staticProportion = LocationConstants.recentWeights;
    //时间差
    private long checkTime = 5 * 1000;
    //模式，缓存大小
    private int rssiChainSize = 5;
    //切换楼层阀值
    private int changeFloorThreshold = 4;
    //强检测信标数量阀值
    private int strictSize = 15;
    //强检测信标RSSI阀值
    private int strictRssi = -100;
    //强检测距离
    private double strictDistance = 10d;
    //就近判断
    private boolean nearbyMode = false;

    public static final String VERSION = "1.5.9";

    /**
     * 设置体验标识
     */
    public static void setExpMode() {
        // This is a static flag on BeaconQuery, so it is shared by every helper instance in the
        // process.
        BeaconQuery.useTestServer = true;
    }

    /**
     * @param listener 实时回调。也可以自己实现接口动态调用。
     * @param appKey appKey
     * @param mapId 地图ID
     * @param mapFile 地图文件
     * @param context 上下文
     */
    public LocationHelper(PositionListener2 listener, String appKey, String mapId, String mapFile, Context context)
	{
        //传进来的接口，实例化LocationHelper的时候要自己实现接口
        this.listener = listener;
        // A single ID is wrapped in a one-element array, so locate always takes its one-map branch
        // and never matches beacons against maps.
        this.mapIds = new String[]{mapId};

        // The start position is the origin on floor 1 with no mapId, so the first locate call
        // passes firstLocate as true.
        currentPosition = new Position();
        currentPosition.x = 0;
        currentPosition.y = 0;
        currentPosition.floorId = 1;

        // Both sensor wrappers share this SensorManager, and init and destory later register and
        // unregister through it.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //方向传感器
        orientationSensor = new DirectionSensor(sensorManager);
        //运动传感器
        motionSensor = new MotionDetector(sensorManager);

        //加载地图
        BeaconMapLoader.parseMap(listener, appKey, mapId, stationBeaconList, mapFile);
    }


    /**
     * @param autoQueryMaps 是否在线加载地图
     * @param listener 位置回调
     * @param context 上下文
     * @param appKey appKey
     * @param mapIds 地图ID 本地为地图名称
     */
    public LocationHelper(boolean autoQueryMaps, PositionListener2 listener, Context context, String appKey, String... mapIds)
	{
		//传进来的接口，实例化LocationHelper的时候要自己实现接口
        this.listener = listener;
        // The varargs array is stored as given; with exactly one ID, locate skips map matching.
        this.mapIds = mapIds;

		currentPosition = new Position();
		currentPosition.x = 0;
		currentPosition.y = 0;
        currentPosition.floorId = 1;

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //方向传感器
        orientationSensor = new DirectionSensor(sensorManager);
        //运动传感器
        motionSensor = new MotionDetector(sensorManager);

        //加载地图
        if(autoQueryMaps)
        {
            // Online and asset loading fill the same stationBeaconList; getPosition reports code 4
            // until it holds at least one map.
            BeaconMapLoader.loadMaps(listener, context, appKey, stationBeaconList, mapIds);
        }
        else
        {
            BeaconMapLoader.loadMapsFromAssets(listener, context, appKey, stationBeaconList, mapIds);
        }
	}

    /**
     * 停掉传感器监听
     */
    public void destory() {
        // Each unregister has its own try block, so a failure on the orientation sensor does not
        // keep the motion sensor registered; both use the same null checks that init uses.
        try {
            if (orientationSensor.sensorManager != null && orientationSensor.sensor != null) {
                orientationSensor.sensorManager.unregisterListener(orientationSensor.sensorListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (motionSensor.sensorManager != null && motionSensor.sensor != null) {
                motionSensor.sensorManager.unregisterListener(motionSensor.sensorListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不是强制静止的状态。
     */
    public void disbleAbsoluteStatic() {
        // This restores the default weights and lets the motion detector's timeout apply again,
        // undoing enableAbsoluteStatic.
        setStaticProportion(LocationConstants.recentWeights);
        setMotionProportion(LocationConstants.averageWeights);
        motionSensor.ignoreTimeout = false;
    }

    /**
     * 设置强制静止的状态。
     */
    public void enableAbsoluteStatic() {
        // A static weight of {1, 0} keeps the old coordinates: old x 10 and new x 14 give 10*1 +
        // 14*0 = 10. The motion weight of {0.5, 0.5} gives 12.
        setStaticProportion(new float[]{1, 0});
        setMotionProportion(new float[]{0.5f, 0.5f});
        motionSensor.ignoreTimeout = true;
    }

    /**
     * 关闭就近判断
     */
    public void disableNearbyMode() {
        nearbyMode = false;
    }

    /**
     * 开启就近判断
     */
    public void enableNearbyMode() {
        nearbyMode = true;
    }

    /**
     * @return 一个时间差值
     */
    public long getCheckTime() {

        // The value is passed to BleLocator.isExpired in getPosition to choose between taking the
        // new coordinates and blending them.
        return checkTime;
    }

    /**
     * @return 运动状态下，以前坐标和新坐标所占的权重比例
     * [上次的权重，新计算出来的坐标权重]
     */
    public float[] getMotionProportion() {

        // The live array is returned, so writing into it changes the weights used by later blends.
        return motionProportion;
    }

    /**
     * 给定一组信标列表，计算出当前的位置，通过listener来回调。
     *
     * @param list 过滤好的周边基站列表。集合为IBeacon测量模型。
     */
	public void getPosition(List<ScanData> list) {

        // With no listener nothing is computed, and currentPosition stays unchanged.
        if (listener != null) {

            // The lock serialises calls, so currentPosition, floorArray, firstFix and lastPosition
            // are updated by only one scan at a time.
            synchronized (lock) {

                // Code 4 means there are no scans or no map stations loaded yet, and a fresh empty
                // Position is sent.
                if (list.size() == 0 || stationBeaconList.size() == 0)
                {
                    listener.onPositionChange(new Position(), orientationSensor.azimuth, 4);

                    return;
                }

                //根据扫描到的信标和站点信息计算新位置
                Position pos = locate(list);

                // locate returns null when no stations exist for the chosen map; that case falls
                // through to the code 1 report at the end.
                if (pos != null) {
                    //判断初次定位
                    if (firstFix) {
                        //如果有返回新的位置
                        if (pos.x != 0 || pos.y != 0) {

                            // 下次就是追踪定位了。
                            firstFix = false;

                            // Only a result that is not exactly at (0, 0) counts as a first fix. A
                            // result at the origin keeps firstFix true and is reported with code
                            // 1.
                            currentPosition.mapId = pos.mapId;
                            currentPosition.x = pos.x;
                            currentPosition.y = pos.y;
                            currentPosition.floorId = pos.floorId;
                            currentPosition.time = pos.time;
                            currentPosition.distance = pos.distance;

                            // lastPosition records x, y and floor; map or floor switches set it
                            // back to null.
                            saveLastPosition();

                            //位置回调
                            listener.onPositionChange(currentPosition, orientationSensor.azimuth, 0);
                        } else {
                            //新位置无效，则回调一个新的空位置。
                            listener.onPositionChange(new Position(), orientationSensor.azimuth, 1);
                        }
                        // The first-fix branch always returns, so the distance check and blending
                        // below apply only to tracking.
                        return;
                    } else {
                        //该地图不为上次定位地图。
                        if (!pos.mapId.equals(currentPosition.mapId)) {
                            // On a map change the new result is taken outright, with no blending
                            // and no floor counting; floorArray is left as it was.
                            currentPosition.x = pos.x;
                            currentPosition.y = pos.y;
                            currentPosition.floorId = pos.floorId;
                            currentPosition.mapId = pos.mapId;
                            currentPosition.time = pos.time;
                            currentPosition.distance = pos.distance;
                            //位置回调
                            listener.onPositionChange(currentPosition, orientationSensor.azimuth, 0);
                            lastPosition = null;
                            return;
                        }

                        // A result whose distance is at or above strictDistance (10 by default) is
                        // dropped; control reaches the code 1 report and currentPosition stays
                        // unchanged.
                        if (pos.distance < strictDistance) {//如果距离小于阀值
                            double posX, posY;
                            //如果楼层没变化的话
                            if (pos.floorId == currentPosition.floorId) {
                                //如果上次定位时间间隔超时了，直接使用新坐标。
                                //免疫跳点机制。
                                if (BleLocator.isExpired(currentPosition.time, pos.time, checkTime)) {
                                    // When isExpired judges the stored fix too old against
                                    // checkTime, the new coordinates are used directly, so an old
                                    // position does not drag the estimate.
                                    posX = pos.x;
                                    posY = pos.y;
                                } else {//以前的坐标*以前坐标的权重比例 + 新坐标*新坐标的权重比例。
                                    // detectMotion's result goes in as isStatic, so true picks
                                    // staticProportion. With {0.5, 0.5}, current x 10 and new x 20
                                    // give 15.
                                    float[] prop = selectProportion(motionSensor.detectMotion());
                                    posX = currentPosition.x * prop[0] + pos.x * prop[1];
                                    posY = currentPosition.y * prop[0] + pos.y * prop[1];
                                }

                                // Any same-floor result clears the floor-change count, so a switch
                                // needs that many different-floor readings in a row.
                                floorArray.clear();
                                currentPosition.x = posX;
                                currentPosition.y = posY;
                                currentPosition.time = pos.time;
                                currentPosition.distance = pos.distance;
                                currentPosition.mapId = pos.mapId;
                                saveLastPosition();

                                //位置回调
                                listener.onPositionChange(currentPosition, orientationSensor.azimuth, 0);

                                return;
                            }
                            //楼层变化
                            else {
                                //取出floor数组
                                Integer key = pos.floorId;
                                // The count is read for the reported floor, incremented, and the
                                // map is cleared before the put. A reading of a third floor
                                // therefore restarts the count at 1. With the threshold at 4,
                                // readings of floor 3 while on floor 2 count 1 to 5 and switch on
                                // the fifth, since 5 > 4.
                                Integer val = 0;
                                if (key != null) {
                                    val = floorArray.get(key);
                                }
                                if (val == null) val = 0;
                                val++;
                                floorArray.clear();
                                floorArray.put(pos.floorId, val);

                                //如果变化次数大于change阀值。 就跳到新楼层。
                                if (val > changeFloorThreshold) {
                                    // Once past the threshold, the raw result is taken on the new
                                    // floor without blending, and the count is reset.
                                    currentPosition.x = pos.x;
                                    currentPosition.y = pos.y;
                                    currentPosition.floorId = pos.floorId;
                                    currentPosition.time = pos.time;
                                    currentPosition.distance = pos.distance;
                                    currentPosition.mapId = pos.mapId;
                                    floorArray.clear();

                                    listener.onPositionChange(currentPosition, orientationSensor.azimuth, 0);

                                    lastPosition = null;
                                    return;
                                }
                                //变化次数不大于change的阀值。在当前楼层算出当前位置。
                                else {
                                    // Below the threshold the floor is kept: computePosition
                                    // recomputes from the current coordinates, floor and the
                                    // current map's stations, and the result is then blended like
                                    // the same-floor path. Floor and mapId stay the same, and
                                    // lastPosition is not saved.
                                    String mapId = currentPosition.mapId;
                                    //获取该ID下的所有站点
                                    List<BeaconStation> stations = stationBeaconList.get(mapId);
                                    Position floorPos = BleLocator.computePosition(mapId, currentPosition.x, currentPosition.y, currentPosition.floorId, stations);

                                    double floorX, floorY;
                                    // This uses floorPos.time, not the scan's time, for the same
                                    // expiry-or-blend rule as on the same-floor path.
                                    if (BleLocator.isExpired(currentPosition.time, floorPos.time, checkTime)) {
                                        floorX = floorPos.x;
                                        floorY = floorPos.y;
                                    } else {
                                        float[] motionProp = selectProportion(motionSensor.detectMotion());
                                        floorX = currentPosition.x * motionProp[0] + floorPos.x * motionProp[1];
                                        floorY = currentPosition.y * motionProp[0] + floorPos.y * motionProp[1];
                                    }
                                    // The blended values go back into floorPos before being
                                    // copied, so currentPosition gets the blend together with
                                    // floorPos's time and distance.
                                    floorPos.x = floorX;
                                    floorPos.y = floorY;

                                    currentPosition.x = floorPos.x;
                                    currentPosition.y = floorPos.y;
                                    currentPosition.time = floorPos.time;
                                    currentPosition.distance = floorPos.distance;

                                    listener.onPositionChange(currentPosition, orientationSensor.azimuth, 0);
                                    return;
                                }
                            }
                        }
                    }
                }

                // Reached when locate returned null or the distance check failed; code 1 comes
                // with a fresh empty Position.
                listener.onPositionChange(new Position(), orientationSensor.azimuth, 1);
            }
        }
	}

    /**
     * @return 静止状态下，以前坐标和新坐标所占的权重比例
     */
    public float[] getStaticProportion() {

        // The live array is returned, as with getMotionProportion.
        return staticProportion;
    }

    /**
     * @return 强检测模式下的阀值
     */
    public double getStrictDistance()
    {
        return strictDistance;
    }

    /**
     * @return 强检测模式下的最低RSSI
     */
    public int getStrictRssi()
    {
        return strictRssi;
    }

    /**
     * @return 强检测模式的最低信标数量
     */
    public int getStrictSize()
    {
        return strictSize;
    }

    /**
     * 开始运动监测和方向检测。
     */
    public void init() {

        // The no-argument form passes true, so the motion sensor is registered.
        init(true);
    }

    /**
     * @param saveEnergy 节能模式，默认为开启
     */
    public void init(boolean saveEnergy) {

        // With saveEnergy false the motion sensor is never registered and its enabled flag is
        // cleared instead.
        if(saveEnergy) {
            try {
                if (motionSensor.sensorManager != null && motionSensor.sensor != null) {
                    //0：最快的采样频率
                    motionSensor.sensorManager.registerListener(motionSensor.sensorListener, motionSensor.sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            motionSensor.enabled = false;
        }
        try {
            if (orientationSensor.sensorManager != null && orientationSensor.sensor != null) {
                // The orientation sensor is registered whatever the saveEnergy value, because
                // every report passes its azimuth.
                orientationSensor.sensorManager.registerListener(orientationSensor.sensorListener, orientationSensor.sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 是否就近判断
     */
    public boolean isNearbyMode() {

        return nearbyMode;
    }

    /**
     * 请求开启蓝牙
     */
    public void requestBle(Activity activity) {
        // Nothing happens when the activity is null or Bluetooth is already on; otherwise the
        // system enable dialog is started with request code 0.
        if (activity != null && !BluetoothAdapter.getDefaultAdapter().isEnabled())
        {
            Intent bleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

            activity.startActivityForResult(bleIntent, 0);
        }
    }

	/**
	 * @param count 楼层切换系统中使用的累计次数阈值。默认为4
	 */
    public void setChangeFloorCount(int count) {
        // getPosition compares with >, so a switch needs count + 1 different-floor readings in a
        // row.
        changeFloorThreshold = count;
	}

    /**
     * @param checkTime 一个时间差值
     */
    public void setCheckTime(long checkTime) {

        // The default is 5 * 1000, in whatever units BleLocator.isExpired compares timestamps.
        this.checkTime = checkTime;
    }

	public void setDirectionListener(DirectionListener directionListener)
    {
        // The listener is stored on the orientation sensor wrapper; this helper never calls it
        // itself.
        orientationSensor.directionListener = directionListener;
    }

	/**
	 * 运动状态下，以前坐标和新坐标所占的权重比例
     * [上次的权重，这次计算出来的位置权重]
	 * @param proportion 两个元素的数组
	 */
	public void setMotionProportion(float[] proportion)
    {
        // A null array or one whose length is not 2 is ignored. The array is kept by reference:
        // element 0 weights the old coordinates and element 1 the new ones, and nothing checks
        // that they sum to 1.
        if (proportion != null && proportion.length == 2)
        {
            motionProportion = proportion;
        }
	}

	/**
	 * 当前控制滤波算法累计的数据数量。
	 * 
	 * @param size [1-N) 
	 */
    public void setRssiChainSize(int size) {
        // locate passes this value to computePositionFromScans on every call; no range check is
        // made here.
        rssiChainSize = size;
	}

	/**
	 * 静止状态下，以前坐标和新坐标所占的权重比例
     * [上次的权重，这次计算出来的位置权重]
	 * @param proportion 两个元素的数组
	 */
	public void setStaticProportion(float[] proportion)
    {
        if (proportion != null && proportion.length == 2)
        {
            staticProportion = proportion;
        }
	}

    /**
     * 设置强模式下的阀值参数
     *
     * @param distance
     */
    public void setStrictDistance(double distance)
    {
        // Used only in getPosition, where a result at or above this distance is dropped.
        this.strictDistance = distance;
    }

	/**
	 * 设置强模式下的阀值参数
	 * 
	 * @param rssi
	 */
	public void setStrictRssi(int rssi)
    {
		// Passed to computePositionFromScans on every locate call.
		this.strictRssi = rssi;
	}

	/**
	 * 设置强模式下的阀值参数
	 * 
	 * @param size
	 */
	public void setStrictSize(int size)
    {
		// Passed to computePositionFromScans on every locate call.
		this.strictSize = size;
	}

    /**
     * 创建一个新的位置对象，用于存储定位后的坐标。
     *
     * @return 位置对象
     */
    public static Position createPosition() {
        return new Position();
    }

    /**
     * 给定一组信标列表，计算出当前的位置。<br>
     * 
     * @param list 过滤好的周边基站列表。集合为IBeacon测量模型。可以为null
     * @return 计算出的位置，没有可用的地图或信标时为null
     */
	private Position locate(List<ScanData> list) {

        // The timestamp is used only to space out the map-matching check.
        long curTimeMillis = System.currentTimeMillis();

        //传过来的当前位置地图ID
        String curentMapId = currentPosition.mapId;

        //基站列表不为空
        if (list != null)
        {
            //排序
            Collections.sort(list, new RssiComparator());
        }

        // The map starts as the current one and changes only through the one-map branch, a beacon
        // match or the later null fallback.
        String newMapId = curentMapId;

        boolean isGetMapId = false;

        //如果只有一个地图
        if (mapIds != null && mapIds.length == 1)
        {
            // With one map there is no matching, even if scans come from beacons that are not in
            // it.
            newMapId = mapIds[0];
        }
        else
        {
            //检查一次地图
            if ((newMapId == null || curTimeMillis - lastMapCheckTime > 30 * 1000) && list != null)
            {
                // The first scan in RssiComparator order whose major and minor match a station
                // picks that map. HashMap key order is unspecified, so a beacon present in two
                // maps may pick either one. lastMapCheckTime changes only on a match, so without a
                // match the check runs again on every call.
                try
                {
                    // 如果有站点对比
                    if (stationBeaconList != null)
                    {                    //遍历当前所有信标列表
                        for (ScanData scan : list)
                        {
                            //遍历地图集
                            for (String mapID : stationBeaconList.keySet())
                            {
                                //在该地图下的所有站点列表
                                List<BeaconStation> mapStations = stationBeaconList.get(mapID);
                                //遍历该地图下的所有站点
                                for (BeaconStation station : mapStations)
                                {
                                    //当前遍历的信标的major和minor和 地图下的站点列表里的信标的major和minor要一致。
                                    if (scan.minor == station.minor && scan.major == station.major) {
                                        lastMapCheckTime = curTimeMillis;
                                        newMapId = mapID;
                                        isGetMapId = true;
                                        break;
                                    }
                                }
                                //跳出当前地图
                                if (isGetMapId)
                                {
                                    break;
                                }
                            }
                            //跳出扫描列表
                            if (isGetMapId)
                            {
                                break;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // The result stays null when mapIds is null, the chosen map has no stations, or list is
        // null.
        Position returnPosition = null;
        //建图用的地图列表不为空
        if (mapIds != null)
        {
            if (newMapId == null)
            {
                // If no map is known yet and none matched, the first configured ID is used.
                newMapId = mapIds[0];
            }

            //获取该地图下的站点。
            List<BeaconStation> stations = null;
            if (stationBeaconList != null)
            {
                stations = stationBeaconList.get(newMapId);
            }

            //如果该地图存在。并且扫描到的信标列表也不为空
            if (stations != null && list != null)
            {
                Position locatePosition;
                // When the map is unchanged, currentPosition itself is passed with firstLocate
                // false; a new map starts from a fresh Position with firstLocate true.
                boolean firstLocate = true;
                //如果传进来的地图ID和原来的地图ID是一样的。
                if (newMapId.equals(currentPosition.mapId))
                {
                    //传进来的地图ID和原来的地图ID是一样的，使用原来的值
                    locatePosition = currentPosition;
                    firstLocate = false;
                }
                else
                {
                    //如果传进来的地图ID和原来的地图ID不一样，初始化一个新位置
                    locatePosition = new Position();
                }

                //根据地图坐标和该地图的站点列表和搜索到的信标列表，返回一个新的位置。
                returnPosition = BleLocator.computePositionFromScans(newMapId, locatePosition, stations, list, firstLocate, rssiChainSize, strictSize, strictRssi, nearbyMode);
                // The mapId is set here so that getPosition can call equals on pos.mapId without a
                // null check.
                returnPosition.mapId = newMapId;
            }
        }

        return returnPosition;
    }

    /**
     * 保存上次位置
     */
    private void saveLastPosition() {
        if (lastPosition == null)
            lastPosition = new Position();

        lastPosition.x = currentPosition.x;
        lastPosition.y = currentPosition.y;
        lastPosition.floorId = currentPosition.floorId;
    }

    /**
     * @param isStatic 是否静止
     * @return 对应状态下，以前坐标和新坐标所占的权重比例
     */
    private float[] selectProportion(boolean isStatic)
    {
        // true, meaning the device is not moving, selects the static weights; false selects the
        // motion weights.
        return isStatic ? staticProportion : motionProportion;
    }

}
