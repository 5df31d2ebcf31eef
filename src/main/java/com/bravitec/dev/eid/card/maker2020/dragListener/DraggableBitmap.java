/*
 * Package-private fields let DraggableImageView read and move an overlay directly. placed records
 * whether its position was computed for a view that already had a size.
 */
package com.bravitec.dev.eid.card.maker2020.dragListener;

import android.graphics.Bitmap;

/**
 * One overlay on the card: its bitmap, where its top-left corner sits in the view and its scale.
 */
public class DraggableBitmap {
    Bitmap bitmap;
    float left, top, scale = 1f;
    boolean placed;

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Hit test in view coordinates that includes the edges: a 100 px wide bitmap at left 20 with
     * scale 0.5 covers x 20 to 70.
     */
    boolean contains(float x, float y) {
        return x >= left && y >= top && x <= left + bitmap.getWidth() * scale
                && y <= top + bitmap.getHeight() * scale;
    }
}
