/*
 * Bridges Android sensor events to a DirectionSensor. Each reading's first value is stored as the
 * owner's azimuth, then passed to the owner's directionListener if one is set. Accuracy changes
 * are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationListener implements SensorEventListener {
    private DirectionSensor owner;

    /**
     * @param owner 所属的方向传感器
     */
    OrientationListener(DirectionSensor owner){
        super();
        this.owner = owner;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
        this.owner.azimuth = event.values[0];  // 获得X方向的值
        if (this.owner.directionListener != null){
            this.owner.directionListener.getDirection(this.owner.azimuth);
        }
    }
}
