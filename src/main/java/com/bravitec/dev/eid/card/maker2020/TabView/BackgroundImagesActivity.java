package com.bravitec.dev.eid.card.maker2020.TabView;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bravitec.dev.eid.card.maker2020.R;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;

/**
 * The background picker, in the form of PoetryActivity: one tab over a pager whose page 0 is the
 * friendshipGallery grid. Selecting the tab stores image position 3, which the editor requires
 * before it changes the background.
 */
public class BackgroundImagesActivity extends FragmentActivity {
    ViewPager imagepager;
    FragmentStatePagerAdapter imageAdapter;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry);

        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        Constant.showFBBannerAd(BackgroundImagesActivity.this, bannerContainer);

        imageAdapter = createPagerAdapter();
        imagepager = findViewById(R.id.pager);
        imagepager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getActionBar().setSelectedNavigationItem(position);
            }
        });
        imagepager.setAdapter(imageAdapter);

        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.header)
                .setTabListener(new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
                        imagepager.setCurrentItem(tab.getPosition());
                        storePickerPosition();
                    }

                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
                    }

                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
                    }
                }));
    }

    protected FragmentStatePagerAdapter createPagerAdapter() {
        return new TabImagePagerAdapter(getSupportFragmentManager(), getApplicationContext());
    }

    protected void storePickerPosition() {
        PreferenceData.setIMAGEPOS(this, 3);
    }
}
