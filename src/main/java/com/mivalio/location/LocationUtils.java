/*
 * Stores a location as latitude and longitude through Prefs and rebuilds a Location from them. It
 * also reports whether the GPS provider is on.
 */
package com.mivalio.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mivalio.utility.Prefs;

public class LocationUtils {
    /** The last saved location, else null. */
    public static Location getLastLocation(Context context) {
        String latitude = Prefs.with(context).getString("latitude", null);
        // Only the latitude key decides whether a location exists.
        if (latitude == null) {
            return null;
        }
        // The provider name "saved" marks a rebuilt value; its time and accuracy stay unset.
        Location location = new Location("saved");
        location.setLatitude(Double.parseDouble(latitude));
        // If longitude is missing while latitude exists, it falls back to 0.
        location.setLongitude(Double.parseDouble(Prefs.with(context).getString("longitude", "0")));
        return location;
    }

    public static void saveLocation(Context context, Location location) {
        Prefs.with(context).save("latitude", location.getLatitude());
        Prefs.with(context).save("longitude", location.getLongitude());
    }

    /** A place the user picked becomes the location. */
    public static void saveLocationNew(Context context, Location location) {
        // Stores the picked place exactly as saveLocation does.
        saveLocation(context, location);
    }

    public static boolean isGPSEnabled(Context context) {
        // Checks the GPS provider only, so network-based location alone still gives false.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
