/*
 * Base class for the editor tests. startEditor builds WorkONIMAGEActivity through the Robolectric
 * lifecycle and stores it in editor, which every other helper reads, so it must be called first.
 * The helpers click views and drain the main looper, hand picker results back with receiveResult,
 * build touch gestures, and read the card by drawing its view into a new bitmap. Colour checks go
 * through near, a per-channel tolerance, because scaled and compressed images never match exactly.
 */
package com.bravitec.dev.eid.card.maker2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bravitec.dev.eid.card.maker2020.constant.Constant;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * Starts the editor as the launcher does and drives it through its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestSupport {
    protected WorkONIMAGEActivity editor;

    /** Starts the editor with storage access already granted. */
    protected void startEditor() {
        // The permission is granted first so the editor already holds it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs create, start, postCreate, resume and visible, so the views are attached and
        // have sizes before the tests read them.
        editor = Robolectric.buildActivity(WorkONIMAGEActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @After
    public void clearKeyboardFlag() {
        // The flag is static, so without this reset a keyboard opened in one test would change
        // back handling in the next.
        Constant.BACK_ACTION = false;
    }

    protected void click(int id) {
        // performClick returns false when no click listener is set, so a button with no handler
        // fails here.
        assertTrue(editor.findViewById(id).performClick());
        idle();
    }

    protected static void idle() {
        // Robolectric's paused looper keeps posted work queued until idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds; each turn sleeps 20 ms and then idles, so results posted from
        // other threads get delivered.
        long end = SystemClock.uptimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The card as it shows: background and overlays. */
    protected Bitmap card() {
        View view = editor.findViewById(R.id.editPhoto);
        // view.draw renders the ImageView's drawable and the overlays from onDraw at the view's
        // own size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    protected int cardCentre() {
        // Width / 2 serves for both axes because the card view measures itself as a square.
        return editor.findViewById(R.id.editPhoto).getWidth() / 2;
    }

    /** Presses a toolbar button that opens a picker, taps tile position there and hands the result back. */
    protected void pick(int buttonId, Class<? extends Activity> pickerClass, int position) {
        click(buttonId);
        // The shadow records the editor's startActivityForResult call without running it; the
        // picker is then built by hand with the same intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(pickerClass, started.intent).setup().get();
        idle();
        GridView grid = picker.findViewById(R.id.gridView);
        assertTrue("the picker shows no tiles", grid.getChildCount() > 0);
        // Clicks the tile at the adapter position, after which the picker must be finishing with a
        // result.
        grid.performItemClick(null, position, 0);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the editor, as the system would on
        // return.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Opens the text popup, enters the text and presses OK. */
    protected void placeText(String text) {
        click(R.id.txtBtn);
        ((EditText) editor.findViewById(R.id.editTxt)).setText(text);
        click(R.id.okButton);
    }

    /** Presses on the card at (x, y), optionally drags by dx, and lifts. */
    protected void touchCard(float x, float y, float dx) {
        View view = editor.findViewById(R.id.editPhoto);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t; the move at t + 10 shifts only horizontally by dx,
        // and dx 0 gives a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The colour in the middle of a drawable, as decoded from the app's resources. */
    protected static int colourOf(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Only the centre pixel is sampled, so each drawable is treated as its centre colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether two colours are the same within a small tolerance (scaling and JPEG blur edges). */
    protected static boolean near(int expected, int actual) {
        // Each channel must differ by less than 40 out of 255; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** Counts the pixels of the given colour in a square of side 2 * half around the card's centre. */
    protected int countNear(Bitmap card, int colour, int half) {
        int c = cardCentre(), n = 0;
        // Covers x and y from c - half to c + half - 1; with half 40 that is 80 x 80 = 6400
        // pixels.
        for (int x = c - half; x < c + half; x++) {
            for (int y = c - half; y < c + half; y++) {
                if (near(colour, card.getPixel(x, y))) {
                    n++;
                }
            }
        }
        return n;
    }
}
