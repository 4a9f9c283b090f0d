package com.ralsadex.framework.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two children: the top one (added last) slides left to show the one below.
 */
public class SwipeLayout extends FrameLayout {
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        open = true;
        if (getChildCount() > 1) {
            getChildAt(getChildCount() - 1).setTranslationX(-getChildAt(0).getWidth());
        }
    }

    public void close() {
        open = false;
        if (getChildCount() > 1) {
            getChildAt(getChildCount() - 1).setTranslationX(0);
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The width of the view below is known only after layout, so an open top is placed again.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (open) {
            open();
        }
    }
}
