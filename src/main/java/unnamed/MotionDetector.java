/*
 * Owns the accelerometer sensor, the listener that analyses its readings, and the state that
 * listener writes, and answers polls about whether motion was seen.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 *  运动检测
 */
public final class MotionDetector {

	/** 普通采样时间/s */
	public static final float SAMPLING_TIME = 0.2F;

	/** 长时间采样时间/s */
	public static final float BASE_LINE_TIME = 1.0F;

	private static final int TIME_WINDOW_SIZE = 8000;

	public boolean enabled = true;

	public boolean ignoreTimeout = false;

	public SensorEventListener sensorListener = null;

	private long windowStart = 0;

	DetectResult result = new DetectResult();

	public SensorManager sensorManager;

	public Sensor sensor;

	public MotionDetector(SensorManager manager) {
		this.sensorListener = new AccelerometerListener(this);
		this.sensorManager = manager;
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	public boolean detectMotion() {
		if (!enabled) {
			return false;
		}
		
		long ts = System.currentTimeMillis();
		// The first poll opens the window and records a detection at the current time, so true can
		// come no sooner than 3000 ms later.
		if (windowStart == 0) {
			windowStart = ts;
			result.detected = true;
			result.timestamp = ts;
			return false;
		}

		// Once more than 8000 ms have passed since the window opened, the window restarts and this
		// poll returns false; ignoreTimeout skips this.
		if (!ignoreTimeout && ts - windowStart > TIME_WINDOW_SIZE) {
			windowStart = ts;
			return false;
		}
		
		// Example: a detection stamped at 10000 ms is reported by a poll at 13001 ms but not by
		// one at 12500 ms.
		return result.detected && ts - result.timestamp > 3000L;
	}

	/**
	 * Starts true, so the first crossing needs the short average to drop below the long one before
	 * it rises again.
	 */
	boolean aboveThreshold = true;

	long lastSampleTime;

	float lastMagnitude;

	WindowAverage shortAverage = new WindowAverage(SAMPLING_TIME);

	WindowAverage longAverage = new WindowAverage(BASE_LINE_TIME);

	MotionStats stats = new MotionStats();

}
