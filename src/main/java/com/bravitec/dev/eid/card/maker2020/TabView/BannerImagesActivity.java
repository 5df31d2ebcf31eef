/*
 * Overrides only the pager adapter hook of PoetryActivity, so everything else, including the
 * position it stores, comes from the parent.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The banner picker: the poetry picker's screen over the BannerGallery grid. It stores the same
 * pager position 3 as the poetry picker.
 */
public class BannerImagesActivity extends PoetryActivity {

    @Override
    protected FragmentStatePagerAdapter createPagerAdapter() {
        return new TabBannerPagerAdapter(getSupportFragmentManager(), getApplicationContext());
    }
}
