/*
 * Builds a grid of colour swatches inside a plain Dialog, five to a row, and gives the swatch that
 * matches the initial colour a thick frame. Each swatch's click listener passes its colour to the
 * caller's listener and then dismisses the dialog, so the listener runs before the dialog closes.
 */
package com.bravitec.dev.eid.card.maker2020;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches, the initial colour framed. Tapping a swatch calls back with its
 * colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    /**
     * Thirteen colours at five per row give rows of 5, 5 and 3, and this order is the order on
     * screen.
     */
    private static final int[] COLORS = {
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN,
            Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548, Color.WHITE, Color.GRAY, Color.BLACK};
    private static final int PER_ROW = 5;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle("Pick a colour");
        // Converts 48 dp to pixels; at density 2.0 a swatch is 96 px square and the selected frame
        // is 96 / 8 = 12 px wide.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at indexes 0, 5 and 10, so row is never null when a swatch is added
            // below.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            final int color = COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Only an exact ARGB match gets the thick stroke; an initial colour that is not in the
            // list leaves every swatch with the 1 px border.
            swatch.setStroke(color == initialColor ? size / 8 : 1, Color.DKGRAY);
            View view = new View(context);
            view.setBackground(swatch);
            // The tag is the boxed colour, so a swatch can be found by colour with
            // findViewWithTag.
            view.setTag(color);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(view, params);
        }
        setContentView(grid);
    }
}
