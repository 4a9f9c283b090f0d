package com.ralsadex.framework.widget.swipe.interfaces;

/**
 * Adapter side of the swipe widgets. Each position can name its own SwipeLayout child layout.
 */
public interface SwipeAdapterInterface {

    /**
     * return {@link com.ralsadex.framework.widget.swipe.SwipeLayout}'s child's layout resource id.
     *
     * @param position position
     */
    int getSwipeLayoutResourceId(int position);

    /**
     * call it when  data notifyDatasetChanged.
     */
    void notifyDatasetChanged();
}
