/*
 * Checks that saving refuses until the card has been edited, then writes a new image on every
 * press to a folder named after the app under the public Pictures directory. It also checks that
 * the editor asks for write-storage permission when it starts. savedCards reads that folder, so
 * each count asserted after a save is the number of files there, and the first test needs the
 * folder to be empty when it begins. The permission test answers the recorded request by hand,
 * once with each result, and checks the toast that each answer gives.
 */
package com.bravitec.dev.eid.card.maker2020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.bravitec.dev.eid.card.maker2020.TabView.PoetryActivity;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * Saving the card to Pictures, and the storage permission asked at start.
 */
public class SaveTest extends EditorTestSupport {

    /**
     * Lists the files in Pictures/<app name>. listFiles gives null when the folder does not exist
     * yet, so that case counts as zero saved cards.
     */
    private File[] savedCards() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name));
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesANewFileOfTheCardAsShownAfterAnEdit() throws Exception {
        startEditor();
        // With nothing edited yet, saving only shows a toast and writes no file.
        click(R.id.saveBtn);
        assertEquals("No Edition Occured...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedCards().length);

        // Picking poetry item 0 counts as an edit, so the next save writes a file.
        pick(R.id.petoryBtn, PoetryActivity.class, 0);
        click(R.id.saveBtn);
        assertEquals(editor.getString(R.string.saveImg), ShadowToast.getTextOfLatestToast());
        File[] saved = savedCards();
        assertEquals(1, saved.length);
        Bitmap file;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            file = BitmapFactory.decodeStream(in);
        }
        // The saved image must have the editPhoto view's size, and its corner pixel must equal the
        // one on the card as shown.
        View card = editor.findViewById(R.id.editPhoto);
        assertEquals(card.getWidth(), file.getWidth());
        assertEquals(card.getHeight(), file.getHeight());
        Bitmap shown = card();
        assertEquals(shown.getPixel(2, 2), file.getPixel(2, 2));
        // The pixel 90 px left of centre lies on the poetry, so the file holds the overlay as well
        // as the background.
        int c = cardCentre();
        assertTrue(near(colourOf(Constant.friendshippoetry[0]), file.getPixel(c - 90, c)));

        // A second save with no new edit still adds another file rather than overwriting the first
        // one.
        click(R.id.saveBtn);
        assertEquals(2, savedCards().length);
    }

    @Test
    public void startAsksForStorageAndToastsTheAnswer() {
        editor = Robolectric.buildActivity(WorkONIMAGEActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(WorkONIMAGEActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Both answers go back to the same recorded request, and each toast replaces the one
        // before it.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied By User, you are not Allowed to use this feature", ShadowToast.getTextOfLatestToast());

        // An editor started through startEditor records no permission request, unlike the plain
        // build above.
        startEditor();
        assertNull(shadowOf(editor).getLastRequestedPermission());
    }
}
