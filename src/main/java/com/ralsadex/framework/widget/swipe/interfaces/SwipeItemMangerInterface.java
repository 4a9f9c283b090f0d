package com.ralsadex.framework.widget.swipe.interfaces;

import com.ralsadex.framework.widget.swipe.SwipeLayout;
import com.ralsadex.framework.widget.swipe.util.Attributes;

import java.util.List;

/**
 * Open items can be queried both by adapter position and by SwipeLayout instance.
 */
public interface SwipeItemMangerInterface {
    /**
     * open item
     *
     * @param position item postion
     */
    void openItem(int position);

    /**
     * close item
     *
     * @param position item position
     */
    void closeItem(int position);

    /**
     * close all items
     */
    void closeAllItems();

    /**
     * @param position
     * @return if the item at position is open
     */
    boolean isOpen(int position);


    /**
     * @return the list of opened swipeLayouts
     */
    List<SwipeLayout> getOpenLayouts();

    /**
     * @return the list of opened swipeLayout positions
     */
    List<Integer> getOpenItems();

    /**
     * @return current mode
     */
    Attributes.Mode getMode();

    /**
     * change the mode
     *
     * @param mode
     */
    void setMode(Attributes.Mode mode);

    /**
     * call it in adapter's bindViewHolder
     *
     * @param swipeLayout
     */
    void removeShownLayouts(SwipeLayout swipeLayout);

    /**
     * close all layout expect one
     *
     * @param swipeLayout
     */
    void closeAllExcept(SwipeLayout swipeLayout);
}
