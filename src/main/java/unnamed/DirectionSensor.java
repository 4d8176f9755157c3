/*
 * Holds heading state for a direction feature. The constructor looks up the default orientation
 * sensor. Its OrientationListener writes each reading into azimuth and forwards it to
 * directionListener when one is set.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galnotia.locationlib.ble.DirectionListener;

public final class DirectionSensor {

    public DirectionListener directionListener;
    public SensorEventListener sensorListener = new OrientationListener(this);
    public float azimuth;
    /**
     * 传感器管理器
     */
    public SensorManager sensorManager;
    /**
     * 方向传感器
     */
    public Sensor sensor;

    public DirectionSensor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        // With a null manager, sensor stays null.
        if (this.sensorManager != null) {
            this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }
}
