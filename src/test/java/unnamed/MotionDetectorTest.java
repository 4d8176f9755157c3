/*
 * Tests MotionDetector by calling its sensorListener directly with synthetic accelerometer events
 * in real time, then reading result and detectMotion.
 */
package unnamed;

import android.app.Application;
import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionDetectorTest {

    /**
     * This shadow sensor only labels the events; nothing is registered with a SensorManager.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Feeds accelerometer magnitudes of 9.8 plus a 2 Hz swing of this amplitude, every 20 ms. */
    private void feed(MotionDetector detector, float amplitude, long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        // The loop runs on the wall clock, so a call lasts about ms and sends one event roughly
        // every 20 ms. Timestamps start at 1.
        for (long t = 0; t < ms; t = System.currentTimeMillis() - start) {
            float g = 9.8f + amplitude * (float) Math.sin(2 * Math.PI * 2 * t / 1000.0);
            detector.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, g}).setTimestamp(t + 1).build());
            Thread.sleep(20);
        }
    }

    @Test
    public void stepsAreMotionAndStillnessIsNot() throws Exception {
        // The detector is built with null because the test calls the listener by hand.
        MotionDetector detector = new MotionDetector(null);
        feed(detector, 0, 600);
        assertFalse(detector.result.detected);
        long start = System.currentTimeMillis();
        // An amplitude of 3 swings the magnitude between 6.8 and 12.8, twice a second.
        feed(detector, 3, 1500);
        assertTrue(detector.result.detected);
        assertTrue(detector.result.timestamp >= start);
        // Motion within the last 3 s: not still.
        assertFalse(detector.detectMotion());
        assertFalse(detector.detectMotion());
        // Moving the last motion back 3001 ms puts it just past the 3 s window.
        detector.result.timestamp -= 3001;
        assertTrue(detector.detectMotion());
        // Once disabled, the detector answers false even though the last motion is past the
        // window.
        detector.enabled = false;
        assertFalse(detector.detectMotion());
    }
}
