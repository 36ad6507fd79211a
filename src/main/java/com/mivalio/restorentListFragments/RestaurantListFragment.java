/*
 * Shows storefront names, one per line, in a single TextView built in code. When the view is
 * created, it shows the list passed in the activity's "storefrontModel" extra and asks
 * NavigationActivity to start fetching the location. getMarketplaceStorefronts posts the latitude
 * and longitude the activity holds when it is called, and replaces the text with the storefronts
 * in the answer. Both paths end in showStorefronts, so whichever list arrives last is the one
 * shown.
 */
package com.mivalio.restorentListFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.models.BaseModel;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;

import java.util.HashMap;

/**
 * Lists the storefronts the activity was opened with, and those near its location once a fix
 * comes in.
 */
public class RestaurantListFragment extends BaseFragment {
    private TextView tvStorefronts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvStorefronts = new TextView(inflater.getContext());
        return tvStorefronts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing extra casts to null, which showStorefronts turns into empty text. The activity
        // must be a NavigationActivity, or the cast on the next line throws.
        showStorefronts((CityStorefrontsModel) getActivity().getIntent().getSerializableExtra("storefrontModel"));
        ((NavigationActivity) getActivity()).startLocationFetcher();
    }

    public void getMarketplaceStorefronts() {
        NavigationActivity activity = (NavigationActivity) getActivity();
        HashMap<String, String> map = new HashMap<>();
        // Joining with an empty string turns each coordinate into form text, whatever its numeric
        // type.
        map.put("latitude", "" + activity.latitude);
        map.put("longitude", "" + activity.longitude);
        // No loader is shown (false), but errors are (true). On failure ResponseResolver puts the
        // server's message in a snackbar and then calls the empty failure, so the list already on
        // screen stays.
        RestClient.getApiInterface(activity).getMarketplaceStorefronts(map).enqueue(new ResponseResolver<BaseModel>(activity, false, true) {
            @Override
            public void success(BaseModel baseModel) {
                // BaseModel keeps the payload as an untyped Object, so the whole answer is written
                // back to JSON and read again as CityStorefrontsModel, whose data field picks up
                // the list.
                showStorefronts(new Gson().fromJson(new Gson().toJson(baseModel), CityStorefrontsModel.class));
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }

    /**
     * Each name is followed by a newline, e.g. stores A and B give "A\nB\n"; a null model clears
     * the view.
     */
    private void showStorefronts(CityStorefrontsModel cityStorefrontsModel) {
        StringBuilder names = new StringBuilder();
        if (cityStorefrontsModel != null) {
            for (Datum storefront : cityStorefrontsModel.getData()) {
                names.append(storefront.getStoreName()).append('\n');
            }
        }
        tvStorefronts.setText(names);
    }
}
