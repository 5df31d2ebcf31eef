/*
 * Shows a grid of images from Constant.lovepoetry and returns the tapped position to the calling
 * activity as its result. onCreateView measures the display, builds the grid and its adapter, and
 * wires a click listener that sets RESULT_OK with the position and then finishes the activity. For
 * each cell, the adapter's getView asks cacheImage for a bitmap. cacheImage decodes the drawable
 * once, scales it to a third of the screen in each direction and keeps it in imageCache for later
 * requests. galleryAdapter must be assigned before cacheImage first decodes, since cacheImage
 * notifies it.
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

public class SeconddFragment extends Fragment {
    GridView gridView;
    String res = "";
    /**
     * Decoded and scaled bitmaps keyed by grid position; cacheImage adds entries one at a time and
     * removes all of them together when it catches an OutOfMemoryError.
     */
    private HashMap<Integer, Bitmap> imageCache = new HashMap<Integer, Bitmap>();
    private int LIBRARY_PIC_REQUEST = 2;
    public ImageAdapter1 galleryAdapter;
    private int screenHeight;
    private int screenWidth;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.first_frag, viewGroup, false);
        this.gridView = inflate.findViewById(R.id.gridView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each cell's image is scaled to fit a third of the display in each direction; a 1080 x
        // 1920 screen gives a 360 x 640 target.
        this.screenWidth = displayMetrics.widthPixels / 3;
        this.screenHeight = displayMetrics.heightPixels / 3;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            extras.getInt("Index");
        }
        // A tap on any cell ends the hosting activity at once with RESULT_OK and the cell's
        // position as the result.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Intent intent = new Intent();
                // The position is sent as a string, for example "3", so the receiver must parse it.
                intent.putExtra("result", "" + i);
                SeconddFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                SeconddFragment.this.getActivity().finish();
            }
        });
        // The adapter is built only after screenWidth and screenHeight are set, because cacheImage
        // reads them when it scales.
        this.galleryAdapter = new ImageAdapter1(getActivity(), this.screenWidth, this.screenHeight);
        this.gridView.setAdapter(this.galleryAdapter);
        return inflate;
    }

    /**
     * Builds a fragment whose arguments carry str under the key "msg".
     */
    public static SeconddFragment newInstance(String str) {
        SeconddFragment fragment = new SeconddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the scaled bitmap for position num, decoding it only on the first request and then
     * serving it from imageCache. num must be a valid index into Constant.lovepoetry. On
     * OutOfMemoryError the whole cache is dropped, and the result is null unless the decode step
     * had already finished.
     */
    private Bitmap cacheImage(Integer num) {
        Bitmap bitmap = null;
        try {
            if (this.imageCache.containsKey(num)) {
                return this.imageCache.get(num);
            }
            bitmap = BitmapFactory.decodeResource(getResources(), Constant.lovepoetry[num], null);
            bitmap = Constant.createScaledBitmap(bitmap, ScalingUtilities.ScalingLogic.FIT, this.screenWidth, this.screenHeight);
            this.imageCache.put(num, bitmap);
            // After this call the grid redraws its cells, which now take their bitmap from
            // imageCache instead of decoding again.
            this.galleryAdapter.notifyDataSetChanged();
            return bitmap;
        } catch (OutOfMemoryError e) {
            this.imageCache.clear();
            return bitmap;
        }
    }

    /**
     * Provides one grid cell per entry in Constant.lovepoetry and fills each cell from the
     * enclosing fragment's cacheImage.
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
            return Constant.lovepoetry.length;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new cell layout on every call; if cacheImage returns null after an
         * OutOfMemoryError, the cell shows no image.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflate = this.layoutInflater.inflate(R.layout.poetry_gridview_adapter, null);
            ((ImageView) inflate.findViewById(R.id.image)).setImageBitmap(SeconddFragment.this.cacheImage(i));
            return inflate;
        }

    }

}
