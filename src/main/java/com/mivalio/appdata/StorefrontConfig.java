/*
 * Fetches a storefront's catalogue and opens it. The long overload forwards to the shorter one
 * without a pre-order date and time. The shorter one stores the returned products in a static
 * field and starts NavigationActivity afresh with the openCatalogeFragment extra, and
 * MerchantCatalogNewFragment reads that field back through getCatalogue.
 */
package com.mivalio.appdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.models.BaseModel;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.Product;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

public class StorefrontConfig {
    /**
     * Empty until the first successful response, then replaced whole by each later one rather than
     * appended to.
     */
    private static ArrayList<Product> catalogue = new ArrayList<>();

    /** The items of the last catalogue requested. */
    public static ArrayList<Product> getCatalogue() {
        return catalogue;
    }

    public static void getAppCatalogueV2(Activity activity, String storeName, String logo, LatLng storeLatLng, LatLng userLatLng,
                                         Bundle extras, Datum storefrontData, String source, int position, boolean isPreOrder,
                                         int selectedPickupMode, boolean isFromDeeplink, boolean isCustomOrder) {
        // Passes position and isPreOrder through and sends no date_time.
        getAppCatalogueV2(activity, storeName, logo, storeLatLng, userLatLng, extras, storefrontData, source, null, position, isPreOrder);
    }

    /**
     * Requests the storefront's catalogue (for the pre-order date and time when there is one), keeps
     * it and opens NavigationActivity again with the catalogue as its first page.
     */
    public static void getAppCatalogueV2(final Activity activity, String storeName, String logo, LatLng storeLatLng, LatLng userLatLng,
                                         Bundle extras, Datum storefrontData, String source, String preOrderDateTime, int position,
                                         boolean isPreOrder) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns the storefront user id into the string the request map
        // needs.
        map.put("user_id", "" + storefrontData.getStorefrontUserId());
        // date_time is sent only when a pre-order time was given.
        if (preOrderDateTime != null) {
            map.put("date_time", preOrderDateTime);
        }
        RestClient.getApiInterface(activity).getAppCatalogue(map).enqueue(new ResponseResolver<BaseModel>(activity, true, true) {
            @Override
            public void success(BaseModel baseModel) {
                // The data part is round-tripped through Gson into a product list; the TypeToken
                // carries the element type that Java's generics would otherwise erase.
                catalogue = new Gson().fromJson(new Gson().toJson(baseModel.data), new TypeToken<ArrayList<Product>>() {
                }.getType());
                // The calling activity's extras are copied over. NEW_TASK with CLEAR_TASK removes
                // the task's existing activities, so the new NavigationActivity becomes the only
                // one.
                activity.startActivity(new Intent(activity, NavigationActivity.class).putExtras(activity.getIntent())
                        .putExtra("openCatalogeFragment", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }
}
