package cn.sh.library.app.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the device's last known location from Android's LocationManager, for requests that are
 * answered by distance (nearby libraries).
 */
public class LocationUtil {

    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    private static LocationUtil sInstance;

    private final LocationManager mLocationManager;
    private Location mLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtil(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Takes the newest last known location of the enabled providers and follows their updates.
     * Without the location permission it does nothing.
     */
    public void startMonitor() {
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                    mLocation = last;
                }
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Callers start it after other permissions too (the phone's): location stays unknown.
        }
    }

    /**
     * The last location, or null while none is known.
     */
    public Location getLocation() {
        return mLocation;
    }
}
