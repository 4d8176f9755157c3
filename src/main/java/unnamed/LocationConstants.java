/*
 * Shared static tables: a beacon UUID list and two two-element weight arrays.
 */
package unnamed;

public final class LocationConstants {

    public static String[] uuids = {
            "FDA50693-A4E2-4FB1-AFCF-C6EB07647825"
    };

    public static final float[] averageWeights = {0.5f, 0.5f};

    public static final float[] recentWeights = {0.9f, 0.1f};


}
