/*
 * Opens each picker screen from its editor button and checks the card afterwards by sampling
 * pixels against the colour of the chosen gallery entry. A background replaces the whole card, and
 * poetry and banners sit over its centre, where a second pick shows in place of the first. Backing
 * out of a picker must leave the card identical pixel for pixel. The four grid fragments are
 * hosted one at a time in a bare FragmentActivity to check their adapters and the result they
 * return. createScaledBitmap is tested on a red bitmap whose middle third is green.
 */
package com.bravitec.dev.eid.card.maker2020.TabView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravitec.dev.eid.card.maker2020.EditorTestSupport;
import com.bravitec.dev.eid.card.maker2020.R;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The picker screens, from the editor's buttons to the change on the card, and the grid fragments
 * that no screen shows.
 */
public class PickerTest extends EditorTestSupport {

    @Test
    public void backgroundPickerChangesTheCardBackground() {
        startEditor();
        pick(R.id.frameBtn, BackgroundImagesActivity.class, 7);
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editPhoto)).getDrawable()).getBitmap();
        assertEquals(2100, background.getWidth());
        assertEquals(2100, background.getHeight());
        // The corner at (2, 2) is background only, so it shows gallery entry 7's colour.
        assertTrue(near(colourOf(Constant.friendshipGallery[7]), card().getPixel(2, 2)));
    }

    @Test
    public void poetryPickerPlacesThePoetryAndASecondPickReplacesIt() {
        startEditor();
        // The sample point is 90 px left of centre for poetry here, and 110 px left of centre for
        // banners below; in both cases it lands on the overlay.
        int x = cardCentre() - 90, y = cardCentre();
        pick(R.id.petoryBtn, PoetryActivity.class, 1);
        assertTrue(near(colourOf(Constant.friendshippoetry[1]), card().getPixel(x, y)));
        pick(R.id.petoryBtn, PoetryActivity.class, 2);
        assertTrue(near(colourOf(Constant.friendshippoetry[2]), card().getPixel(x, y)));
    }

    @Test
    public void bannerPickerPlacesTheBannerAndASecondPickReplacesIt() {
        startEditor();
        int x = cardCentre() - 110, y = cardCentre();
        pick(R.id.btnbanner, BannerImagesActivity.class, 0);
        assertTrue(near(colourOf(Constant.BannerGallery[0]), card().getPixel(x, y)));
        pick(R.id.btnbanner, BannerImagesActivity.class, 2);
        Bitmap card = card();
        assertTrue(near(colourOf(Constant.BannerGallery[2]), card.getPixel(x, y)));
        // No pixel near banner 0's colour remains anywhere on the card, which shows the first
        // banner was removed and not just covered by the second.
        assertEquals(0, countNear(card, colourOf(Constant.BannerGallery[0]), 100));
    }

    @Test
    public void leavingAPickerWithBackChangesNothing() {
        startEditor();
        Bitmap before = card();
        editor.findViewById(R.id.frameBtn).performClick();
        // The editor's click is captured as an intent for result. The picker is built from that
        // intent, and its result is handed back by hand with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(BackgroundImagesActivity.class, started.intent).setup().get();
        picker.onBackPressed();
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After Back, the card must match the snapshot taken before the picker opened.
        assertTrue(before.sameAs(card()));
    }

    @Test
    public void standaloneGridsShowTheirGalleryAndReturnTheTappedPosition() {
        // Each fragment is matched by index with the gallery it must show.
        Fragment[] fragments = {new OneFragment(), new TwoFragment(), new SeconddFragment(), new ThirdFragment()};
        int[][] galleries = {Constant.sadGallery, Constant.loveGallery, Constant.lovepoetry, Constant.romanticpoetry};
        for (int i = 0; i < fragments.length; i++) {
            // Each fragment gets a fresh host, because tapping an item finishes the host.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragments[i]).commitNow();
            GridView grid = host.findViewById(R.id.gridView);
            assertEquals(galleries[i].length, grid.getAdapter().getCount());
            // getView with a null convertView inflates a new tile, and the centre pixel of its
            // image is compared with gallery entry 1.
            ImageView tile = grid.getAdapter().getView(1, null, grid).findViewById(R.id.image);
            Bitmap shown = ((BitmapDrawable) tile.getDrawable()).getBitmap();
            assertTrue(near(colourOf(galleries[i][1]), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));

            // A null view is enough here: performItemClick passes position 1 to the grid's
            // listener, which must set the result and finish the host.
            grid.performItemClick(null, 1, 0);
            assertTrue(host.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
            assertEquals("1", shadowOf(host).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void createScaledBitmapFitsOrCropsTheCentre() {
        // The source is 300 by 100: red, except that x 100 to 199 is green, so only the middle
        // third is green.
        Bitmap source = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.GREEN);

        // FIT keeps the 3:1 ratio inside 150 by 150, which gives a width of 150 and a height of
        // 150 / 3 = 50; x 5 falls in the red left third.
        Bitmap fit = Constant.createScaledBitmap(source, ScalingUtilities.ScalingLogic.FIT, 150, 150);
        assertEquals(150, fit.getWidth());
        assertEquals(50, fit.getHeight());
        assertEquals(Color.RED, fit.getPixel(5, 25));

        // Fitting into 600 by 100, the height is the limit, so 100 high gives 300 wide.
        Bitmap tall = Constant.createScaledBitmap(source, ScalingUtilities.ScalingLogic.FIT, 600, 100);
        assertEquals(300, tall.getWidth());
        assertEquals(100, tall.getHeight());

        // CROP fills 50 by 50 from a centred square of the source, x 100 to 200 by 100 high. That
        // square is all green, so both opposite corners are green.
        Bitmap crop = Constant.createScaledBitmap(source, ScalingUtilities.ScalingLogic.CROP, 50, 50);
        assertEquals(50, crop.getWidth());
        assertEquals(50, crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(2, 2));
        assertEquals(Color.GREEN, crop.getPixel(47, 47));
    }
}
