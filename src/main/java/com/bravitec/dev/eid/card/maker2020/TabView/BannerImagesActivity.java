package com.bravitec.dev.eid.card.maker2020.TabView;

import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The banner picker: the background picker's screen over the BannerGallery grid. Selecting the
 * tab stores pager position 3, which the editor requires before it places the banner.
 */
public class BannerImagesActivity extends BackgroundImagesActivity {

    @Override
    protected FragmentStatePagerAdapter createPagerAdapter() {
        return new TabBannerPagerAdapter(getSupportFragmentManager(), getApplicationContext());
    }

    @Override
    protected void storePickerPosition() {
        PreferenceData.setPAGERposition(this, 3);
    }
}
