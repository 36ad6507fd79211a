/*
 * A page with one TextView for an address. Once its view exists, it asks NavigationActivity to
 * start fetching the location, and updateLocation writes whatever address text it is given.
 * updateLocation needs onCreateView to have run first, because tvAddress is only created there.
 */
package com.mivalio.restorentListFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.fragments.BaseFragment;

/**
 * The map page: shows the address of the location fix it asks for.
 */
public class RestaurantListMapFragmnt extends BaseFragment {
    private TextView tvAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvAddress = new TextView(inflater.getContext());
        return tvAddress;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NavigationActivity) getActivity()).startLocationFetcher();
    }

    public void updateLocation(String address) {
        tvAddress.setText(address);
    }
}
