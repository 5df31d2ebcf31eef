/*
 * Displays the drawables in Constant.sadGallery as a grid. On a tap, it returns the position to
 * the calling activity with RESULT_OK and finishes it, with no ad step in between. onCreateView
 * fixes the thumbnail bounds at half the screen and attaches ImageAdapter1, whose getView takes
 * each bitmap from cacheImage. cacheImage decodes and scales a drawable on first use and keeps it
 * in imageCache, keyed by position.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravitec.dev.eid.card.maker2020.R;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;

import java.util.HashMap;

public class OneFragment extends Fragment {
    GridView gridView;
    String res = "";
    public ImageAdapter1 galleryAdapter;
    private int screenWidth, screenHeight;
    /**
     * Holds one bitmap per position once drawn; it is emptied only by the OutOfMemoryError handler
     * in cacheImage.
     */
    private HashMap<Integer, Bitmap> imageCache = new HashMap<Integer, Bitmap>();
    private int LIBRARY_PIC_REQUEST = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_frag, container, false);
        gridView = view.findViewById(R.id.gridView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // E.g. a 1080x1920 px screen gives 540x960 as the fit bounds used in cacheImage.
        screenWidth = displaymetrics.widthPixels / 2;
        screenHeight = displaymetrics.heightPixels / 2;
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            b.getInt("Index");
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                Intent returnIntent = new Intent();
                // The index is sent as text, e.g. the first cell sends "0", so the caller must
                // parse it.
                returnIntent.putExtra("result", position + "");
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();

            }
        });

        // Built after the bounds are set, since cacheImage reads those fields during getView.
        galleryAdapter = new ImageAdapter1(getActivity(), screenWidth, screenHeight);
        gridView.setAdapter(galleryAdapter);
        return view;
    }

    public static OneFragment newInstance(String text) {
        OneFragment f = new OneFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * On a miss, decodes sadGallery[img], fits it to the screenWidth x screenHeight bounds and
     * caches it. An OutOfMemoryError clears the cache and yields null or the unscaled bitmap,
     * depending on which step failed.
     */
    private Bitmap cacheImage(Integer img) {
        Bitmap bmp = null;
        try {
            if (imageCache.containsKey(img))
                return imageCache.get(img);

            bmp = BitmapFactory.decodeResource(getResources(), Constant.sadGallery[img], null);

            bmp = Constant.createScaledBitmap(bmp, ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight);

            imageCache.put(img, bmp);
            // The redraw this triggers finds the position cached, so the drawable is not decoded
            // again.
            galleryAdapter.notifyDataSetChanged();
        } catch (OutOfMemoryError e) {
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
            // Matches the array cacheImage indexes, so every grid position is in range.
            return Constant.sadGallery.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View holder = null;
            layoutInflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            holder = layoutInflater.inflate(R.layout.image_gridview_adapter, null);

            ImageView image = holder.findViewById(R.id.image);

            image.setImageBitmap(cacheImage(position));

            return holder;
        }

    }
}
