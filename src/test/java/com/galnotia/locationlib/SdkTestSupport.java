package com.galnotia.locationlib;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Base64;

import com.galnotia.locationlib.bean.ScanData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BleLocator;
import unnamed.LocationConstants;

import static org.robolectric.Shadows.shadowOf;

/** Device set-up, fed advertisements and map files shared by the SDK and plug-in tests. */
public final class SdkTestSupport {

    public static final String KEY = "demo-app-key";
    /** The uuid that the SDK scans for by default. */
    public static final String BEACON_UUID = LocationConstants.uuids[0];

    /** Bluetooth on, and the orientation and motion sensors present. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return app;
    }

    /** An iBeacon advertisement: flags, Apple's manufacturer data, uuid, major, minor, tx power. */
    public static byte[] iBeacon(String uuid, int major, int minor) {
        UUID u = UUID.fromString(uuid);
        return ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
    }

    /** Hands an advertisement of the default uuid to every scan running on the LE scanner shadow. */
    public static void advertise(int major, int minor, int rssi) {
        advertise(BEACON_UUID, major, minor, rssi);
    }

    public static void advertise(String uuid, int major, int minor, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(String.format("00:00:00:00:%02X:%02X", major % 256, minor)),
                ScanRecord.parseFromBytes(iBeacon(uuid, major, minor)), rssi, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Advances the clock by ms and runs the scan threads' ticks that fall due. */
    public static void tick(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("BLE".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Sends an orientation event with this azimuth to the registered listeners. */
    public static void turn(float azimuth) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{azimuth, 0, 0}).setTimestamp(1).build(), sensor);
    }

    /** Idles the main looper until the condition holds (network answers come on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    public static ScanData scan(int major, int minor, int rssi) {
        ScanData s = new ScanData();
        s.major = major;
        s.minor = minor;
        s.rssi = rssi;
        return s;
    }

    public static List<ScanData> scans(ScanData... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    /** A map file: base64 of the map's JSON under AES/CBC/PKCS5 with BleLocator's key and IV. */
    public static String mapFile(String key, String mapId, String beacons) throws Exception {
        String json = "{\"key\":\"" + key + "\",\"mapId\":\"" + mapId + "\",\"data\":" + beacons + "}";
        Method strip = BleLocator.class.getDeclaredMethod("stripMarker", String.class);
        strip.setAccessible(true);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(((String) strip.invoke(null, "AndroidPLACEHOLDERAndroid_KEY_")).getBytes(), "AES"),
                new IvParameterSpec(((String) strip.invoke(null, "AndroidPLACEHOLDERAndroid_IV__")).getBytes()));
        return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** One floor of four beacons at the corners of 10 x 8 and, on floor 2, two more. */
    public static final String BEACONS = "[{\"major\":10001,\"minor\":1,\"groupId\":1,\"posX\":0,\"posY\":0,\"rssioffset\":0},"
            + "{\"major\":10001,\"minor\":2,\"groupId\":1,\"posX\":10,\"posY\":0,\"rssioffset\":0},"
            + "{\"major\":10001,\"minor\":3,\"groupId\":1,\"posX\":10,\"posY\":8,\"rssioffset\":0},"
            + "{\"major\":10001,\"minor\":4,\"groupId\":1,\"posX\":0,\"posY\":8,\"rssioffset\":0},"
            + "{\"major\":10001,\"minor\":5,\"groupId\":2,\"posX\":0,\"posY\":0,\"rssioffset\":0},"
            + "{\"major\":10001,\"minor\":6,\"groupId\":2,\"posX\":10,\"posY\":0,\"rssioffset\":0}]";
}
