/*
 * Drives NavigationActivity from a SplashActivity start. It checks how the backend's configuration
 * and formSettings, the signed-in state, intent extras and the cart shape the bottom bar, the
 * pager's first page, popups and back handling. Tests change the backend data with configure or
 * singleStore before calling startApp, and the next start picks up the change. Several tests start
 * the app more than once to compare settings, and changes stay in force for the rest of the test.
 * Activity results with fixed request codes are fed in through callOnActivityResult to check how
 * the activity rebuilds or restarts itself.
 */
package com.mivalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.fragments.CheckOutCustomFragment;
import com.mivalio.bottomNevigation.fragments.HomeNewFragment;
import com.mivalio.bottomNevigation.fragments.MarketPlaceSearchNewFragment;
import com.mivalio.bottomNevigation.fragments.MerchantCatalogNewFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.filter.model.Result;
import com.mivalio.models.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class NavigationTest extends AppTestCase {
    /**
     * Joins the item titles in menu order with commas. For example, Home, Search and Profile give
     * "Home,Search,Profile", and an empty menu gives "".
     */
    private static String tabs(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) titles.append(i > 0 ? "," : "").append(menu.getItem(i).getTitle());
        return titles.toString();
    }

    private static BottomNavigationView bar(NavigationActivity activity) {
        return activity.findViewById(R.id.bottonNavigationBar);
    }

    private static ViewPager pager(NavigationActivity activity) {
        return activity.findViewById(R.id.pagerHome);
    }

    /**
     * Like AppTestCase.startApp, but the splash screen gets one string extra. NavigationActivity
     * is built from the intent the splash starts next, so the extra matters only through that
     * intent.
     */
    private static NavigationActivity startApp(String extra, String value) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(extra, value)).setup().get();
        return Robolectric.buildActivity(NavigationActivity.class, nextStarted(splash)).setup().get();
    }

    /** Porto, where only one storefront (503) is near, with only that one enabled. */
    private void singleStore() {
        saveLocation(41.15, -8.61);
        // add() replaces any earlier array under this key, so from here on the configuration
        // enables storefront 503 and no other.
        backend.data.getAsJsonObject("configuration").add("enabledMarketplaceStorefront", new Gson().toJsonTree(new int[]{503}));
    }

    @Test
    public void guestStartShowsHomeSearchAndProfile() {
        NavigationActivity activity = startApp();
        // A guest gets three tabs, and the pager holds one page per tab.
        assertEquals("Home,Search,Profile", tabs(bar(activity).getMenu()));
        assertEquals(3, pager(activity).getAdapter().getCount());
    }

    @Test
    public void signedInStartAddsTheOrdersTab() {
        // signIn returns only once the sign-in has an answer, so the session exists before the
        // next start. That start adds the Orders tab and a fourth page.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn("ana@example.com", "rosemary7")).getResultCode());
        NavigationActivity activity = startApp();
        assertEquals("Home,Search,Orders,Profile", tabs(bar(activity).getMenu()));
        assertEquals(4, pager(activity).getAdapter().getCount());
    }

    @Test
    public void startShowsPickupAddressAndMessages() {
        // Each startApp builds a new splash and a new NavigationActivity, so the second start does
        // not carry the pickup address forward.
        NavigationActivity activity = startApp("pickup_address", "Rua Augusta 20");
        assertEquals("Rua Augusta 20", ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString());
        activity = startApp("success_message", "Order placed");
        assertEquals("Order placed", snackbarText(activity));
    }

    @Test
    public void tabsMoveThePagerAndComeBackOnResume() {
        // The controller is kept so that the same instance can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<NavigationActivity> controller =
                Robolectric.buildActivity(NavigationActivity.class, nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup();
        bar(controller.get()).setSelectedItemId(1);
        assertEquals(1, pager(controller.get()).getCurrentItem());
        // Moving the pager back by hand leaves the bar on tab 1. After pause and resume, the pager
        // is back on page 1 to match the selected tab.
        pager(controller.get()).setCurrentItem(0);
        controller.pause().resume();
        assertEquals(1, pager(controller.get()).getCurrentItem());
    }

    @Test
    public void firstPageFollowsTheConfiguration() {
        // With the default data, page 0 is the storefront list and carries a storefrontModel
        // argument. The openCustomOrderFragment extra turns it into the custom-order checkout.
        Fragment list = page(startApp(), 0);
        assertTrue(list instanceof RestaurantListNavigationFragment);
        assertNotNull(list.getArguments().getSerializable("storefrontModel"));
        Fragment customOrder = page(startApp("openCustomOrderFragment", "1"), 0);
        assertTrue(customOrder instanceof CheckOutCustomFragment);
        assertNotNull(customOrder.getArguments().getSerializable("storefrontModel"));
        // Product-line mode with a saved point gives HomeNewFragment, with isDirect set and the
        // saved latitude 38.71 passed as pickup_latitude.
        configure("configuration", "isProductLineType", 1);
        saveLocation(38.71, -9.13);
        Fragment home = page(startApp(), 0);
        assertTrue(home instanceof HomeNewFragment);
        assertTrue(home.getArguments().getBoolean("isDirect"));
        assertEquals(38.71, home.getArguments().getDouble("pickup_latitude"), 0);
        // isProductLineType stays 1 from above, and turning displayMerchantDetailsPage off then
        // opens the merchant catalogue instead.
        configure("formSettings", "displayMerchantDetailsPage", 0);
        assertTrue(page(startApp(), 0) instanceof MerchantCatalogNewFragment);
    }

    @Test
    public void singleStoreGoesToItsHomeUnlessOnlyCustomOrdersAreTaken() {
        singleStore();
        // With one storefront nearby, the start goes straight to its home page. Turning on
        // isCustomOrderActive keeps the storefront list instead.
        assertTrue(page(startApp(), 0) instanceof HomeNewFragment);
        configure("configuration", "isCustomOrderActive", 1);
        assertTrue(page(startApp(), 0) instanceof RestaurantListNavigationFragment);
    }

    @Test
    public void pickupModeFollowsTheFormSettings() {
        // Defaults give pickup mode 1. Self pickup on and home delivery off give mode 2.
        assertEquals(1, startApp().selectedPickupMode);
        configure("formSettings", "selfPickup", 1);
        configure("formSettings", "homeDelivery", 0);
        assertEquals(2, startApp().selectedPickupMode);
    }

    @Test
    public void singleStoreOpensItsCatalogueAndRepointsTheCart() throws InterruptedException {
        singleStore();
        configure("formSettings", "displayMerchantDetailsPage", 0);
        // startBackend cleared the cart, so this product, whose userId is 503, is its only item.
        Product inCart = new Gson().fromJson("{\"userId\": 503, \"name\": \"Sardines\", \"quantity\": 2}", Product.class);
        Dependencies.getSelectedProductsArrayList().add(inCart);
        NavigationActivity first = startApp();
        // The start opens the catalogue by starting another NavigationActivity with
        // openCatalogeFragment. It also attaches Porto Fish Market's storefront data to the cart
        // product.
        Intent catalogue = nextStarted(first);
        assertEquals("Porto Fish Market", inCart.getStorefrontData().getStoreName());
        assertTrue(catalogue.hasExtra("openCatalogeFragment"));
        // Sleeping 500 ms and then idling lets any delayed main-thread work run. After that, no
        // second catalogue start may be queued.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the catalogue is requested once", shadowOf(first).getNextStartedActivity());
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, catalogue).setup().get();
        // The catalogue's first page lists the cart product's name.
        assertEquals("Sardines\n", ((TextView) page(activity, 0).getView()).getText().toString());
    }

    @Test
    public void closedStoreAsksForThePreOrderTimeFirst() {
        singleStore();
        configure("formSettings", "displayMerchantDetailsPage", 0);
        // The third storefront entry is marked closed and scheduled. The start then asks through
        // two dialogs, and both are accepted with the positive button.
        backend.data.getAsJsonArray("storefronts").get(2).getAsJsonObject().addProperty("isStorefrontOpened", 0);
        backend.data.getAsJsonArray("storefronts").get(2).getAsJsonObject().addProperty("scheduledTask", 1);
        NavigationActivity activity = startApp();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(nextStarted(activity).hasExtra("openCatalogeFragment"));
        // The catalogue request sends the chosen time as date_time, in the form of four digits,
        // two, two, a space, then two and two separated by a colon.
        assertTrue(backend.lastRequests.get("/get_app_catalogue").get("date_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void popupShowsOnceAndResult590ClosesIt() {
        // With popupEnabled, the start shows the popup. Result code 590 dismisses it, and the
        // stored configuration then reports the popup as disabled.
        backend.data.getAsJsonObject("configuration").addProperty("popupEnabled", true);
        NavigationActivity activity = startApp();
        Dialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Free delivery this week", shadowOf((AlertDialog) popup).getMessage().toString());
        shadowOf(activity).callOnActivityResult(590, Activity.RESULT_OK, null);
        assertFalse(popup.isShowing());
        waitFor(() -> !StorefrontCommonData.getAppConfigurationData().getPopupEnabled());
    }

    @Test
    public void backPressedTwiceExitsWithoutLandingPage() {
        // The first back press shows a snackbar and keeps the activity. The second press finishes
        // it.
        NavigationActivity activity = startApp();
        activity.onBackPressed();
        assertEquals("Tap again to exit", snackbarText(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With the landing page enabled, one back press finishes the activity at once.
        configure("configuration", "isLandingPageEnable", 1);
        activity = startApp();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInResultRebuildsTheBarAndGoesHome() {
        NavigationActivity activity = startApp();
        // Selecting tab 1 first makes the return to page 0 observable.
        bar(activity).setSelectedItemId(1);
        signIn("ana@example.com", "rosemary7");
        // 543 is the request code the profile header uses to start SignInActivity. Its OK result
        // rebuilds the bar with the Orders tab and goes back to page 0.
        shadowOf(activity).callOnActivityResult(543, Activity.RESULT_OK, null);
        assertEquals("Home,Search,Orders,Profile", tabs(bar(activity).getMenu()));
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals(4, pager(activity).getAdapter().getCount());
    }

    @Test
    public void profileResultRestartsWithoutTheStorefronts() {
        // Product-line mode with a saved point would put HomeNewFragment first. Result code 537
        // instead finishes the activity and starts a new one without storefrontModel.
        configure("configuration", "isProductLineType", 1);
        saveLocation(38.71, -9.13);
        NavigationActivity activity = startApp();
        shadowOf(activity).callOnActivityResult(537, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertFalse(restart.hasExtra("storefrontModel"));
        // The restarted activity shows the storefront list first, even though isProductLineType is
        // still 1.
        assertTrue(page(Robolectric.buildActivity(NavigationActivity.class, restart).setup().get(), 0) instanceof RestaurantListNavigationFragment);
    }

    @Test
    public void filtersGiveTheSelectedValuesByLabel() {
        NavigationActivity activity = startApp();
        TypeToken<ArrayList<Result>> type = new TypeToken<ArrayList<Result>>() {
        };
        // Only categoryFilterList has entries here, none of them selected, so no filter counts as
        // applied and the JSON is empty.
        activity.categoryFilterList = new Gson().fromJson("[{\"label\": \"cuisine\", \"allowedDataList\": [{\"value\": \"thai\"}]}]", type.getType());
        assertFalse(activity.isAnyFilterApplied());
        assertEquals("{}", activity.generateFilterJsonObject().toString());
        // thai is selected only in categoryFilterList, yet the JSON lists only allFilterList's
        // selected values in their order. veg and fish appear; meat, which is not selected, does
        // not.
        activity.categoryFilterList = new Gson().fromJson("[{\"label\": \"cuisine\", \"allowedDataList\": [{\"value\": \"thai\", \"isSelected\": true}]}]", type.getType());
        activity.allFilterList = new Gson().fromJson("[{\"label\": \"cuisine\", \"allowedDataList\": [{\"value\": \"veg\", \"isSelected\": true},"
                + " {\"value\": \"fish\", \"isSelected\": true}, {\"value\": \"meat\"}]}]", type.getType());
        assertTrue(activity.isAnyFilterApplied());
        assertEquals("{\"cuisine\":[\"veg\",\"fish\"]}", activity.generateFilterJsonObject().toString());
    }

    @Test
    public void cartChangeShowsTheTotalOnTheSearchPage() {
        NavigationActivity activity = startApp();
        // The quantities 2 and 3 add up to 5, which the search page shows after
        // onAddDeleteItemsClicked.
        Dependencies.getSelectedProductsArrayList().add(new Gson().fromJson("{\"quantity\": 2}", Product.class));
        Dependencies.getSelectedProductsArrayList().add(new Gson().fromJson("{\"quantity\": 3}", Product.class));
        activity.onAddDeleteItemsClicked();
        assertEquals("5", ((TextView) ((MarketPlaceSearchNewFragment) page(activity, 1)).getView()).getText().toString());
    }

    @Test
    public void optionsMenuTitlesItsItems() {
        NavigationActivity activity = startApp();
        // The PopupMenu has no anchor and serves only to supply an empty Menu. Even for this guest
        // start, the menu is filled with four items, including Orders.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals("Home,Search,Orders,View profile", tabs(menu));
    }
}
