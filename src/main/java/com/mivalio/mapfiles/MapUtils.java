/*
 * Turns a map coordinate into a street address by calling the reverse-geocoding service named in
 * the app's resources and keeping only the first result's formatted_address. Any network or parse
 * failure, or an empty results list, yields null.
 */
package com.mivalio.mapfiles;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.mivalio.R;
import com.mivalio.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class MapUtils {
    /**
     * Reverse geocoding at the geocode_url setting: {"address": ...} of the nearest place, or null.
     */
    public static JSONObject getGapiJson(LatLng latLng, Context context) {
        try (InputStream inputStream = new URL(context.getString(R.string.geocode_url) + "?latlng=" + latLng.latitude + "," + latLng.longitude).openStream()) {
            // The \\A delimiter makes the Scanner return the whole stream as a single token.
            JSONArray results = new JSONObject(new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next()).getJSONArray("results");
            return results.length() == 0 ? null : new JSONObject().put("address", results.getJSONObject(0).getString("formatted_address"));
        } catch (IOException | JSONException e) {
            Utils.printStackTrace(e);
            return null;
        }
    }
}
