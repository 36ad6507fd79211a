/*
 * Adds nothing to BaseFragment, so its behaviour is a plain Fragment's.
 */
package com.mivalio.bottomNevigation.fragments;

import com.mivalio.fragments.BaseFragment;

public class HomeNewFragment extends BaseFragment {
}
