/*
 * Adapts the platform LocationManager to a callback that also carries a source code fixed per
 * fetcher, letting one listener tell several fetchers apart. connect starts GPS updates and
 * destroy stops them.
 */
package com.mivalio.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Hands each update of the platform's location provider to the listener.
 */
public class LocationFetcher implements LocationListener {
    private final OnLocationChangedListener listener;
    private final LocationManager locationManager;
    private final long interval;
    private final int sourceCode;

    public interface OnLocationChangedListener {
        void onLocationChanged(Location location, int sourceCode);
    }

    /**
     * The listener must also be a Context, such as an activity, because it is cast to one here,
     * and any other listener throws ClassCastException.
     */
    public LocationFetcher(OnLocationChangedListener activity, long interval, int sourceCode) {
        this.listener = activity;
        this.interval = interval;
        this.sourceCode = sourceCode;
        locationManager = (LocationManager) ((Context) activity).getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        // A minimum distance of 0 means only the interval, in milliseconds, limits updates. The
        // caller must already hold location permission, or the platform throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
    }

    public void destroy() {
        // Unregisters this object; until this is called, updates keep arriving.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Adds the source code given at construction to each location.
        listener.onLocationChanged(location, sourceCode);
    }
}
