/*
 * A Fragment subclass with no members, used as the base for the fragments here.
 */
package com.mivalio.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
