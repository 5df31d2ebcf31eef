/*
 * Robolectric tests that drive the editor through button clicks, picker results and synthetic
 * touch and key events. They check the card by drawing it into a bitmap and comparing pixel
 * colours with the centre colours of the gallery drawables. Each test starts a fresh editor with
 * startEditor, and the base class resets the shared keyboard flag after each test.
 */
package com.bravitec.dev.eid.card.maker2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bravitec.dev.eid.card.maker2020.TabView.BackgroundImagesActivity;
import com.bravitec.dev.eid.card.maker2020.TabView.PoetryActivity;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;
import com.bravitec.dev.eid.card.maker2020.dragListener.DraggableImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The card editor: overlays in slots, dragging, undo/redo, reset and the back key.
 */
public class EditorTest extends EditorTestSupport {

    @Test
    public void startShowsAGalleryBackground() {
        startEditor();
        // The start background is not fixed, so the corner pixel, which no overlay covers yet, is
        // matched against every gallery entry.
        int corner = card().getPixel(2, 2);
        boolean found = false;
        for (int drawable : Constant.friendshipGallery) {
            found |= near(colourOf(drawable), corner);
        }
        assertTrue(found);
    }

    @Test
    public void touchSelectsTheTopmostOverlayAndDragMovesIt() {
        startEditor();
        pick(R.id.petoryBtn, PoetryActivity.class, 0);
        DraggableImageView view = editor.findViewById(R.id.editPhoto);
        int c = cardCentre(), poetry = colourOf(Constant.friendshippoetry[0]);
        // 90 px left of centre lies inside the centred poetry overlay before any drag.
        assertTrue(near(poetry, card().getPixel(c - 90, c)));

        // A press at the corner hits no overlay, so the selection is -1.
        touchCard(2, 2, 0);
        assertEquals(-1, view.getActiveBitmapIndex());
        // Pressing the centre selects slot 0, and the 60 px move shifts it right: afterwards c -
        // 90 no longer shows poetry while c + 150 does.
        touchCard(c, c, 60);
        assertEquals(0, view.getActiveBitmapIndex());
        Bitmap moved = card();
        assertFalse(near(poetry, moved.getPixel(c - 90, c)));
        assertTrue(near(poetry, moved.getPixel(c + 150, c)));
    }

    @Test
    public void undoShowsTheSlotsEarlierStateAndRedoPutsTheStepBack() {
        startEditor();
        // With no history, both buttons only show a toast; note that the two messages differ in
        // the case of "for".
        click(R.id.undoBtn);
        assertEquals("No Step For Undo", ShadowToast.getTextOfLatestToast());
        click(R.id.redoBtn);
        assertEquals("No Step for Redo", ShadowToast.getTextOfLatestToast());

        int a = colourOf(Constant.friendshippoetry[0]), b = colourOf(Constant.friendshippoetry[1]);
        // This point is covered by whichever poetry overlay is current, so it shows whether the
        // second pick replaced the first and whether undo brings the first back.
        int x = cardCentre() - 85, y = cardCentre();
        pick(R.id.petoryBtn, PoetryActivity.class, 0);
        placeText("Eid");
        pick(R.id.petoryBtn, PoetryActivity.class, 1);
        assertTrue(near(b, card().getPixel(x, y)));

        click(R.id.undoBtn);
        Bitmap undone = card();
        assertTrue(near(a, undone.getPixel(x, y)));
        // Red pixels near the centre show that the text step from before the second pick is still
        // drawn after the undo.
        assertTrue(countNear(undone, Color.RED, 40) > 0);

        click(R.id.redoBtn);
        assertTrue(near(b, card().getPixel(x, y)));
    }

    @Test
    public void resetNeedsAFontOrColourPickAndThenClearsTheCard() {
        startEditor();
        int start = card().getPixel(2, 2);
        // With nothing changed, reset only shows the noitem toast.
        click(R.id.resetBtn);
        assertEquals(editor.getString(R.string.noitem), ShadowToast.getTextOfLatestToast());

        int other = 0;
        // Finds the first gallery background whose centre colour differs from the start corner, so
        // the test can see that reset restores the start.
        while (near(colourOf(Constant.friendshipGallery[other]), start)) {
            other++;
        }
        pick(R.id.frameBtn, BackgroundImagesActivity.class, other);
        placeText("Eid");
        // The card is touched before the colour dialog opens, and the blue swatch is found by the
        // colour tag ColorPickerDialog sets.
        touchCard(cardCentre(), cardCentre(), 0);
        click(R.id.fontColorBtn);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(Color.BLUE).performClick();
        assertTrue(countNear(card(), Color.BLUE, 40) > 0);

        // Now reset asks for confirmation. Pressing OK restores the start background, removes the
        // blue text and empties the history, which the undo toast then shows.
        click(R.id.resetBtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.removetxt), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Bitmap reset = card();
        assertEquals(start, reset.getPixel(2, 2));
        assertEquals(0, countNear(reset, Color.BLUE, 40));
        click(R.id.undoBtn);
        assertEquals("No Step For Undo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backHidesAnOpenKeyboardOtherwiseClosesTheEditor() {
        startEditor();
        click(R.id.txtBtn);
        View field = editor.findViewById(R.id.editTxt);
        long t = SystemClock.uptimeMillis();
        // Touching the field opens the keyboard and sets Constant.BACK_ACTION, so the first back
        // only hides vf.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));

        pressBack();
        assertEquals(View.GONE, editor.findViewById(R.id.vf).getVisibility());
        assertFalse(editor.isFinishing());

        // With the keyboard hidden, the second back finishes the editor.
        pressBack();
        assertTrue(editor.isFinishing());
    }

    private void pressBack() {
        // Sends a full press, key down then key up, then idles so any posted work runs.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
