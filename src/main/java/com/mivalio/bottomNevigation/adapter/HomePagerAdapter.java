package com.mivalio.bottomNevigation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        // The list is held, not copied; later changes show only after notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Each fragment its own id, so that a new adapter's pages are added rather than the old ones reused. */
    @Override
    public long getItemId(int position) {
        // A fragment's hashCode follows the instance, not its position.
        return fragments.get(position).hashCode();
    }
}
