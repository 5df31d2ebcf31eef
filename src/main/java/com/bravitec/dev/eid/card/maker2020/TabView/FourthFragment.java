/*
 * Presents the drawables in Constant.friendshippoetry as a grid of thumbnails, each fitted within
 * a third of each screen side, and hands the tapped position back to the calling activity as its
 * result. onCreateView measures the screen, begins loading a Facebook Audience Network
 * interstitial and sets ImageAdapter1. ImageAdapter1's getView obtains every bitmap from
 * cacheImage, which memoizes it per position in imageCache. On a tap, pickedPosition is saved. A
 * loaded ad is shown and the result is deferred to its dismiss callback; otherwise the result is
 * set and the activity finishes right away.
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

public class FourthFragment extends Fragment {
    GridView gridView;
    String res = "";
    public ImageAdapter1 galleryAdapter;
    private int screenWidth, screenHeight;
    private HashMap<Integer, Bitmap> imageCache = new HashMap<Integer, Bitmap>();
    private int LIBRARY_PIC_REQUEST = 2;
    /**
     * Bridges the tap and the ad's dismiss callback, which has no position argument; it is 0 until
     * the first tap.
     */
    int pickedPosition = 0;
    /**
     * Null until FBInterstitialAdsINIT runs in onCreateView.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_frag, container, false);
        gridView = view.findViewById(R.id.gridView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // A third of each screen side, e.g. 1080x1920 px gives 360x640 as the bounds for the FIT
        // scaling in cacheImage.
        screenWidth = displaymetrics.widthPixels / 3;
        screenHeight = displaymetrics.heightPixels / 3;
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            b.getInt("Index");
        }


        FBInterstitialAdsINIT();


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pickedPosition = position;

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent returnIntent = new Intent();
                    // Sent as a string, e.g. position 4 becomes "4"; the receiving activity has to
                    // parse it back to an int.
                    returnIntent.putExtra("result", pickedPosition + "");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }

            }
        });

        galleryAdapter = new ImageAdapter1(getActivity(), screenWidth, screenHeight);
        gridView.setAdapter(galleryAdapter);
        return view;
    }

    public static FourthFragment newInstance(String text) {
        FourthFragment f = new FourthFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * Memoized lookup: a hit returns the stored bitmap, and a miss decodes friendshippoetry[img],
     * fits it into screenWidth x screenHeight and caches it. If memory runs out, the whole cache
     * is cleared and nothing is stored for that position. The method then returns null when
     * decoding failed, or the unscaled bitmap when scaling failed.
     */
    private Bitmap cacheImage(Integer img) {
        Bitmap bmp = null;
        try {
            if (imageCache.containsKey(img))
                return imageCache.get(img);

            bmp = BitmapFactory.decodeResource(getResources(), Constant.friendshippoetry[img], null);

            bmp = Constant.createScaledBitmap(bmp, ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight);

            imageCache.put(img, bmp);
            // Makes the grid request its views again; those requests find this position already
            // cached.
            galleryAdapter.notifyDataSetChanged();
        } catch (OutOfMemoryError e) {
            // Frees every cached thumbnail at once, so all positions will be decoded again when
            // next drawn.
            imageCache.clear();
        }
        return bmp;
    }

    public class ImageAdapter1 extends BaseAdapter {
        public Context context;
        private LayoutInflater layoutInflater;
        private int width, height;

        public ImageAdapter1(Context c) {
            context = c;
        }

        public ImageAdapter1(Context c, int w, int h) {
            context = c;
            width = w;
            height = h;

        }

        public int getCount() {
            // The count matches the array cacheImage reads, so every position from 0 to length-1
            // is a valid index.
            return Constant.friendshippoetry.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View holder = null;
            layoutInflater = (LayoutInflater) (context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            holder = layoutInflater.inflate(R.layout.poetry_gridview_adapter, null);

            ImageView image = holder.findViewById(R.id.image);
            image.setImageBitmap(cacheImage(position));

            return holder;
        }

    }

    /**
     * Builds the interstitial from the placement id string resource and starts an asynchronous
     * load whose outcome reaches the listener. It needs the fragment attached for getContext and
     * getResources.
     */
    public void FBInterstitialAdsINIT() {
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.fb_placement_interstitial_id));
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
// Interstitial ad displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            // Sends the result that the click handler deferred, using the saved pickedPosition.
            @Override
            public void onInterstitialDismissed(Ad ad) {
// Interstitial dismissed callback
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", pickedPosition + "");
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");

            }

            // Only logged; without a loaded ad, isAdLoaded remains false and every tap returns its
            // result immediately.
            @Override
            public void onError(Ad ad, AdError adError) {
// Ad error callback
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
// Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Shows a loaded ad without sending a result; the dismiss callback then returns pickedPosition
     * and closes the activity.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

}
