/*
 * Maintains a time-weighted moving average over roughly the last maxWeight seconds of samples.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

final class WindowAverage {

	private float maxWeight;

	private Queue<Sample> samples;

	private float weightSum;

	float average;

	private float weightedSum;

	public WindowAverage(final float maxWeight) {
		this.maxWeight = maxWeight;
		samples = new LinkedList<Sample>();
	}

	final void add(final Sample sample) {
		// Old samples are dropped before the new one is added. Example: with maxWeight 0.2 and
		// 0.25 s held, samples are removed until at most 0.2 s remains, and then the new sample is
		// appended.
		while (weightSum > maxWeight) {
			final Sample s = samples.poll();
			if (s != null) {
				weightSum -= s.duration;
				weightedSum -= s.value * s.duration;
			}
		}
		samples.offer(sample);
		weightSum += sample.duration;
		weightedSum += sample.value * sample.duration;
		average = weightedSum / weightSum;
	}
}
