/*
 * Exercises how NavigationActivity handles location. The location saved with saveLocation decides
 * which storefronts the first page lists. Fixes simulated through Robolectric's LocationManager
 * shadow replace that location, reload the list and look up an address. Dialogs, permission
 * requests and activity results cover the cases where there is no usable fix. Each test saves its
 * location before startApp, because the start reads it. Page text is read from the root view of
 * the pager's first page.
 */
package com.mivalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.location.LocationUtils;
import com.mivalio.restorentListFragments.RestaurantListMapFragmnt;
import com.mivalio.utility.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class LocationTest extends AppTestCase {
    private static final String ALFAMA = "Largo do Chafariz de Dentro 1, Lisbon";

    /**
     * The application's LocationManager, whose Robolectric shadow is what fix sends locations
     * through.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Sends a GPS fix to the listeners registered with the shadowed LocationManager, so it reaches
     * the activity only after the activity has asked for updates.
     */
    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager()).simulateLocation(location);
    }

    /**
     * The tests rely on page 0's root view being a TextView; any other root throws
     * ClassCastException here, which fails the test.
     */
    private static String pageText(NavigationActivity activity) {
        return ((TextView) page(activity, 0).getView()).getText().toString();
    }

    @Test
    public void firstFixIsSavedAndReloadsTheStorefrontsNearIt() {
        // With the saved point in Porto, the first page lists one storefront. A later fix in
        // Lisbon must reload the list for the new point.
        saveLocation(41.15, -8.61);
        NavigationActivity activity = startApp();
        assertEquals("Porto Fish Market\n", pageText(activity));
        // waitFor keeps running the main looper until the backend's answer has been shown, so the
        // two Lisbon storefronts replace the Porto one.
        fix(38.7114, -9.1297);
        waitFor(() -> pageText(activity).equals("Alfama Greengrocer\nBaixa Bakery\n"));
        // The fix also gets a reverse-looked-up address and is saved, so getLastLocation now
        // returns 38.7114 instead of 41.15.
        assertEquals(ALFAMA, activity.address);
        assertEquals(38.7114, LocationUtils.getLastLocation(activity).getLatitude(), 1e-9);
    }

    @Test
    public void zeroAndNullFixesAreIgnored() {
        saveLocation(41.15, -8.61);
        NavigationActivity activity = startApp();
        // A (0, 0) fix and a null location must both be dropped: the saved latitude is still 41.15
        // afterwards.
        fix(0, 0);
        activity.onLocationChanged(null, 2);
        assertEquals(41.15, LocationUtils.getLastLocation(activity).getLatitude(), 1e-9);
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        // With the GPS provider off, the start shows the turn-on dialog, and its positive button
        // opens the system location settings screen.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NavigationActivity activity = startApp();
        assertEquals("Turn on location for a better result", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void missingPermissionIsAskedFor() {
        // Only fine location is denied, and coarse stays granted from startBackend. That is still
        // enough to make the activity request permission with code 1 and show the snackbar.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NavigationActivity activity = startApp();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("Please grant the location permission", snackbarText(activity));
    }

    @Test
    public void mapPageShowsTheAddressOrTheBillingMessage() {
        NavigationActivity activity = startApp();
        // setMapFragment(null) swaps page 0 for the map fragment, whose text then becomes the
        // address of the next fix.
        activity.setMapFragment(null);
        assertTrue(page(activity, 0) instanceof RestaurantListMapFragmnt);
        fix(38.7114, -9.1297);
        waitFor(() -> pageText(activity).equals(ALFAMA));
        // Once startLocationFetcher has registered again, the Porto fix ends in the billing
        // snackbar instead of an address. setListFragment then puts the list back on page 0.
        activity.startLocationFetcher();
        fix(41.15, -8.61);
        waitFor(() -> "Please enable billing for google map api key".equals(snackbarText(activity)));
        activity.setListFragment(null);
        assertTrue(page(activity, 0) instanceof RestaurantListNavigationFragment);
    }

    @Test
    public void pickedPlaceBecomesTheLocation() {
        NavigationActivity activity = startApp();
        // gotoFavLocationActivity starts FavLocationActivity for a result. gotoMapActivity uses
        // request code 538, and a RESULT_OK answer carrying latitude and longitude extras becomes
        // the saved location.
        activity.gotoFavLocationActivity();
        assertEquals(FavLocationActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.gotoMapActivity();
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(538, map.requestCode);
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("latitude", 38.7107).putExtra("longitude", -9.1366));
        assertEquals(-9.1366, LocationUtils.getLastLocation(activity).getLongitude(), 1e-9);
    }

    @Test
    public void deletedChosenAddressFallsBackToTheLastLocation() {
        saveLocation(38.7107, -9.1366);
        NavigationActivity activity = startApp();
        // With isChosenAddressDeleted set, result code 100 makes the activity fall back to the
        // saved location and look up its address.
        Prefs.with(activity).save("isChosenAddressDeleted", true);
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, null);
        waitFor(() -> "Rua Augusta 20, Lisbon".equals(activity.address));
        // With the saved latitude removed, there is nothing to fall back to; the same result must
        // still leave the activity open.
        Prefs.with(activity).remove("latitude");
        Prefs.with(activity).save("isChosenAddressDeleted", true);
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
    }
}
