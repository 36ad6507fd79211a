/*
 * Its view is a single TextView whose count is summed from Dependencies' shared cart list each
 * time setTotalQuantity runs.
 */
package com.mivalio.bottomNevigation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.appdata.Dependencies;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.models.Product;

public class MarketPlaceSearchNewFragment extends BaseFragment {
    private TextView tvTotalQuantity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is set only here, so setTotalQuantity must not run before the view has been
        // created.
        tvTotalQuantity = new TextView(inflater.getContext());
        return tvTotalQuantity;
    }

    /** Shows the cart's total quantity, or hides it. */
    public void setTotalQuantity(boolean isVisible) {
        // Quantities of 2 and 3 show "5", and an empty cart shows "0".
        int totalQuantity = 0;
        for (Product product : Dependencies.getSelectedProductsArrayList()) {
            totalQuantity += product.getQuantity();
        }
        tvTotalQuantity.setText(String.valueOf(totalQuantity));
        // The count is refreshed even when hidden, so it is already current when shown again.
        tvTotalQuantity.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
