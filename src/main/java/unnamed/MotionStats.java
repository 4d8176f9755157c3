/*
 * Accumulates, between crossings, the total duration, a time-weighted sum, the extremes of the
 * averaged magnitude, and an energy term.
 */
package unnamed;

final class MotionStats {

	float energy;

	float totalDuration;

	float weightedSum;

	float maxValue = -100;

	float minValue = 100;

	// samples[0]: averaged magnitude sample, samples[1]: short/long average difference
	final void add(Sample... samples) {
		totalDuration += samples[0].duration;
		// Energy is the squared short/long difference times duration; a difference of 0.5 over 0.1
		// s adds 0.025.
		energy += samples[1].value * samples[1].value * samples[1].duration;
		weightedSum += samples[0].value * samples[0].duration;
		if (samples[0].value > maxValue) {
			maxValue = samples[0].value;
		}
		if (samples[0].value < minValue) {
			minValue = samples[0].value;
		}
	}
}
