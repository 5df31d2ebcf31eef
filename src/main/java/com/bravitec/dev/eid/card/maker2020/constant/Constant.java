/*
 * Holds static state and helpers shared across the card maker: the back-key flag, preference key
 * names, arrays of drawable ids for each gallery, a bitmap scaler and a banner ad loader. The
 * scaler chooses a source rectangle and an output size from the ScalingLogic, then draws once with
 * bitmap filtering.
 */
package com.bravitec.dev.eid.card.maker2020.constant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.bravitec.dev.eid.card.maker2020.R;
import com.bravitec.dev.eid.card.maker2020.TabView.ScalingUtilities;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Galleries, preference keys and shared helpers of the card maker.
 */
public class Constant {

    /**
     * True while the Urdu keyboard is open after the text field was touched; the back key then
     * only hides the keyboard.
     */
    public static boolean BACK_ACTION = false;

    /**
     * These are preference key strings; renaming one leaves values stored under the old name
     * unread.
     */
    public static final String POSITION = "POSITION";
    public static final String IMAGEPOSITION = "IMAGEPOSITION";
    public static final String BannerPOSITION = "BannerPOSITION";

    /**
     * Card backgrounds. The editor picks its start background from the first 20.
     */
    public static final int[] friendshipGallery = {
            R.drawable.bg_00, R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04,
            R.drawable.bg_05, R.drawable.bg_06, R.drawable.bg_07, R.drawable.bg_08, R.drawable.bg_09,
            R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14,
            R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19};
    public static final int[] friendshippoetry = {R.drawable.poetry_0, R.drawable.poetry_1, R.drawable.poetry_2};
    public static final int[] BannerGallery = {R.drawable.banner_0, R.drawable.banner_1, R.drawable.banner_2};
    public static final int[] sadGallery = {R.drawable.sad_0, R.drawable.sad_1};
    public static final int[] loveGallery = {R.drawable.love_0, R.drawable.love_1};
    public static final int[] lovepoetry = {R.drawable.lovepoetry_0, R.drawable.lovepoetry_1};
    public static final int[] romanticpoetry = {R.drawable.romanticpoetry_0, R.drawable.romanticpoetry_1};

    /**
     * FIT scales the whole picture to lie inside dstWidth x dstHeight, keeping its aspect ratio.
     * CROP fills dstWidth x dstHeight exactly and cuts the centre out of the picture.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, ScalingUtilities.ScalingLogic scalingLogic,
                                            int dstWidth, int dstHeight) {
        // Both sizes must be positive: a zero dstHeight makes dstAspect infinite, and
        // Bitmap.createBitmap rejects a zero width or height.
        int srcWidth = unscaledBitmap.getWidth();
        int srcHeight = unscaledBitmap.getHeight();
        float srcAspect = (float) srcWidth / srcHeight;
        float dstAspect = (float) dstWidth / dstHeight;
        Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
        int width = dstWidth;
        int height = dstHeight;
        // Any logic other than CROP takes the FIT branches below.
        if (scalingLogic == ScalingUtilities.ScalingLogic.CROP) {
            // When the source is wider than the target, full height is kept and equal strips are
            // cut off the sides. Example: 200x100 into 100x100 gives dstAspect 1, cropWidth 100
            // and left 50, so the source rect spans x 50 to 150.
            if (srcAspect > dstAspect) {
                int cropWidth = (int) (srcHeight * dstAspect);
                int left = (srcWidth - cropWidth) / 2;
                srcRect = new Rect(left, 0, left + cropWidth, srcHeight);
            } else {
                // When the source is taller or equally shaped, full width is kept and the top and
                // bottom are cut: 100x200 into 100x100 gives cropHeight 100 and top 50.
                int cropHeight = (int) (srcWidth / dstAspect);
                int top = (srcHeight - cropHeight) / 2;
                srcRect = new Rect(0, top, srcWidth, top + cropHeight);
            }
        } else if (srcAspect > dstAspect) {
            // FIT keeps the target width and shrinks the height: 200x100 into 100x100 gives height
            // 100 / 2 = 50, so the output is 100x50, not the requested size.
            height = Math.max(1, (int) (dstWidth / srcAspect));
        } else {
            // A taller source keeps the height: 100x200 into 100x100 gives width 50. Math.max
            // keeps each side at least 1 px for extreme aspects.
            width = Math.max(1, (int) (dstHeight * srcAspect));
        }
        // The result is always a new ARGB_8888 bitmap; the input is neither changed nor recycled
        // here.
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // srcRect is mapped onto the whole output, and FILTER_BITMAP_FLAG smooths the scaled
        // pixels.
        canvas.drawBitmap(unscaledBitmap, srcRect, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * Puts a banner ad view into the container and loads it.
     */
    public static void showFBBannerAd(Activity activity, LinearLayout bannerContainer) {
        // The placement id comes from the fb_placement_banner_id string resource; the view is
        // added to the container before loadAd is called.
        AdView adView = new AdView(activity, activity.getString(R.string.fb_placement_banner_id), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.loadAd();
    }
}
