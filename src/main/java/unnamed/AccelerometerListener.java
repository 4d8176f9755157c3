/*
 * Turns each accelerometer reading into a motion verdict stored on the shared MotionDetector.
 * After the first reading, each callback averages the current and previous magnitudes over the
 * elapsed seconds. It feeds that sample to a short and a long WindowAverage and adds it to
 * MotionStats. When the short average crosses above the long one, the accumulated stats are tested
 * and then reset.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {

	private MotionDetector detector;

	AccelerometerListener(MotionDetector detector) {
		this.detector = detector;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final long now = System.currentTimeMillis();
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
		// The first reading only seeds lastSampleTime and lastMagnitude, because a duration needs
		// a previous timestamp.
		if (detector.lastSampleTime != 0) {
			final float timeDiff = (now - detector.lastSampleTime) / 1000f;
			final float midMagnitude = (detector.lastMagnitude + magnitude) / 2f;
			final Sample avgSample = new Sample(timeDiff, midMagnitude);
			detector.shortAverage.add(avgSample);
			detector.longAverage.add(avgSample);
			boolean shortAboveLong = detector.shortAverage.average > detector.longAverage.average;
			// The assignment runs only when the ordering flips, and its value is the new side. So
			// crossing is true only when the short average rises above the long one; a downward
			// flip updates aboveThreshold but yields false.
			boolean crossing = shortAboveLong != detector.aboveThreshold && (detector.aboveThreshold = shortAboveLong);
			Sample energySamples[] = { avgSample, new Sample(timeDiff, detector.shortAverage.average - detector.longAverage.average) };
			detector.stats.add(energySamples);
			float energy = detector.stats.energy;

			// 当交叉并且能量值高，并且静止的时间比较短，加速的值要比静止的值大，加速的值平均值要比静止大，
			if (crossing) {
				// Example: energy 0.03 gathered over 1.0 s, with a peak 0.3 above and a trough 0.8
				// below the long average, sets detected.
				if (energy >= 0.025f 
						&& detector.stats.totalDuration > 0.33 && detector.stats.totalDuration < 2.0
						&& detector.stats.maxValue - detector.longAverage.average > 0.2 && detector.longAverage.average - detector.stats.minValue > 0.7) {
					detector.result.detected = true;
					detector.result.timestamp = now;
				}
			}
			if (crossing) {
				detector.stats.energy = 0;
				detector.stats.totalDuration = 0;
				detector.stats.weightedSum = 0;
				detector.stats.maxValue = -100;
				detector.stats.minValue = 100;
			}
		}
		detector.lastMagnitude = magnitude;
		detector.lastSampleTime = now;
	}

	/**
	 * 传感器精度变化
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
		
	}

}
