/*
 * Holds the latest motion verdict and the millisecond time it was set.
 */
package unnamed;

public final class DetectResult {
	/** 是否检测到移动 */
	public boolean detected;
	/** 检测到移动的时间 */
	public long timestamp;

	@Override
	public String toString() {
		return "DetectResult{" + "isDetected=" + detected + ", timestamp=" + timestamp + '}';
	}
}
