/*
 * Tests the photo flow from start to end. A button starts a GET_CONTENT request and the test
 * answers with a PNG it writes itself; the editor then requests CropRotateActivity, and the test
 * drives that screen and hands its result back. The two-colour photo makes orientation checkable:
 * after one clockwise turn and a centre crop, the chosen colour must be on top and blue below.
 * Results the editor handles on other threads are waited for with await.
 */
package com.bravitec.dev.eid.card.maker2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.photo.common.MenuActivityHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * User photos: the gallery, the crop and rotate screen, then the photo as an overlay or as the
 * background.
 */
public class PhotoTest extends EditorTestSupport {

    /** A 200x100 picture, the given colour on the left half and blue on the right. */
    private Uri writePhoto(int left) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // The first drawColor fills the whole picture; clipRect then limits the second fill to x
        // 100 to 199.
        canvas.drawColor(left);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        // Written to the app's files directory and passed as a file URI, which the crop screen
        // opens through the content resolver.
        File file = new File(editor.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the gallery with the photo, rotates once and crops on the crop screen, then hands the result back. */
    private void pickRotateAndCrop(int buttonId, int left) throws Exception {
        ShadowActivity.IntentForResult crop = cropScreenFor(buttonId, left);
        // The crop screen is requested with code 202; cropScreenFor checks that the gallery uses
        // 201.
        assertEquals(202, crop.requestCode);
        CropRotateActivity cropScreen = Robolectric.buildActivity(CropRotateActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.rotateBtn).performClick();
        // Rotating turns 200x100 into 100x200 with the left colour in rows 0 to 99; the centre
        // crop keeps rows 50 to 149, so the result's top half is the left colour and its bottom
        // half is blue.
        cropScreen.findViewById(R.id.cropBtn).performClick();
        cropScreen.findViewById(R.id.doneBtn).performClick();
        assertTrue(cropScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());

        // Rotated clockwise, the left half is on top; cropped, the picture is square.
        Bitmap result;
        // The result carries no intent data, so this temp file is the only place the cropped
        // picture is passed on.
        try (FileInputStream in = new FileInputStream(MenuActivityHelper.getCameraTempFile(editor).getPath())) {
            result = BitmapFactory.decodeStream(in);
        }
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        assertTrue(near(left, result.getPixel(50, 20)));
        assertTrue(near(Color.BLUE, result.getPixel(50, 80)));
        // Null data, as the crop screen sets only a result code.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void photoBecomesAMovableOverlayAndASecondReplacesIt() throws Exception {
        startEditor();
        int c = cardCentre();
        pickRotateAndCrop(R.id.userPhotoBtn, Color.RED);
        // The cropped square is centred on the card, so red shows 30 px above the centre and blue
        // 30 px below it.
        await(() -> near(Color.RED, card().getPixel(c, c - 30)));
        assertTrue(near(Color.BLUE, card().getPixel(c, c + 30)));

        // Dragging from the centre by 70 px moves the overlay right, so its red half now sits at c
        // + 70.
        touchCard(c, c, 70);
        assertTrue(near(Color.RED, card().getPixel(c + 70, c - 30)));

        // The second photo replaces the first in the same slot and keeps the dragged position, so
        // green appears at the shifted point and no red is left within 100 px of the centre.
        pickRotateAndCrop(R.id.userPhotoBtn, Color.GREEN);
        await(() -> near(Color.GREEN, card().getPixel(c + 70, c - 30)));
        assertEquals(0, countNear(card(), Color.RED, 100));
    }

    @Test
    public void galleryPhotoBecomesTheBackgroundAndEnablesSaving() throws Exception {
        startEditor();
        // Before any change, saving only shows a toast.
        click(R.id.saveBtn);
        assertEquals("No Edition Occured...", ShadowToast.getTextOfLatestToast());
        pickRotateAndCrop(R.id.customgallery, Color.RED);
        ImageView card = editor.findViewById(R.id.editPhoto);
        // The background becomes a 2100x2100 bitmap scaled from the 100x100 crop: y 100 falls in
        // its red top half and y 2000 in its blue bottom half.
        await(() -> near(Color.RED, ((BitmapDrawable) card.getDrawable()).getBitmap().getPixel(1050, 100)));
        Bitmap background = ((BitmapDrawable) card.getDrawable()).getBitmap();
        assertEquals(2100, background.getWidth());
        assertEquals(2100, background.getHeight());
        assertTrue(near(Color.BLUE, background.getPixel(1050, 2000)));
        click(R.id.saveBtn);
        // After the background change, saving reports success with the saveImg string.
        assertEquals(editor.getString(R.string.saveImg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backingOutChangesNothingAndAnUnreadableCropShowsTheError() throws Exception {
        startEditor();
        Bitmap before = card();
        click(R.id.userPhotoBtn);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        // A cancelled gallery result starts no crop screen.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        ShadowActivity.IntentForResult crop = cropScreenFor(R.id.userPhotoBtn, Color.RED);
        CropRotateActivity cropScreen = Robolectric.buildActivity(CropRotateActivity.class, crop.intent).setup().get();
        // Back on the crop screen leaves RESULT_CANCELED, and the card must stay the same pixel
        // for pixel.
        cropScreen.onBackPressed();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);
        idle();
        assertTrue(before.sameAs(card()));

        crop = cropScreenFor(R.id.userPhotoBtn, Color.RED);
        // Overwriting the temp file with text after the crop screen is requested makes the
        // editor's decode fail, so it must show an alert and leave the card unchanged.
        try (FileOutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(editor).getPath())) {
            out.write("not a picture".getBytes());
        }
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(before.sameAs(card()));
    }

    /** Presses the button and answers the gallery with the photo; returns the crop screen's start. */
    private ShadowActivity.IntentForResult cropScreenFor(int buttonId, int left) throws Exception {
        click(buttonId);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals(201, gallery.requestCode);
        // The gallery answer carries the photo URI as intent data; the editor reacts by requesting
        // the crop screen, and that request is what this method returns.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(writePhoto(left)));
        return shadowOf(editor).getNextStartedActivityForResult();
    }
}
