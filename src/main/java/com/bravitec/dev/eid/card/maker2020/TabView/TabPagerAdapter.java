/*
 * Supplies pages for a single-page pager. getCount returns 1, so only position 0 is requested, and
 * getItem builds a new FourthFragment for it; any position outside the switch gets null.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new FourthFragment();
            default:
                return null;
        }
    }

    public int getCount() {
        return 1;
    }
}
