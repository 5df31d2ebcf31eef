/*
 * A mutable pair of a history slot and its bitmap; both fields are public and are set here only by
 * the constructor.
 */
package com.bravitec.dev.eid.card.maker2020.data;

import android.graphics.Bitmap;

/**
 * One step of the editor's undo/redo history: the 1-based slot and the bitmap placed in it.
 */
public class DataClass {
    public int hashIndex;
    public Bitmap hashBitmap;

    public DataClass(int hashIndex, Bitmap hashBitmap) {
        this.hashIndex = hashIndex;
        this.hashBitmap = hashBitmap;
    }
}
