/*
 * Drives the editor's text tools through its buttons and checks each one by toasts, view
 * visibility and colour counts on the rendered card. Text is typed only through the in-app Urdu
 * keyboard inside the popup, whose keys are found by their tags, and OK places that text on the
 * card in red. The font list and the text colour dialog change only text that a touch on the card
 * has selected. The poetry tint recolours the picked poetry, and text placed after the tint is no
 * longer red. While no text exists, the font and colour buttons only show a toast.
 */
package com.bravitec.dev.eid.card.maker2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravitec.dev.eid.card.maker2020.TabView.PoetryActivity;
import com.bravitec.dev.eid.card.maker2020.UrduKeyBoard.UrduKeyBoard;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;
import com.bravitec.dev.eid.card.maker2020.dragListener.DraggableImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Text on the card: the Urdu keyboard, OK and cancel, fonts, text colour and the poetry tint.
 */
public class TextToolsTest extends EditorTestSupport {

    @Test
    public void urduKeysTypeAndOkPlacesTheTextInRed() {
        startEditor();
        click(R.id.fontBtn);
        assertEquals("No Text Entered Yet...", ShadowToast.getTextOfLatestToast());
        click(R.id.txtBtn);
        View popup = editor.findViewById(R.id.popup);
        View keyboard = editor.findViewById(R.id.vf);
        assertEquals(View.VISIBLE, popup.getVisibility());
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system soft keyboard must stay hidden while the popup shows the Urdu keys.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        keyboard.findViewWithTag("ب").performClick();
        keyboard.findViewWithTag("ا").performClick();
        // SPACE then DELETE: the delete removes the space, so the field ends with the two letters
        // only.
        keyboard.findViewWithTag(UrduKeyBoard.SPACE).performClick();
        keyboard.findViewWithTag(UrduKeyBoard.DELETE).performClick();
        assertEquals("با", ((EditText) editor.findViewById(R.id.editTxt)).getText().toString());

        click(R.id.okButton);
        assertEquals(View.GONE, popup.getVisibility());
        // More than 50 near-red pixels show that the text was drawn on the card.
        assertTrue(countNear(card(), Color.RED, 50) > 50);
        // Once text exists, the font button opens the scroll list instead of showing a toast.
        click(R.id.fontBtn);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void okWithAnEmptyFieldPlacesNothingAndCancelCloses() {
        startEditor();
        Bitmap before = card();
        click(R.id.txtBtn);
        // OK with an empty field shows a toast whose "yet" is lowercase, unlike the toast from the
        // font button, and the card stays identical.
        click(R.id.okButton);
        assertEquals("No Text Entered yet...", ShadowToast.getTextOfLatestToast());
        assertTrue(before.sameAs(card()));
        click(R.id.fontColorBtn);
        assertEquals("No Text Entered Yet...", ShadowToast.getTextOfLatestToast());

        click(R.id.txtBtn);
        click(R.id.cancelButton);
        assertEquals(View.GONE, editor.findViewById(R.id.popup).getVisibility());
    }

    @Test
    public void aPickedFontRedrawsTheSelectedTextOnlyWhenSelected() {
        startEditor();
        placeText("Eid");
        // The touch at (2, 2) is on the background corner, away from the text, so no text is
        // selected.
        touchCard(2, 2, 0);
        click(R.id.fontBtn);
        ViewGroup tiles = editor.findViewById(R.id.listParentLayout);
        // The list has two font tiles, and fontTile(1) is the second one.
        assertEquals(2, tiles.getChildCount());
        Bitmap before = card();
        // With no text selected, a tile shows a toast, closes the list and leaves the card
        // unchanged.
        fontTile(1).performClick();
        assertEquals("No Text Entered yet...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.scrollView).getVisibility());
        assertTrue(before.sameAs(card()));

        // The centre is where OK placed the text, so this touch selects it.
        touchCard(cardCentre(), cardCentre(), 0);
        click(R.id.fontBtn);
        ImageView mono = fontTile(1);
        assertTrue(mono.getDrawable() != null);
        mono.performClick();
        Bitmap after = card();
        assertFalse(before.sameAs(after));
        // The redrawn text is still red, so only its font changed.
        assertTrue(countNear(after, Color.RED, 50) > 50);
    }

    /** The preview image of the font list's tile at position i. */
    private ImageView fontTile(int i) {
        ViewGroup tiles = editor.findViewById(R.id.listParentLayout);
        // Each tile is a ViewGroup whose second child is the preview ImageView; both casts fail if
        // that layout changes.
        return (ImageView) ((ViewGroup) tiles.getChildAt(i)).getChildAt(1);
    }

    @Test
    public void aPickedColourRedrawsTheSelectedText() {
        startEditor();
        placeText("Eid");
        touchCard(cardCentre(), cardCentre(), 0);
        click(R.id.fontColorBtn);
        // The dialog's swatches are tagged with their Color int, so the tag Color.GREEN finds the
        // green swatch.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(Color.GREEN).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap card = card();
        assertTrue(countNear(card, Color.GREEN, 50) > 50);
        // No red is left, so the selected text was redrawn in green rather than drawn a second
        // time.
        assertEquals(0, countNear(card, Color.RED, 50));
    }

    @Test
    public void tintColoursThePickedPoetryAndTheNextText() {
        startEditor();
        click(R.id.fontColorBtn1);
        // Tinting before any poetry is picked only shows a toast.
        assertEquals("Poetry is not selected...", ShadowToast.getTextOfLatestToast());

        pick(R.id.petoryBtn, PoetryActivity.class, 0);
        int x = cardCentre() - 90, y = cardCentre();
        assertTrue(near(colourOf(Constant.friendshippoetry[0]), card().getPixel(x, y)));
        click(R.id.fontColorBtn1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(Color.BLUE).performClick();
        Bitmap card = card();
        // The poetry pixel becomes exactly blue while the background corner is not near blue, so
        // only the poetry is tinted.
        assertEquals(Color.BLUE, card.getPixel(x, y));
        assertFalse(near(Color.BLUE, card.getPixel(2, 2)));
        // The tinted poetry keeps the full 200 px width: a touch at its last column selects it.
        touchCard(cardCentre() + 99.6f, y, 0);
        // Index 0 is the poetry, the only overlay placed so far.
        assertEquals(0, ((DraggableImageView) editor.findViewById(R.id.editPhoto)).getActiveBitmapIndex());

        placeText("Eid");
        // Text placed after the tint has no red in it.
        assertEquals(0, countNear(card(), Color.RED, 50));
    }
}
