/*
 * Supplies the fragments for a one-page pager. getCount returns 1, so the pager only asks for
 * position 0, and getItem answers that with a new FourFragment; any other position would yield a
 * new OneFragment.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabImagePagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public TabImagePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    public Fragment getItem(int i) {
        if (i != 0) {
            return new OneFragment();
        }
        return new FourFragment();
    }

    public int getCount() {
        return 1;
    }
}
