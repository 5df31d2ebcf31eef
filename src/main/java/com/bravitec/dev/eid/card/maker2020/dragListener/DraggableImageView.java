/*
 * Keeps a list of DraggableBitmap overlays indexed by slot and draws them over the ImageView's own
 * image, translating and scaling the canvas for each overlay. Overlays added before layout are
 * marked unplaced and are centred during the first onDraw, once the view has a size. Touch
 * handling stores the chosen slot in activeIndex and moves it by the finger's change in position;
 * lastX and lastY carry that position between events. Callers keep the index addOverlayBitmap
 * returns, so a slot is emptied with null rather than removed.
 */
package com.bravitec.dev.eid.card.maker2020.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The square card: draws its image as the background and the overlays on it, in slots. A slot
 * keeps its position when it is emptied, so later slots never shift. A finger down selects the
 * topmost overlay under it and dragging moves that overlay.
 */
public class DraggableImageView extends ImageView {
    /**
     * Null entries are empty slots, and drawing and hit testing skip them.
     */
    private final ArrayList<DraggableBitmap> overlays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * -1 means no overlay is selected.
     */
    private int activeIndex = -1;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square with the smaller measured side, e.g. 1080x1500 becomes 1080x1080.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    /**
     * Appends the overlay and returns its 0-based slot.
     */
    public int addOverlayBitmap(DraggableBitmap bitmap) {
        centre(bitmap);
        overlays.add(bitmap);
        invalidate();
        return overlays.size() - 1;
    }

    /**
     * Puts the overlay into the slot, where the overlay it replaces had been moved to.
     */
    public void replaceOverlayBitmap(DraggableBitmap bitmap, int position) {
        // set returns the previous occupant; an index past the end throws
        // IndexOutOfBoundsException.
        DraggableBitmap old = overlays.set(position, bitmap);
        if (old != null && old.placed) {
            bitmap.placed = true;
            bitmap.left = old.left;
            bitmap.top = old.top;
            // Keeps the old top-left corner and scale but never goes above the fit scale, so a
            // larger replacement reaches further right and down from the same corner.
            bitmap.scale = Math.min(old.scale, fitScale(bitmap));
        } else {
            centre(bitmap);
        }
        invalidate();
    }

    /**
     * Empties the slot without shifting the later ones.
     */
    public void undoBitmap(int position) {
        // Storing null instead of removing keeps the indexes of later overlays valid.
        overlays.set(position, null);
        invalidate();
    }

    public void removeAll() {
        overlays.clear();
        // Reset also clears the selection, so a following move drags nothing.
        activeIndex = -1;
        invalidate();
    }

    public int getActiveBitmapIndex() {
        return activeIndex;
    }

    /**
     * Centres a new overlay, scaled down to fit when it is larger than the card. Before the card
     * has its size this waits for the first draw.
     */
    private void centre(DraggableBitmap overlay) {
        // Before layout the view size is 0, which gives scale 0 and left and top 0; placed stays
        // false so onDraw recomputes all three.
        overlay.scale = fitScale(overlay);
        overlay.left = (getWidth() - overlay.bitmap.getWidth() * overlay.scale) / 2;
        overlay.top = (getHeight() - overlay.bitmap.getHeight() * overlay.scale) / 2;
        overlay.placed = getWidth() > 0;
    }

    private float fitScale(DraggableBitmap overlay) {
        // Never scales up: a 500x250 bitmap on a 1000 px card keeps scale 1, and on a 400 px card
        // gets 400 / 500 = 0.8.
        return Math.min(1f, Math.min((float) getWidth() / overlay.bitmap.getWidth(),
                (float) getHeight() / overlay.bitmap.getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays) {
            if (overlay == null) {
                continue;
            }
            // Centres overlays added before the view had its size; afterwards placed is true and
            // their position is kept.
            if (!overlay.placed) {
                centre(overlay);
            }
            // save and restore stop one overlay's translate and scale from affecting the next.
            canvas.save();
            canvas.translate(overlay.left, overlay.top);
            canvas.scale(overlay.scale, overlay.scale);
            canvas.drawBitmap(overlay.bitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIndex = -1;
                // Searches from the last slot, which is drawn on top, so the topmost hit wins;
                // empty or unplaced slots cannot be selected.
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    DraggableBitmap overlay = overlays.get(i);
                    if (overlay != null && overlay.placed && overlay.contains(x, y)) {
                        activeIndex = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slot may have been emptied by undoBitmap since the down event.
                if (activeIndex >= 0 && overlays.get(activeIndex) != null) {
                    overlays.get(activeIndex).left += x - lastX;
                    overlays.get(activeIndex).top += y - lastY;
                    invalidate();
                }
                break;
        }
        // Recorded for every action, so each move's change is measured from the previous event.
        lastX = x;
        lastY = y;
        // Consumes every event so the view keeps getting the rest of the gesture after the down.
        return true;
    }
}
