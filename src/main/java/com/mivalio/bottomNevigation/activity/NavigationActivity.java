/*
 * Runs the app's bottom-navigation home screen. A ViewPager holds a first page chosen from the
 * storefront configuration, then search, then order history when an access token is present, then
 * profile. Bottom-menu item ids 0 to 3 map straight onto pager positions. onCreate turns intent
 * extras and configuration into public fields, and onResume rebuilds the menu and the pager.
 * onActivityResult passes results to the visible page, or rebuilds or restarts the screen. A
 * location fix flows from startLocationFetcher through onLocationChanged into the SetAddress task,
 * which reverse-geocodes it into address and refreshes a list or map page.
 */
package com.mivalio.bottomNevigation.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalio.AddFromMapActivity;
import com.mivalio.BaseActivity;
import com.mivalio.FavLocationActivity;
import com.mivalio.MyApplication;
import com.mivalio.R;
import com.mivalio.appdata.AppManager;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.appdata.StorefrontConfig;
import com.mivalio.bottomNevigation.adapter.HomePagerAdapter;
import com.mivalio.bottomNevigation.callback.CartUpdateCallBack;
import com.mivalio.bottomNevigation.fragments.CheckOutCustomFragment;
import com.mivalio.bottomNevigation.fragments.HomeNewFragment;
import com.mivalio.bottomNevigation.fragments.MarketPlaceSearchNewFragment;
import com.mivalio.bottomNevigation.fragments.MerchantCatalogNewFragment;
import com.mivalio.bottomNevigation.fragments.OrderHistoryFragment;
import com.mivalio.bottomNevigation.fragments.ProfileFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.dialog.SelectPreOrderTimeDialog;
import com.mivalio.filter.model.AllowedDataList;
import com.mivalio.filter.model.Result;
import com.mivalio.location.LocationAccess;
import com.mivalio.location.LocationFetcher;
import com.mivalio.location.LocationUtils;
import com.mivalio.mapfiles.MapUtils;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.appConfiguration.Datum;
import com.mivalio.restorentListFragments.RestaurantListFragment;
import com.mivalio.restorentListFragments.RestaurantListMapFragmnt;
import com.mivalio.utility.Log;
import com.mivalio.utility.Prefs;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CartUpdateCallBack so cart changes update the search page's quantity. Implements
 * OnLocationChangedListener so a single usable location fix can be turned into an address.
 */
public class NavigationActivity extends BaseActivity implements CartUpdateCallBack, LocationFetcher.OnLocationChangedListener {
    private ViewPager pagerHome;
    private HomePagerAdapter homePagerAdapter;
    private BottomNavigationView bottomNavigationView;
    public RelativeLayout rlCustomOrder;
    /**
     * isTokenMissing records whether the access token was null or empty when the pager adapter was
     * last built, so setPagerAdapter can tell when sign-in state has changed.
     */
    private boolean isTokenMissing, restaurantIsGuest;
    /**
     * Stays true unless the intent carries header_name, or the landing page and custom order are
     * both enabled; only a first screen shows popup 590 from onCreate.
     */
    public boolean isFirstScreen = true;
    public boolean isSetCatalogFirstFragment = false;
    public boolean isOpenCustomOrderFragment = false;
    /**
     * These start from the pickup_latitude and pickup_longitude extras, later fixes and
     * saved-address fallbacks overwrite them, and SetAddress reads them when it runs.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public String headerName = "";
    public String address = "";
    /**
     * Filled from the result of request 538, the address picker started by gotoMapActivity or
     * gotoFavLocationActivity.
     */
    public String flat = "", landmark = "", postalCode = "";
    public Integer businessCategoryId = 0;
    private LocationFetcher locationFetcher;
    /**
     * Both lists are merged, category filters first, by isAnyFilterApplied and
     * generateFilterJsonObject; either may be null.
     */
    public ArrayList<Result> categoryFilterList, allFilterList;
    private CityStorefrontsModel cityStorefrontsModel;
    public Bundle bundle;
    private Menu menu;
    /**
     * Time in milliseconds of the last back press that showed the tap-again hint; 0 until the
     * first press.
     */
    private long lastBackPressed;
    private String preOrderDateTime;
    /**
     * 1 when home delivery is on, whether alone or with self pickup; 2 when only self pickup is
     * on; 0 when neither is enabled.
     */
    public int selectedPickupMode = 0;
    public boolean isAllBusinessCategory = true;
    private boolean fromDeeplink = false;
    /**
     * Bottom-menu id of the tab last chosen; onResume selects it again so returning to the screen
     * keeps the tab.
     */
    private int lastSelectedTab = 0;
    /**
     * These two flags are set as a pair by setMapFragment and setListFragment, so at most one of
     * them is true after either call.
     */
    private boolean isRestaurantFragmentAdd = false;
    private boolean isMapFragmentAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window's layout inside the system bars instead
        // of drawing under them.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // mActivity must be set before the Dependencies and Utils calls below, because they take
        // it as their context.
        mActivity = NavigationActivity.this;
        restaurantIsGuest = Dependencies.getAccessToken(mActivity).isEmpty();
        bundle = getIntent().getExtras();
        // The storefront model is optional; when it is absent, chooseFirstFragment skips the
        // branches that read its first entry.
        if (getIntent().getSerializableExtra("storefrontModel") != null) {
            cityStorefrontsModel = (CityStorefrontsModel) getIntent().getSerializableExtra("storefrontModel");
        }
        // A null token and an empty token both count as missing here, matching the test
        // setPagerAdapter uses later to detect a change.
        isTokenMissing = Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty();
        // Any caller that passes header_name marks this as a screen opened from somewhere else,
        // not the first one, and its title replaces the store name.
        if (getIntent().hasExtra("header_name")) {
            isFirstScreen = false;
            headerName = getIntent().getStringExtra("header_name");
        } else {
            isFirstScreen = true;
            headerName = StorefrontCommonData.getUserData() != null ? StorefrontCommonData.getUserData().getData().getStoreName() : "";
        }
        if (getIntent().hasExtra("openCustomOrderFragment")) {
            isOpenCustomOrderFragment = true;
        }

        if (getIntent().hasExtra("openCatalogeFragment")) {
            isSetCatalogFirstFragment = true;
        }

        // getSerializable serves only as a presence check for each key; tvHeading is looked up
        // first because the layout may lack that view.
        if (bundle != null && bundle.getSerializable("pickup_address") != null) {
            address = bundle.getString("pickup_address");
            if (findViewById(R.id.tvHeading) != null) {
                ((TextView) findViewById(R.id.tvHeading)).setText(address);
            }
        }
        if (bundle != null && bundle.getSerializable("pickup_latitude") != null) {
            // The 0.0 default applies when the key holds no double.
            latitude = bundle.getDouble("pickup_latitude", 0.0);
        }
        if (bundle != null && bundle.getSerializable("pickup_longitude") != null) {
            longitude = bundle.getDouble("pickup_longitude", 0.0);
        }

        // With a landing page and custom orders active, this screen is not treated as the first
        // screen, so the popup below is skipped.
        if ((StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 1) && UIManager.getCustomOrderActive()) {
            isFirstScreen = false;
        }

        if (isFirstScreen) {
            // Popup 590 uses the same code that onActivityResult uses to dismiss it. On dismiss,
            // the popup flag is turned off in the shared configuration and stored back.
            Utils.showPopup(mActivity, 590, new Utils.adDialogInterface() {
                @Override
                public void onAdDialogDismiss() {
                    Datum dataTemp = StorefrontCommonData.getAppConfigurationData();
                    dataTemp.setPopupEnabled(false);
                    StorefrontCommonData.setAppConfigurationData(dataTemp);
                }
            });
        }

        // In demo mode no message is shown; otherwise a success message takes precedence over a
        // failure message when both extras are present.
        if (!Dependencies.isDemoRunning()) {
            if (getIntent().getStringExtra("success_message") != null)
                Utils.snackbarSuccess(mActivity, getIntent().getStringExtra("success_message"));
            else if (getIntent().getStringExtra("failure_message") != null)
                Utils.snackBar(mActivity, getIntent().getStringExtra("failure_message"));
        }

        // Example: self pickup 1 and home delivery 1 give mode 1; self pickup 1 and home delivery
        // 0 give 2; both 0 leave the default 0.
        if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1 && StorefrontCommonData.getFormSettings().getHomeDelivery() == 1) {
            selectedPickupMode = 1;
        } else if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1) {
            selectedPickupMode = 2;
        } else if (StorefrontCommonData.getFormSettings().getHomeDelivery() == 1) {
            selectedPickupMode = 1;
        }



        // initUI has to run before onResume, which uses pagerHome and bottomNavigationView.
        initUI();
        // Starts each visit with no saved address chosen: the delivery coordinates become
        // UIManager's current ones, and the chosen-address keys are cleared.
        Prefs.with(this).save("isSavedAddressChosen", false);
        Prefs.with(this).save("deliveryLatitude", UIManager.getLatitude());
        Prefs.with(this).save("deliveryLongitude", UIManager.getLongitude());
        Prefs.with(getApplicationContext()).remove("chosenAddress");
        Prefs.with(getApplicationContext()).remove("savedLabel");
        Prefs.with(this).remove("isChosenAddressDeleted");
    }

    /**
     * getFragmentList always puts MarketPlaceSearchNewFragment at index 1, which is what makes
     * this cast hold.
     */
    @Override
    public void onAddDeleteItemsClicked() {
        ((MarketPlaceSearchNewFragment) homePagerAdapter.getItem(1)).setTotalQuantity(true);
    }

    /**
     * Picks the pager's first page. When isOpenCustomOrderFragment is set, each branch that
     * reaches it returns a CheckOutCustomFragment. Product-line mode opens the first storefront's
     * home page or the merchant catalogue, depending on the merchant-details flag. A single
     * storefront leads to its home page or to a catalogue request. Every other path ends in the
     * restaurant list built at the bottom. Each bundle carries the last known location, or 0.0 and
     * 0.0 when there is none.
     */
    private Fragment chooseFirstFragment() {
        final Location locationCurrent = LocationUtils.getLastLocation(mActivity);
        if (StorefrontCommonData.getAppConfigurationData().getIsProductLineType() == 1 && StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 1 && cityStorefrontsModel != null) {
            // This reads the first storefront without a size check, so cityStorefrontsModel must
            // hold at least one entry whenever the product-line and merchant-details flags are
            // both 1. Without a model (after restartActivity) the branches below are taken.
            StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(cityStorefrontsModel.getData().get(0).getMerchantMinimumOrder());
            if (isOpenCustomOrderFragment) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("storefrontModel", cityStorefrontsModel);
                // Without a last known location, the fragment receives 0.0 and 0.0 as pickup
                // coordinates.
                if (locationCurrent != null) {
                    bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
                    bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
                } else {
                    bundle.putDouble("pickup_latitude", 0.0);
                    bundle.putDouble("pickup_longitude", 0.0);
                }
                CheckOutCustomFragment fragment = new CheckOutCustomFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("storefront_data", cityStorefrontsModel.getData().get(0));
                if (locationCurrent != null) {
                    bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
                    bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
                } else {
                    bundle.putDouble("pickup_latitude", 0.0);
                    bundle.putDouble("pickup_longitude", 0.0);
                }
                bundle.putBoolean("is_side_menu", false);
                bundle.putBoolean("isDirect", true);
                HomeNewFragment fragment = new HomeNewFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        } else if (StorefrontCommonData.getAppConfigurationData().getIsProductLineType() == 1 && StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 0) {
            if (isOpenCustomOrderFragment) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("storefrontModel", cityStorefrontsModel);
                if (locationCurrent != null) {
                    bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
                    bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
                } else {
                    bundle.putDouble("pickup_latitude", 0.0);
                    bundle.putDouble("pickup_longitude", 0.0);
                }
                CheckOutCustomFragment fragment = new CheckOutCustomFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                return new MerchantCatalogNewFragment();
            }
        } else {
            if (isOpenCustomOrderFragment) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("storefrontModel", cityStorefrontsModel);
                if (locationCurrent != null) {
                    bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
                    bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
                } else {
                    bundle.putDouble("pickup_latitude", 0.0);
                    bundle.putDouble("pickup_longitude", 0.0);
                }
                CheckOutCustomFragment fragment = new CheckOutCustomFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                // Needs exactly one enabled marketplace storefront, a model holding exactly one
                // entry, and the merchant-details page switched on.
                if (StorefrontCommonData.getAppConfigurationData().getEnabledMarketplaceStorefront().size() == 1 && cityStorefrontsModel != null && cityStorefrontsModel.getData().size() == 1 && StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 1) {
                    // Example: landing page 0 and custom order active 1 lead to the restaurant
                    // list. Any other mix opens that storefront's HomeNewFragment directly.
                    if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() != 0 || StorefrontCommonData.getAppConfigurationData().getIsCustomOrderActive() != 1) {
                        StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(cityStorefrontsModel.getData().get(0).getMerchantMinimumOrder());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("storefront_data", cityStorefrontsModel.getData().get(0));
                        if (locationCurrent != null) {
                            bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
                            bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
                        } else {
                            bundle.putDouble("pickup_latitude", 0.0);
                            bundle.putDouble("pickup_longitude", 0.0);
                        }
                        bundle.putBoolean("is_side_menu", false);
                        bundle.putBoolean("isDirect", true);
                        HomeNewFragment fragment = new HomeNewFragment();
                        fragment.setArguments(bundle);
                        return fragment;
                    } else {
                        // After this call, control falls through to the restaurant list built
                        // after the branches, which is what this branch returns.
                        openRestaurantFragment();
                    }
                } else if (StorefrontCommonData.getAppConfigurationData().getEnabledMarketplaceStorefront().size() == 1 && cityStorefrontsModel != null && cityStorefrontsModel.getData().size() == 1) {
                    // Same single-storefront case with merchant details off. Only landing page 0
                    // together with custom order 1 sends it to the restaurant list.
                    if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 0 && StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 0 && StorefrontCommonData.getAppConfigurationData().getIsCustomOrderActive() == 1) {
                        openRestaurantFragment();
                    } else {
                        final com.mivalio.models.MarketplaceStorefrontModel.Datum storefrontData = cityStorefrontsModel.getData().get(0);
                        StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(cityStorefrontsModel.getData().get(0).getMerchantMinimumOrder());
                        // With no pre-order time chosen, the pre-order flag for the menu is
                        // cleared before any catalogue request.
                        if (preOrderDateTime == null) {
                            Dependencies.setIsPreorderSelecetedForMenu(false);
                        }

                        // When the cart's first item belongs to this storefront, every cart item
                        // gets this storefront's data attached. A cart from another store, or an
                        // empty cart, is left as it is.
                        if (cityStorefrontsModel.getData().get(0) != null && Dependencies.getSelectedProductsArrayList().size() > 0 && storefrontData.getStorefrontUserId().equals(Dependencies.getSelectedProductsArrayList().get(0).getUserId())) {
                            for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++) {
                                Dependencies.getSelectedProductsArrayList().get(i).setStorefrontData(storefrontData);
                            }
                        }
                        // Each visit that reaches this storefront is recorded under the same event
                        // name in both analytics services.
                        MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.RESTAURANT_ORDER_ONLINE, "" + storefrontData.getStoreName());
                        MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.RESTAURANT_ORDER_ONLINE, "" + storefrontData.getStoreName());
                        // A closed storefront with scheduled tasks and menus enabled asks for a
                        // pre-order time first. The chosen time then drives a timed catalogue
                        // request for the storefront's and the user's coordinates.
                        if (UIManager.isMenuEnabled() && storefrontData.getIsMenuEnabled() && storefrontData.getScheduledTask() == 1 && storefrontData.getIsStorefrontOpened() == 0) {
                            (new SelectPreOrderTimeDialog(mActivity, new SelectPreOrderTimeDialog.OnPreOrderTimeSelectionListener() {
                                @Override
                                public void onDateTimeSelected(String dateTime) {
                                    StorefrontConfig.getAppCatalogueV2(mActivity, storefrontData.getStoreName(), storefrontData.getLogo(), new LatLng(Double.valueOf(storefrontData.getLatitude()), Double.valueOf(storefrontData.getLongitude())), new LatLng(locationCurrent != null ? locationCurrent.getLatitude() : 0, locationCurrent != null ? locationCurrent.getLongitude() : 0), null, storefrontData, "", dateTime, 0, true);
                                }
                            })).setStorefrontData(storefrontData).show();
                            // While the dialog is open, the catalogue page is returned only when
                            // it was asked for; otherwise the restaurant list at the end is used.
                            if (isSetCatalogFirstFragment) {
                                return new MerchantCatalogNewFragment();
                            }
                        } else {
                            // With no pre-order time, the catalogue is requested without a time;
                            // the timed request below runs only when there is a time.
                            if (preOrderDateTime == null) {
                                // Returning here skips the catalogue request, because the
                                // catalogue fragment is what gets shown instead.
                                if (isSetCatalogFirstFragment) {
                                    return new MerchantCatalogNewFragment();
                                }
                                StorefrontConfig.getAppCatalogueV2(mActivity, storefrontData.getStoreName(), storefrontData.getLogo(), new LatLng(Double.valueOf(storefrontData.getLatitude()), Double.valueOf(storefrontData.getLongitude())), new LatLng(locationCurrent != null ? locationCurrent.getLatitude() : 0, locationCurrent != null ? locationCurrent.getLongitude() : 0), null, storefrontData, "", 0, false, 0, false, false);
                            }

                            if (isSetCatalogFirstFragment) {
                                return new MerchantCatalogNewFragment();
                            }
                            if (preOrderDateTime != null) {
                                StorefrontConfig.getAppCatalogueV2(mActivity, storefrontData.getStoreName(), storefrontData.getLogo(), new LatLng(Double.valueOf(storefrontData.getLatitude()), Double.valueOf(storefrontData.getLongitude())), new LatLng(locationCurrent != null ? locationCurrent.getLatitude() : 0, locationCurrent != null ? locationCurrent.getLongitude() : 0), null, storefrontData, "", preOrderDateTime, 0, true);
                            }
                            if (isSetCatalogFirstFragment) {
                                return new MerchantCatalogNewFragment();
                            }
                        }
                    }
                } else {
                    openRestaurantFragment();
                }
            }
        }
        // Fallback page reached by every path that did not return above; it matches what
        // openRestaurantFragment builds.
        Bundle bundle = new Bundle();
        bundle.putSerializable("storefrontModel", cityStorefrontsModel);
        if (locationCurrent != null) {
            bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
            bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
        } else {
            bundle.putDouble("pickup_latitude", 0.0);
            bundle.putDouble("pickup_longitude", 0.0);
        }
        RestaurantListNavigationFragment fragment = new RestaurantListNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Builds a restaurant list page from the current storefront model, using the last known
     * location or 0.0 and 0.0 as its pickup point.
     */
    private Fragment openRestaurantFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("storefrontModel", cityStorefrontsModel);
        Location locationCurrent = LocationUtils.getLastLocation(mActivity);
        if (locationCurrent != null) {
            bundle.putDouble("pickup_latitude", locationCurrent.getLatitude());
            bundle.putDouble("pickup_longitude", locationCurrent.getLongitude());
        } else {
            bundle.putDouble("pickup_latitude", 0.0);
            bundle.putDouble("pickup_longitude", 0.0);
        }
        RestaurantListNavigationFragment fragment = new RestaurantListNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initUI() {
        // Only looks the views up; the menu, adapter and listener are attached in onResume.
        pagerHome = findViewById(R.id.pagerHome);
        bottomNavigationView = findViewById(R.id.bottonNavigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A limit of 4 keeps every page of a four-page pager alive, so switching tabs does not
        // recreate their fragments.
        pagerHome.setOffscreenPageLimit(4);
        // The menu is cleared and rebuilt on each resume, so the orders item appears only while a
        // token is present. Item ids 0 to 3 match the cases in setPagerItem.
        bottomNavigationView.getMenu().clear();
        Menu menu = bottomNavigationView.getMenu();
        menu.add(Menu.NONE, 0, Menu.NONE, StorefrontCommonData.getString(mActivity, R.string.home)).setIcon(R.drawable.ic_home_new_nav);
        menu.add(Menu.NONE, 1, Menu.NONE, StorefrontCommonData.getString(mActivity, R.string.search)).setIcon(R.drawable.ic_searchh);
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
            menu.add(Menu.NONE, 2, Menu.NONE, Utils.getCallTaskAs(false, true)).setIcon(R.drawable.ic_order_menu);
        }
        menu.add(Menu.NONE, 3, Menu.NONE, StorefrontCommonData.getString(mActivity, R.string.my_profile)).setIcon(R.drawable.ic_profile_menu);
        // The adapter and listener must be in place before the tab is selected, because
        // setSelectedItemId calls the listener, and the listener moves the pager.
        setPagerAdapter();
        filterUsertype();
        setBottonNavigationBarListener();
        bottomNavigationView.setSelectedItemId(lastSelectedTab);
    }

    private void filterUsertype() {
        if (Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty()) {
            bottomNavigationView.getMenu().removeItem(R.id.icOrders);
        }
    }

    private void setPagerAdapter() {
        // The adapter is rebuilt only on first use or when the token state has changed since the
        // last build.
        if (homePagerAdapter == null || isTokenMissing != (Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty())) {
            isTokenMissing = Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty();
            // Building the list calls chooseFirstFragment again, so the first page follows the
            // current configuration and intent state.
            homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList(false));
            pagerHome.setAdapter(homePagerAdapter);
        }
    }

    private void setBottonNavigationBarListener() {
        // The listener returns true so the tapped item shows as selected; it then hands the item
        // id to setPagerItem.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                setPagerItem(item.getItemId());
                return true;
            }
        });
    }

    /**
     * Stores the chosen tab for onResume, and moves the pager only when it is not already on that
     * page. Ids outside 0 to 3 are ignored.
     */
    private void setPagerItem(int pageId) {
        switch (pageId) {
            case 0:
                lastSelectedTab = 0;
                if (pagerHome.getCurrentItem() != 0) {
                    pagerHome.setCurrentItem(0);
                }
                break;
            case 1:
                lastSelectedTab = 1;
                if (pagerHome.getCurrentItem() != 1) {
                    pagerHome.setCurrentItem(1);
                }
                break;
            case 2:
                lastSelectedTab = 2;
                if (pagerHome.getCurrentItem() != 2) {
                    pagerHome.setCurrentItem(2);
                }
                break;
            case 3:
                lastSelectedTab = 3;
                if (pagerHome.getCurrentItem() != 3) {
                    pagerHome.setCurrentItem(3);
                }
                break;
        }
    }

    /**
     * Removing the storefrontModel extra means the relaunched screen starts without a model, so
     * chooseFirstFragment takes its model-free branches. The same intent is reused, so every other
     * extra is kept.
     */
    public void restartActivity() {
        if (getIntent().hasExtra("storefrontModel")) {
            getIntent().removeExtra("storefrontModel");
        }
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result marks this screen as no longer the first, so later logic treats it
        // as revisited.
        isFirstScreen = false;

        if (Prefs.with(this).getString("savedLabel", null) != null) {
            Prefs.with(this).remove("savedLabel");
        }

        // If the chosen saved address was deleted meanwhile, the app falls back to the last known
        // device location, when there is one, and resolves its address again. The flag is cleared
        // so this runs once.
        if (Prefs.with(this).getBoolean("isChosenAddressDeleted", false)) {
            Location current = LocationUtils.getLastLocation(NavigationActivity.this);
            if (current != null) {
                latitude = current.getLatitude();
                longitude = current.getLongitude();
                executeSetAddress();
            }
            Prefs.with(this).remove("isChosenAddressDeleted");
        }
        try {
            // 538 is the address-picker result. If data is null, the exception is caught at the
            // end, and the rest of this method is skipped.
            if (requestCode == 538) {
                Location location = new Location("Location");
                location.setLatitude(data.getDoubleExtra("latitude", 0));
                location.setLongitude(data.getDoubleExtra("longitude", 0));
                flat = data.getStringExtra("flat");
                landmark = data.getStringExtra("landmark");
                postalCode = data.getStringExtra("postalcode");
                // The picked point is saved as the new location; flat, landmark and postal code
                // stay in the public fields.
                LocationUtils.saveLocationNew(mActivity, location);
            }
            // Results are handled only while the visible page's fragment is attached to the
            // activity.
            if (homePagerAdapter != null && homePagerAdapter.getItem(pagerHome.getCurrentItem()).isAdded()) {
                Fragment fragment = homePagerAdapter.getItem(pagerHome.getCurrentItem());
                // For 543 the popup is shown again and the menu rebuilt, then the screen goes to
                // Home. The pager is rebuilt only when the token state differs from the last
                // build.
                if (requestCode == 543) {
                    Utils.showPopup(mActivity, 590, new Utils.adDialogInterface() {
                        @Override
                        public void onAdDialogDismiss() {
                            Datum dataTemp = StorefrontCommonData.getAppConfigurationData();
                            dataTemp.setPopupEnabled(false);
                            StorefrontCommonData.setAppConfigurationData(dataTemp);
                        }
                    });
                    bottomNavigationView.getMenu().clear();
                    Menu menu = bottomNavigationView.getMenu();
                    menu.add(Menu.NONE, 0, Menu.NONE, StorefrontCommonData.getString(mActivity, R.string.home)).setIcon(R.drawable.ic_home_new_nav);
                    menu.add(Menu.NONE, 1, Menu.NONE, StorefrontCommonData.getString(mActivity, R.string.search)).setIcon(R.drawable.ic_searchh);
                    if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
                        menu.add(Menu.NONE, 2, Menu.NONE, Utils.getCallTaskAs(false, true)).setIcon(R.drawable.ic_order_menu);
                    }
                    menu.add(Menu.NONE, 3, Menu.NONE, StorefrontCommonData.getString(mActivity, R.string.my_profile)).setIcon(R.drawable.ic_profile_menu);
                    setPagerAdapter();
                    filterUsertype();
                    bottomNavigationView.setSelectedItemId(0);
                    pagerHome.setCurrentItem(0);
                }
                // Result 590 only closes the popup. Every other code goes to the visible page when
                // it is one of the four listed fragment types.
                if (requestCode == 590) {
                    Utils.dismissAdDialog();
                } else {
                    if (fragment instanceof RestaurantListNavigationFragment)
                        fragment.onActivityResult(requestCode, resultCode, data);
                    if (fragment instanceof RestaurantListMapFragmnt)
                        fragment.onActivityResult(requestCode, resultCode, data);
                    if (fragment instanceof CheckOutCustomFragment)
                        fragment.onActivityResult(requestCode, resultCode, data);
                    if (fragment instanceof MarketPlaceSearchNewFragment)
                        fragment.onActivityResult(requestCode, resultCode, data);
                    // A successful 537 result relaunches the screen without its storefront model.
                    if (requestCode == 537 && resultCode == RESULT_OK) {
                        restartActivity();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure in the handling above is only logged, so the activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any option in either filter list is selected, and false when both
     * lists are null or empty. Example: a category list with nothing selected plus one selected
     * option in the other list gives true.
     */
    public boolean isAnyFilterApplied() {
        ArrayList<Result> filterResult = new ArrayList<>();
        if (categoryFilterList != null) {
            filterResult.addAll(categoryFilterList);
        }
        if (allFilterList != null)
            filterResult.addAll(allFilterList);

        boolean isAnyApplied = false;
        for (int resultCnt = 0; resultCnt < filterResult.size(); resultCnt++) {
            ArrayList<AllowedDataList> allowedDataLists = filterResult.get(resultCnt).getAllowedDataList();
            for (int i = 0; i < allowedDataLists.size(); i++) {
                if (allowedDataLists.get(i).isSelected()) {
                    isAnyApplied = true;
                    break;
                }
            }
            if (isAnyApplied) {
                break;
            }
        }
        return isAnyApplied;
    }

    /**
     * Maps each filter label to a JSON array of its selected option values, leaving out labels
     * with no selection. Because category filters are added first, a label present in both lists
     * ends up with the values from allFilterList, since put replaces the earlier entry.
     */
    public JSONObject generateFilterJsonObject() {
        ArrayList<Result> filterResult = new ArrayList<>();
        if (categoryFilterList != null) {
            filterResult.addAll(categoryFilterList);
        }
        if (allFilterList != null)
            filterResult.addAll(allFilterList);
        JSONObject filterCompete = new JSONObject();
        for (int resultCnt = 0; resultCnt < filterResult.size(); resultCnt++) {
            Result filterObject = filterResult.get(resultCnt);
            ArrayList<AllowedDataList> allowedDataLists = filterObject.getAllowedDataList();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < allowedDataLists.size(); i++) {
                if (allowedDataLists.get(i).isSelected()) {
                    jsonArray.put(allowedDataLists.get(i).getValue());
                }
            }

            if (jsonArray.length() > 0) {
                try {
                    // A JSONException from put is ignored, so that label is simply missing from
                    // the result.
                    filterCompete.put(filterObject.getLabel(), jsonArray);
                } catch (JSONException e) {
                    //ignore
                }
            }
        }

        return filterCompete;
    }

    public void gotoMapActivity() {
        Intent addFromMapIntent;
        Bundle intentBundle = new Bundle();
        addFromMapIntent = new Intent(this, AddFromMapActivity.class);
        addFromMapIntent.putExtras(intentBundle);
        // Request code 538 sends the picked location back through onActivityResult, which saves
        // it.
        startActivityForResult(addFromMapIntent, 538);
    }

    public void gotoFavLocationActivity() {
        Intent favLocIntent;
        Bundle intentBundle = new Bundle();
        favLocIntent = new Intent(this, FavLocationActivity.class);
        intentBundle.putBoolean("FROM_LISTING", true);
        intentBundle.putBoolean("FROM_SIDE_MENU", true);
        favLocIntent.putExtras(intentBundle);
        // Uses the same request code 538 as the map picker, so both are handled by the same branch
        // of onActivityResult.
        startActivityForResult(favLocIntent, 538);
    }

    private void performBackAction() {

        // Without a landing page, exiting takes two presses within 2000 ms. Example: presses at 0
        // and 1500 ms exit; presses at 0 and 2500 ms show the hint again and restart the timer.
        if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 0) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressed > 2000) {
                Utils.snackBar(this, getStrings(R.string.tap_again_to_exit_text), false);
                lastBackPressed = now;
            } else {
                Transition.exit(this);
            }
        } else {
            // With a landing page enabled, one press exits.
            Transition.exit(this);
        }
    }

    @Override
    public void onBackPressed() {
        performBackAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the bottom-navigation menu resource into the options menu and replaces each
        // title with a string from StorefrontCommonData.
        getMenuInflater().inflate(R.menu.botton_navigation_bar, menu);
        this.menu = menu;
        this.menu.findItem(R.id.icHome).setTitle(StorefrontCommonData.getString(mActivity, R.string.home));
        this.menu.findItem(R.id.icProjects).setTitle(StorefrontCommonData.getString(mActivity, R.string.search));
        this.menu.findItem(R.id.icOrders).setTitle(StorefrontCommonData.getString(mActivity, R.string.orders_label));
        this.menu.findItem(R.id.icProfile).setTitle(StorefrontCommonData.getString(mActivity, R.string.view_profile));
        return true;
    }

    public void setMapFragment(Bundle bundle) {
        // The adapter is cleared first and rebuilt with the map page only when location permission
        // is already granted. Otherwise homePagerAdapter stays null, which the null checks in
        // onActivityResult and SetAddress allow for.
        isMapFragmentAdd = true;
        isRestaurantFragmentAdd = false;
        homePagerAdapter = null;
        if (checkLocationPermissions()) {
            homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList(true));
            pagerHome.setAdapter(homePagerAdapter);
        }
    }

    public void setListFragment(Bundle bundle) {
        isRestaurantFragmentAdd = true;
        isMapFragmentAdd = false;
        // Always rebuilds the pager with the chosen first page, without checking any permission.
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList(false));
        pagerHome.setAdapter(homePagerAdapter);
    }

    private boolean checkLocationPermissions() {
        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Returns whether both location permissions are granted; AppManager may prompt the user,
        // using request code 1.
        return AppManager.getInstance().askUserToGrantPermission(mActivity, permissions, getStrings(R.string.please_grant_permission_location_text), 1);
    }

    /**
     * Page order fixes the bottom-menu mapping: first page at 0, search at 1, orders at 2 only
     * when signed in, then profile at the end.
     */
    private ArrayList<Fragment> getFragmentList(boolean isMapChecked) {

        ArrayList<Fragment> fList = new ArrayList<>();
        if (!isMapChecked) {
            fList.add(chooseFirstFragment());
        } else {
            fList.add(new RestaurantListMapFragmnt());
        }


        fList.add(new MarketPlaceSearchNewFragment());
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
            fList.add(new OrderHistoryFragment());
        }
        fList.add(new ProfileFragment());
        return fList;

    }

    public void startLocationFetcher() {
        // Stops early when permission is missing, or when GPS is off (showing the accuracy
        // dialog), so no fetcher is created in either case.
        if (!checkLocationPermissions()) {
            return;
        }

        if (!LocationUtils.isGPSEnabled(mActivity)) {
            LocationAccess.showImproveAccuracyDialog(mActivity);
            return;
        }

        // One fetcher is created lazily and reused; later calls connect it again.
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(this, 1000L, 2);
        }

        locationFetcher.connect();
    }


    @Override
    public void onLocationChanged(Location location, int sourceCode) {
        if (location == null) {
            return;
        }
        // A fix at exactly 0.0 and 0.0 is treated as unusable and skipped, so the fetcher keeps
        // running.
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0)
            return;
        //Location Latlong Set here

        LocationUtils.saveLocation(mActivity, location);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        executeSetAddress();
        // The fetcher is stopped after the first usable fix, so each startLocationFetcher call
        // yields one address lookup.
        locationFetcher.destroy();
    }

    @Override
    protected void onDestroy() {
        // A fetcher still waiting for a usable fix stops with the activity.
        if (locationFetcher != null) {
            locationFetcher.destroy();
        }
        super.onDestroy();
    }

    public void executeSetAddress() {
        // Each call starts a new task; tasks use the latitude and longitude values current when
        // they run, not when they are started.
        new SetAddress().execute();
    }

    /**
     * Reverse-geocodes the current coordinates in the background. On the UI thread, it then stores
     * the address and refreshes the visible list or map page.
     */
    private class SetAddress extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            Log.i("doInBackground", "doInBackground");
            // A null result is allowed; onPostExecute checks for it before reading the address.
            return MapUtils.getGapiJson(new LatLng(latitude, longitude), mActivity);
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            if (jsonObject != null) {
                if (jsonObject.has("address")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
            // Without an adapter (setMapFragment lacking permission) no page is updated.
            final Fragment fragment = homePagerAdapter != null ? homePagerAdapter.getItem(pagerHome.getCurrentItem()) : null;
            if (jsonObject != null) {
                try {
                    // A response without an address key throws here; the exception is logged and
                    // the previous address stays.
                    address = jsonObject.getString("address");
                } catch (JSONException e) {
                    Utils.printStackTrace(e);
                }
            }
            // A list page reloads its storefronts for the new location, while a map page receives
            // the address text.
            if (fragment instanceof RestaurantListFragment) {
                ((RestaurantListFragment) fragment).getMarketplaceStorefronts();
            } else if (fragment instanceof RestaurantListMapFragmnt) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (jsonObject != null) {
                                address = jsonObject.getString("address");
                                ((RestaurantListMapFragmnt) fragment).updateLocation(jsonObject.getString("address"));
                            } else {
                                // With no geocoding result, the map page is not updated and only a
                                // snackbar is shown.
                                Utils.snackBar(NavigationActivity.this, "Please enable billing for google map api key");
                            }
                        } catch (JSONException e) {
                            Utils.printStackTrace(e);
                        }
                    }
                });


            }

        }
    }


}
