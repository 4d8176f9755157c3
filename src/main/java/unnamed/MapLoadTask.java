/*
 * Repeats a BeaconQuery request using the loader's context, key, map id and callback.
 */
package unnamed;

final class MapLoadTask implements Runnable {
    private BeaconMapLoader loader;

    MapLoadTask(BeaconMapLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        BeaconQuery.queryBeacons(loader.context, loader.appKey, loader.mapId, loader.callback);
    }
}
