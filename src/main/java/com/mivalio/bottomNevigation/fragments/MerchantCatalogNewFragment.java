/*
 * Builds its whole view once, at creation time, as a TextView with one product name per line.
 */
package com.mivalio.bottomNevigation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.appdata.StorefrontConfig;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.models.Product;

/**
 * Lists the names of the catalogue that StorefrontConfig kept.
 */
public class MerchantCatalogNewFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder names = new StringBuilder();
        // The catalogue is read only when the view is created, so a later fetch shows up only
        // after the view is created again.
        for (Product product : StorefrontConfig.getCatalogue()) {
            // Products "Tea" and "Cake" give "Tea\nCake\n", with a trailing newline; an empty
            // catalogue gives empty text.
            names.append(product.getName()).append('\n');
        }
        TextView tvItems = new TextView(inflater.getContext());
        tvItems.setText(names);
        return tvItems;
    }
}
