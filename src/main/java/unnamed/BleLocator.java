/*
 * Collects BLE beacon advertisements and, using a list of BeaconStation records, turns them into
 * Position estimates. start() launches a HandlerThread with a ScanHandler, posts message 9 after
 * scanInterval, and registers a StateReceiver for Bluetooth state and location provider changes.
 * startScan() and stopScan() drive either the Lollipop scanner or the older LeScan API. Both scan
 * callbacks write parsed beacons into devices, keyed by address. The static helpers build
 * inverse-square weighted centroids of station coordinates, decode advertisement bytes, and
 * decrypt map data for BeaconMapLoader.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BleLocator {
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
    private HandlerThread scanThread;
    private final Context context;
    private final StateReceiver receiver;
    /**
     * Delay in ms before the first message that start() posts; start() overwrites it.
     */
    public long scanInterval;
    public boolean filterEnabled;
    public boolean interpolatedMode;
    final Object lock;
    final ScanBatchListener listener;
    /**
     * The scan callbacks write to this map, keyed by device address, and average an entry's rssi
     * on each new sighting.
     */
    final ConcurrentHashMap<String, ScanData> devices;
    final BluetoothAdapter adapter;
    boolean gpsEnabled;
    /**
     * running stops start() from launching a second thread. scanning turns a repeated startScan()
     * into a delayed restart.
     */
    private boolean running;
    private boolean scanning;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;
    private Handler handler;
    private BluetoothLeScanner scanner;
    public BleLocator(Context context, ScanBatchListener listener) {
        devices = new ConcurrentHashMap<>();
        scanThread = new HandlerThread("BLE");
        lock = new Object();
        scanInterval = 1000;
        filterEnabled = false;
        scanning = false;
        this.context = context;
        this.listener = listener;
        gpsEnabled = isGpsEnabled();
        adapter = BluetoothAdapter.getDefaultAdapter();
        receiver = new StateReceiver(this);
        // Only the callback for the running API level is created, and startScan/stopScan take the
        // same branch, so the other field stays null.
        if (isLollipopOrLater())
            scanCallback = new LollipopScanCallback(this);
        else
            leScanCallback = new LegacyScanCallback(this);
    }

    /**
     * Linear search on both major and minor. Returns the first match, or null.
     */
    private static BeaconStation findStation(ScanData device, List<BeaconStation> stations) {
        for (int j = 0; j < stations.size(); j++)
            if (device.minor == stations.get(j).minor && device.major == stations.get(j).major)
                return stations.get(j);
        return null;
    }

    /**
     * Estimates a point on one floor from stations whose getdistance() is set. Each station with
     * nonzero distance d weighs 1/d². For example, stations at (0,0) with d=1 and (10,0) with d=2
     * weigh 1 and 0.25, giving x = 2.5 / 1.25 = 2. The new point replaces the previous one only if
     * it lies more than 1 unit away or the previous point is the origin. distance is the smallest
     * d, or 99 if none is smaller.
     */
    public static Position computePosition(String mapId, double prevX, double prevY, int floorId,
                                           List<BeaconStation> stations) {
        double minDistance = 99;
        Position position = new Position();
        position.mapId = mapId;
        List<BeaconStation> activeStations = new ArrayList<>();
        for (int k = 0; k < stations.size(); k++) {
            if (stations.get(k).floorId == floorId)
                activeStations.add(stations.get(k));
        }
        double weightSum = 0.0f;
        double stationx = 0.0d;
        double stationy = 0.0d;
        for (int i = 0; i < activeStations.size(); i++) {
            double stationDistance = activeStations.get(i).getdistance();
            if (stationDistance != 0) {
                stationx += activeStations.get(i).x / (stationDistance * stationDistance);
                stationy += activeStations.get(i).y / (stationDistance * stationDistance);
                weightSum = weightSum + 1 / (stationDistance * stationDistance);
                if (activeStations.get(i).getdistance() < minDistance) {
                    minDistance = stationDistance;
                }
            }
        }
        if (weightSum != 0) {
            stationx = stationx / weightSum;
            stationy = stationy / weightSum;
            double shift = Math.sqrt((stationx - prevX) * (stationx - prevX)
                    + (stationy - prevY) * (stationy - prevY));
            if (shift > 1 || (prevX == 0 && prevY == 0)) {
                position.x = stationx;
                position.y = stationy;
            } else {
                position.x = prevX;
                position.y = prevY;
            }
        } else {
            position.x = prevX;
            position.y = prevY;
        }
        position.floorId = floorId;
        position.distance = minDistance;

        return position;
    }

    /**
     * Builds a position from one batch of scans. The first pass looks up each scan's station,
     * keeps the strongest one that clears rssiThreshold, and collects matched scans up to
     * minDevices. With strongestOnly the result is that station's point and an RSSI-based
     * distance. Otherwise every station's RSSI history gets a sample and the weighted centroid of
     * the chosen floor is used.
     */
    public static Position computePositionFromScans(String mapId, Position prevPosition, List<BeaconStation> stations,
                                                      List<ScanData> scanned, boolean strongestOnly, int chainSize, int minDevices, int rssiThreshold, boolean timeCheck) {
        int floorId = 1;
        int minRssi = rssiThreshold;
        double minDistance = 99;
        // A minDevices of 0 or less, or not below the scan count, allows every scan; for example,
        // 5 scans with minDevices 8 gives 5.
        if (minDevices <= 0 || scanned.size() <= minDevices) {
            minDevices = scanned.size();
        }
        List<ScanData> matchedScans = new ArrayList<>();

        Position position = new Position();
        position.mapId = mapId;

        for (int i = 0; i < scanned.size(); i++) {
            int rssi = scanned.get(i).rssi;
            BeaconStation station = findStation(scanned.get(i), stations);
            if (station != null) {
                // The station offset is added to the raw RSSI. A sum above 0 is discarded in
                // favour of the raw value.
                int adjustedRssi = station.rssioffset + rssi;
                if (adjustedRssi > 0)
                    adjustedRssi = rssi;
                // Each accepted value raises rssiThreshold, so a later scan replaces the candidate
                // only if it is at least as strong.
                if (adjustedRssi >= rssiThreshold) {
                    floorId = station.floorId;
                    position.x = station.x;
                    position.y = station.y;
                    position.floorId = station.floorId;
                    // At -59 the ratio is 1 and 59³ ends in 9, so factor = 9/150 + 0.96 = 1.02 and
                    // distance = 0.89978 × 1.02 + 0.103 ≈ 1.02. A signal stronger than -59 gives a
                    // ratio below 1 and uses the first curve.
                    double ratio = rssi / -59d;
                    double factor = Math.pow(Math.abs(rssi), 3d) % 10 / 150d + 0.96;
                    if (ratio < 1)
                        position.distance = Math.pow(ratio, 9.98) * factor;
                    else
                        position.distance = Math.pow(ratio, 9) * 0.89978 * factor + 0.103;
                    rssiThreshold = adjustedRssi;
                }
                // Matched scans are kept whether or not they cleared the threshold.
                matchedScans.add(scanned.get(i));
                if (matchedScans.size() >= minDevices)
                    break;
            }
        }
        if (!strongestOnly) {
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).floorId == floorId) {
                    // minRssi still holds the caller's threshold, because rssiThreshold was raised
                    // in the first loop.
                    ScanData device = findMatchingScan(stations.get(i), matchedScans, minRssi);
                    if (device != null) {
                        // Each station gets one sample per call, and the sample is 0 when the
                        // station is off the floor or unmatched. With timeCheck, the RSSI is used
                        // only if the station is on the previous floor and either the previous fix
                        // is older than 3000 ms or the station lies within 10 units of it.
                        if(timeCheck)
                            if(stations.get(i).floorId == prevPosition.floorId)
                            if(System.currentTimeMillis() - prevPosition.time > 3000){
                                stations.get(i).pushRssi(device.rssi, chainSize);
                            }else{
                            double shift = Math.sqrt((stations.get(i).x - prevPosition.x)
                                    * (stations.get(i).x - prevPosition.x)
                                    + (stations.get(i).y - prevPosition.y)
                                    * (stations.get(i).y - prevPosition.y));
                            if (shift<10) {
                                stations.get(i).pushRssi(device.rssi, chainSize);
                            }else{
                                stations.get(i).pushRssi(0, chainSize);
                            }
                        }else
                            stations.get(i).pushRssi(0, chainSize);
                        else
                        stations.get(i).pushRssi(device.rssi, chainSize);
                    } else
                        stations.get(i).pushRssi(0, chainSize);
                } else
                    stations.get(i).pushRssi(0, chainSize);
            }

            double weightSum = 0.0d;
            double stationx = 0.0d;
            double stationy = 0.0d;
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).floorId == floorId) {
                    double stationDistance = stations.get(i).getdistance();
                    if (stationDistance != 0) {
                        stationx += stations.get(i).x / (stationDistance * stationDistance);
                        stationy += stations.get(i).y / (stationDistance * stationDistance);
                        weightSum = weightSum + 1 / (stationDistance * stationDistance);
                        if (stationDistance < minDistance) {
                            minDistance = stationDistance;
                        }
                    }
                }
            }
            if (weightSum != 0) {
                stationx = stationx / weightSum;
                stationy = stationy / weightSum;
                double shift = Math.sqrt(
                        (stationx - prevPosition.x) * (stationx - prevPosition.x)
                                + (stationy - prevPosition.y) * (stationy - prevPosition.y));
                if (shift > 1 || (prevPosition.x == 0 && prevPosition.y == 0)) {
                    position.x = stationx;
                    position.y = stationy;
                } else {
                    position.x = prevPosition.x;
                    position.y = prevPosition.y;
                }
                position.floorId = floorId;
            } else {
                position.x = prevPosition.x;
                position.y = prevPosition.y;
                position.floorId = prevPosition.floorId;
            }
            position.distance = minDistance;
        }
        return position;
    }

    /**
     * Returns the first scan with the station's major and minor whose RSSI lies strictly between
     * rssiThreshold and 0. Exceptions are logged and give null.
     */
    private static ScanData findMatchingScan(BeaconStation station, List<ScanData> scanned, int rssiThreshold) {
        try {
            for (int j = 0; j < scanned.size(); j++)
                if (station.minor == scanned.get(j).minor && station.major == scanned.get(j).major &&
                        scanned.get(j).rssi > rssiThreshold && scanned.get(j).rssi < 0)
                    return scanned.get(j);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the RSSI is not negative, the bytes are null, no indicator appears at
     * offsets 2–5, or the record has fewer than start+25 bytes. From start, bytes 4–19 hold the
     * UUID, 20–21 the big-endian major, 22–23 the minor, and 24 a battery byte.
     */
    public static ScanData parseBeacon(byte[] bytes, BluetoothDevice bluetoothDevice, int rssi) {
        if (rssi < 0 && bytes != null) {
            boolean found = false;
            int start = 0;
            // Look for the iBeacon indicator bytes 0x02 0x15
            for (int k = 2; k <= 5 && k + 3 < bytes.length; k++)
                if ((bytes[k + 2] & 0xFF) == 2 && (bytes[k + 3] & 0xFF) == 21) {
                    start = k;
                    found = true;
                    break;
                }
            if (found && bytes.length > start + 24) {
                byte[] uuidBytes = new byte[16];
                System.arraycopy(bytes, start + 4, uuidBytes, 0, 16);
                char[] hexChars = new char[32];
                for (int j = 0; j < 16; j++) {
                    int v = uuidBytes[j] & 0xFF;
                    hexChars[j << 1] = hexDigits[v >>> 4];
                    hexChars[(j << 1) + 1] = hexDigits[v & 0xF];
                }
                String hex = new String(hexChars);
                String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32);
                // Big-endian: bytes 0x01 0x02 give 258.
                int major = ((bytes[start + 20] & 0xff) << 8) + (bytes[start + 21] & 0xff);
                int minor = ((bytes[start + 22] & 0xff) << 8) + (bytes[start + 23] & 0xff);
                byte batteryByte = bytes[start + 24];
                ScanData device = new ScanData();
                device.UUID = uuid;
                device.name = bluetoothDevice.getName();
                device.address = bluetoothDevice.getAddress();
                device.major = major;
                device.minor = minor;
                device.rssi = rssi;
                int battery;
                // A signed byte from -86 to -76 gives (|b| - 76) × 10, so -80 gives 40. A byte
                // from 0 to 10 gives b × 10. Otherwise a little-endian value at start+48 is
                // divided by 1.35, and a result from 210 to 360 becomes (v - 210) / 1.5, so 300
                // gives 60. If no case applies, battery stays unset.
                if (batteryByte <= -76 && batteryByte >= -86) {
                    battery = (Math.abs(batteryByte) - 76) * 10;
                    device.battery = battery;
                } else if (batteryByte <= 10 && batteryByte >= 0) {
                    battery = batteryByte * 10;
                    device.battery = battery;
                } else if (bytes.length > start + 49) {
                    battery = (bytes[start + 48] & 0xff) + ((bytes[start + 49] & 0xff) << 8);
                    battery = (int) (battery / 1.35f);
                    if (battery >= 210 && battery <= 360) {
                        battery = (int) ((battery - 210) / 1.5f);
                        if (battery >= 0 && battery <= 100) {
                            device.battery = battery;
                        }
                    }
                }
                return device;
            }
        }
        return null;
    }

    /**
     * Base64-decodes the text and decrypts it with AES/CBC/PKCS5Padding into UTF-8 text. Any
     * failure returns null, and the callers' JSON parse then fails on it.
     */
    protected static String decrypt(String s) {
        try {
            byte[] data;
            data = Base64.decode(s, Base64.DEFAULT);
            // Key and IV are stored with a marker word that is removed before use
            byte[] key = stripMarker("AndroidPLACEHOLDERAndroid_KEY_").getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            byte[] iv = stripMarker("AndroidPLACEHOLDERAndroid_IV__").getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            data = cipher.doFinal(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    final boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        if (locationManager != null)
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return false;
    }

    /**
     * True only when the elapsed time strictly exceeds the limit; timestamp 1000, now 4000 and
     * limit 3000 give false.
     */
    public static boolean isExpired(long timestamp, long currentTime, long expirationTime) {
        if (currentTime - timestamp > expirationTime)
            return true;
        return false;
    }

    private static String stripMarker(String text) {
        return text.replace("Android", "");
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which is
     * logged so shutdown continues. running is cleared again after the try so the locator can
     * restart even if a step failed.
     */
    public final void stop() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            stopScan();
            if (running) {
                running = false;
                scanThread.quitSafely();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        running = false;
        try {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void start(long interval) {
        scanInterval = interval;
        if (!running) {
            running = true;
            // A HandlerThread can be started only once, so a fresh one replaces a thread that has
            // already run.
            if (scanThread.getState() != Thread.State.NEW)
                scanThread = new HandlerThread("BLE");
            scanThread.start();

            handler = new ScanHandler(this, scanThread.getLooper());
            Message msg = handler.obtainMessage(9);
            handler.sendMessageDelayed(msg, scanInterval);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * A call while scanning becomes restartScan(): stop now and start again after 5 s. Nothing
     * starts while the adapter is missing or off. The Lollipop path uses one empty filter, which
     * matches every device.
     */
    public final void startScan() {
        if (scanning) {
            restartScan();
            return;
        }
        if (adapter != null && adapter.isEnabled()) {
            scanning = true;
            if (isLollipopOrLater()) {
                scanner = adapter.getBluetoothLeScanner();
                ScanSettings settings = (new ScanSettings.Builder()).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                if (scanner != null) {
                    ScanFilter filter = (new ScanFilter.Builder()).build();
                    List<ScanFilter> filters = new ArrayList<>();
                    filters.add(filter);
                    scanner.startScan(filters, settings, scanCallback);
                }
            } else
                adapter.startLeScan(leScanCallback);
        }
    }

    /**
     * Posts onto handler, so start() must have run first.
     */
    public final void restartScan() {
        stopScan();
        handler.postDelayed(new ScanRestartTask(this), 5000);
    }

    /**
     * scanning is cleared first so the next startScan() starts directly instead of restarting.
     */
    public final void stopScan() {
        scanning = false;
        try {
            if (isLollipopOrLater()) {
                if (scanner != null)
                    scanner.stopScan(scanCallback);
            } else if (adapter != null)
                adapter.stopLeScan(this.leScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
