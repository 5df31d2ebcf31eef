/*
 * Builds a vertical LinearLayout with one row of keys per entry of ROWS and a last Space/Delete
 * row, then adds it to the given ViewFlipper. Each button keeps its key string and sends clicks to
 * press. press edits the EditText's Editable directly at the selection start, so the field changes
 * without any key events.
 */
package com.bravitec.dev.eid.card.maker2020.UrduKeyBoard;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * The app's on-screen Urdu keyboard. It fills the flipper with rows of letter keys, then space
 * and delete. A letter goes in at the field's cursor; delete removes the character before it.
 * Key labels use the given typeface, or the default one when it is null.
 */
public class UrduKeyBoard {
    /**
     * Each token between single spaces becomes one key.
     */
    private static final String[] ROWS = {
            "ا ب پ ت ٹ ث ج چ ح خ",
            "د ڈ ذ ر ڑ ز ژ س ش ص",
            "ض ط ظ ع غ ف ق ک گ ل",
            "م ن ں و ہ ھ ء ی ے"};
    /**
     * These are both the labels of the two special keys and the values press compares against, so
     * changing a label changes what the key does.
     */
    public static final String SPACE = "Space";
    public static final String DELETE = "Delete";

    private final EditText editText;

    public UrduKeyBoard(Activity activity, EditText editText, ViewFlipper viewFlipper, Typeface typeface) {
        this.editText = editText;
        LinearLayout keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        for (String row : ROWS) {
            keyboard.addView(keyRow(activity, typeface, row.split(" ")));
        }
        keyboard.addView(keyRow(activity, typeface, SPACE, DELETE));
        viewFlipper.addView(keyboard);
    }

    private LinearLayout keyRow(Activity activity, Typeface typeface, String... keys) {
        LinearLayout row = new LinearLayout(activity);
        for (final String key : keys) {
            Button button = new Button(activity);
            button.setText(key);
            button.setTag(key);
            button.setTypeface(typeface);
            button.setAllCaps(false);
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            // Width 0 with weight 1 splits the row evenly among its keys, whatever their labels.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private void press(String key) {
        Editable text = editText.getText();
        // getSelectionStart is -1 when the field has no cursor; clamping it to 0 makes the insert
        // happen at the start.
        int cursor = Math.max(editText.getSelectionStart(), 0);
        // Every key except Delete inserts: Space inserts a blank and a letter inserts itself. With
        // a selection range, the insert happens at its start and the selected text stays.
        if (!DELETE.equals(key)) {
            text.insert(cursor, SPACE.equals(key) ? " " : key);
        } else if (cursor > 0) {
            text.delete(cursor - 1, cursor);
        }
    }
}
