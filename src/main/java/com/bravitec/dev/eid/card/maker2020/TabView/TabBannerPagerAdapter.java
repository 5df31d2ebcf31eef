/*
 * A one-page pager adapter whose only page is a ThreeFragment. The state-saving base class asks
 * getItem for a new fragment when it needs one.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabBannerPagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public TabBannerPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Only position 0 maps to a fragment, the BannerGallery grid.
     */
    public Fragment getItem(int i) {
        // Because getCount returns 1, the pager only asks for position 0, so the null branch is
        // never taken from the pager.
        switch (i) {
            case 0:
                return new ThreeFragment();
            default:
                return null;
        }
    }

    public int getCount() {
        return 1;
    }
}
