/*
 * Reuses RestaurantListFragment as is, with no members of its own.
 */
package com.mivalio.bottomNevigation.fragments;

import com.mivalio.restorentListFragments.RestaurantListFragment;

public class RestaurantListNavigationFragment extends RestaurantListFragment {
}
