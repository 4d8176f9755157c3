/*
 * Pairs a duration in seconds with the value it weights.
 */
package unnamed;

final class Sample {

	float duration;

	float value;

	public Sample(final float duration, final float value) {
		this.duration = duration;
		this.value = value;
	}
}
