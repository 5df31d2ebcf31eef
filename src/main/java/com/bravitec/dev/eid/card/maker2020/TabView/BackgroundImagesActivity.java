/*
 * Changes only two hooks of PoetryActivity: which pager adapter fills the screen and what picker
 * position is saved.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The background picker: the poetry picker's screen over the friendshipGallery grid. Selecting
 * the tab stores image position 3, which the editor requires before it changes the background.
 */
public class BackgroundImagesActivity extends PoetryActivity {

    @Override
    protected FragmentStatePagerAdapter createPagerAdapter() {
        // The adapter gets the application context, not the activity.
        return new TabImagePagerAdapter(getSupportFragmentManager(), getApplicationContext());
    }

    @Override
    protected void storePickerPosition() {
        PreferenceData.setIMAGEPOS(this, 3);
    }
}
