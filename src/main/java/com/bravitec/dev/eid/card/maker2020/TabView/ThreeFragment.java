/*
 * Shows a grid of images from Constant.BannerGallery and returns the tapped position to the
 * calling activity, possibly after a full-screen Facebook Audience Network interstitial.
 * onCreateView measures the display and starts loading the interstitial before wiring the click
 * listener. On a tap, the listener shows the ad if it has loaded and lets onInterstitialDismissed
 * deliver the result; otherwise it sets the result and finishes the activity at once.
 * pickedPosition carries the tapped position from the click to that callback. Cell bitmaps come
 * from cacheImage, which decodes each drawable once, scales it to the full screen size and keeps
 * it in imageCache.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravitec.dev.eid.card.maker2020.R;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;

public class ThreeFragment extends Fragment {
    GridView gridView;
    String res = "";
    /**
     * Scaled bitmaps keyed by grid position; cacheImage adds to it and clears it entirely on
     * OutOfMemoryError.
     */
    private HashMap<Integer, Bitmap> imageCache = new HashMap<Integer, Bitmap>();
    private int LIBRARY_PIC_REQUEST = 2;
    public ImageAdapter1 galleryAdapter;
    private int screenHeight;
    private int screenWidth;
    int pickedPosition = 0;
    /**
     * Null until FBInterstitialAdsINIT runs in onCreateView; the click listener checks for null
     * before calling isAdLoaded.
     */
    private InterstitialAd interstitialAd;
    private String TAG;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.one_frag, viewGroup, false);
        this.gridView = inflate.findViewById(R.id.gridView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The full display size is used as the scaling target, so on a 1080 x 1920 screen each
        // image is fitted to 1080 x 1920.
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            extras.getInt("Index");
        }
        // Loading starts here, before any tap can happen, so the ad has time to become ready; the
        // listener reports the outcome later.
        FBInterstitialAdsINIT();
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The position is kept in pickedPosition because, when the ad is shown, the result
                // is sent from onInterstitialDismissed instead of from here.
                pickedPosition = i;
                // If the ad is still loading or failed to load, it is skipped and the tap goes
                // straight to the result below.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // Returning leaves the activity open; once the user closes the ad,
                    // onInterstitialDismissed sets the result and finishes the activity.
                    return;
                }
                Intent intent = new Intent();
                // The position is sent as a string, for example "2".
                intent.putExtra("result", "" + i);
                ThreeFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                ThreeFragment.this.getActivity().finish();
            }
        });
        // The adapter is created after the size fields are set, because cacheImage reads them when
        // scaling.
        this.galleryAdapter = new ImageAdapter1(getActivity(), this.screenWidth, this.screenHeight);
        this.gridView.setAdapter(this.galleryAdapter);
        return inflate;
    }

    /**
     * Builds a fragment whose arguments hold str under the key "msg".
     */
    public static ThreeFragment newInstance(String str) {
        ThreeFragment fragment = new ThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the scaled bitmap for position num, decoding it only on the first request and then
     * serving it from imageCache. num must be a valid index into Constant.BannerGallery. On
     * OutOfMemoryError the whole cache is dropped, and the result is null unless the decode step
     * had already finished.
     */
    private Bitmap cacheImage(Integer num) {
        Bitmap bitmap = null;
        try {
            if (this.imageCache.containsKey(num)) {
                return this.imageCache.get(num);
            }
            bitmap = BitmapFactory.decodeResource(getResources(), Constant.BannerGallery[num], null);
            bitmap = Constant.createScaledBitmap(bitmap, ScalingUtilities.ScalingLogic.FIT, this.screenWidth, this.screenHeight);
            this.imageCache.put(num, bitmap);
            // The grid redraws after this call, and its cells then find their bitmaps already in
            // imageCache.
            this.galleryAdapter.notifyDataSetChanged();
            return bitmap;
        } catch (OutOfMemoryError e) {
            this.imageCache.clear();
            return bitmap;
        }
    }

    /**
     * Provides one cell per id in Constant.BannerGallery, each filled from the enclosing
     * fragment's cacheImage.
     */
    public class ImageAdapter1 extends BaseAdapter {
        public Context context;
        private LayoutInflater layoutInflater;
        private int width, height;


        public ImageAdapter1(Context context) {
            this.context = context;
        }

        public ImageAdapter1(Context c, int screenWidth, int screenHeight) {
            this.context = c;
            width = screenWidth;
            height = screenHeight;
        }

        public int getCount() {
            return Constant.BannerGallery.length;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new image_gridview_adapter layout on every call; a null from cacheImage after
         * an OutOfMemoryError leaves that cell without an image.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflate = this.layoutInflater.inflate(R.layout.image_gridview_adapter, null);
            ((ImageView) inflate.findViewById(R.id.image)).setImageBitmap(ThreeFragment.this.cacheImage(i));
            return inflate;
        }

    }

    /**
     * Creates the interstitial for the placement id held in the string resources and starts
     * loading it. Its listener sends the stored position back and closes the activity when the ad
     * is dismissed. Each call replaces interstitialAd with a new ad that has not loaded yet.
     */
    public void FBInterstitialAdsINIT(){
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.fb_placement_interstitial_id));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                Intent intent = new Intent();
                // pickedPosition holds the position tapped before the ad opened.
                intent.putExtra("result", "" + pickedPosition);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            // A failed load is only logged; isAdLoaded then stays false, so later taps take the
            // direct result path in onItemClick.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through the load config, so the callbacks above fire only for
        // this load.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * Shows the interstitial only once it has finished loading, and does nothing otherwise.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return;


        }

    }

}
