/*
 * Hosts a ViewPager filled by TabPagerAdapter under an action bar in tab mode, with a banner ad
 * placed in banner_container through Constant.showFBBannerAd. The pager and the tabs are kept in
 * step in both directions. A page change selects the tab at the same index, and selecting a tab
 * moves the pager and records the pager position through storePickerPosition. Both the adapter and
 * the stored position come from protected methods that a subclass can override.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bravitec.dev.eid.card.maker2020.R;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;

public class PoetryActivity extends FragmentActivity {
    ViewPager poetrypager;
    FragmentStatePagerAdapter poetryAdapter;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry);

        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        Constant.showFBBannerAd(PoetryActivity.this, bannerContainer);

        poetryAdapter = createPagerAdapter();
        poetrypager = findViewById(R.id.pager);

        // Page index n selects the nth action bar tab, keeping the tabs in step with swipes.
        poetrypager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between pages, Select the respective ActionBar tab
                actionBar = getActionBar();
                actionBar.setSelectedNavigationItem(position);
            }
        });
        poetrypager.setAdapter(poetryAdapter);

        actionBar = getActionBar();
// Enable Tabs on Action Bar

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Hides the title, logo, custom view and home so the bar shows only its tabs.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
            }

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
                poetrypager.setCurrentItem(tab.getPosition());
                storePickerPosition();
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
            }
        };
        // Only this one tab is added. As the first tab it is selected on adding, so onTabSelected
        // runs during onCreate, moving the pager to page 0 and storing the pager position.
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.header)
                .setTabListener(tabListener));
    }

    /**
     * The pager's adapter. The background and banner pickers show their own grid here.
     */
    protected FragmentStatePagerAdapter createPagerAdapter() {
        // Uses the support fragment manager, matching the support ViewPager.
        return new TabPagerAdapter(getSupportFragmentManager(), getApplicationContext());
    }

    /**
     * Stores the pager position 3, which the editor requires before it places a poetry or banner.
     */
    protected void storePickerPosition() {
        PreferenceData.setPAGERposition(this, 3);
    }

    /**
     * True only when an active network exists and is connected or connecting; false when there is
     * no active network.
     */
    private boolean isconnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
