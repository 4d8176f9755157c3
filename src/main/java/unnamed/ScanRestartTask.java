/*
 * Calls startScan() on the locator once restartScan()'s delay has passed.
 */
package unnamed;

final class ScanRestartTask implements Runnable {
    private BleLocator locator;

    ScanRestartTask(BleLocator locator) {
        this.locator = locator;
    }

    public final void run() {
        locator.startScan();
    }
}
