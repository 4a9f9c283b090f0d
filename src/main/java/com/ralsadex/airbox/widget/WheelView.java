/*
 * Shows the adapter's items as a vertical column, with the current item between two lines in the
 * middle, and changes the current item by dragging. onTouchEvent adds the drag distance to offset
 * and turns each whole item height of it into a step of currentItem. onDraw places each item at
 * its slot plus offset. Release rounds the leftover offset to the nearest item and clears it. The
 * scrolling flag gives listeners one start and one finish per drag, and none for a tap.
 */
package com.ralsadex.airbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel over a WheelAdapter with the current item in the middle. A drag scrolls it and
 * the release snaps to the nearest item; the scrolling listeners hear the start and the end.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private WheelAdapter adapter;
    private int currentItem;
    /** How far the items are dragged from their places, in pixels. */
    private float offset;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item with no drag left over.
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        // Text at 20sp on a density-2 screen is 40 px, which makes the slots 80 px.
        return textPaint.getTextSize() * 2;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five slots, 400 px in that example, unless the parent's spec forces another
        // height.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float h = itemHeight();
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
        // Integer division makes i run from -3 to 3, one slot past each visible edge, so an item
        // sliding in during a drag is already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count()) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centres the text on its slot.
            float y = center + i * h + offset - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items ACTION_DOWN is refused, so no drag starts and the listeners hear nothing.
        if (count() == 0) {
            return false;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the earlier items into the middle.
                while (offset >= h && currentItem > 0) {
                    currentItem--;
                    offset -= h;
                }
                // With h = 80, a drag up of 170 px from item 3 gives offset -170; this loop steps
                // to item 5 and leaves -10.
                while (offset <= -h && currentItem < count() - 1) {
                    currentItem++;
                    offset += h;
                }
                // The first item cannot move down and the last cannot move up, so the overshoot is
                // dropped and the end item stays in its slot.
                if ((currentItem == 0 && offset > 0) || (currentItem == count() - 1 && offset < 0)) {
                    offset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half a slot the selection moves to the neighbour: with h = 80, an offset of
                // 50 selects the previous item, while 30 stays.
                if (offset > h / 2 && currentItem > 0) {
                    currentItem--;
                } else if (offset < -h / 2 && currentItem < count() - 1) {
                    currentItem++;
                }
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
