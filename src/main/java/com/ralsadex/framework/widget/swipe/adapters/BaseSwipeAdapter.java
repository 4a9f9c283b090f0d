/*
 * Binds list rows that may hold a SwipeLayout and keeps two sets: openItems holds the positions
 * that should be open, and shownLayouts holds every SwipeLayout bound so far. getView applies
 * openItems to a row's layout each time the row is bound. openItem and closeItem change the set
 * and then call notifyDataSetChanged so that rebinding shows the change. closeAllItems and
 * closeAllExcept act on the bound layouts directly and do not notify. In Single mode, at most one
 * position is open after openItem.
 */
package com.ralsadex.framework.widget.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsadex.framework.widget.swipe.SwipeLayout;
import com.ralsadex.framework.widget.swipe.interfaces.SwipeAdapterInterface;
import com.ralsadex.framework.widget.swipe.interfaces.SwipeItemMangerInterface;
import com.ralsadex.framework.widget.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list adapter whose rows may hold a SwipeLayout (getSwipeLayoutResourceId) and that keeps
 * which rows are open. A new row comes from generateView; fillValues fills every row shown.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * Multiple lets any number of positions stay open; Single makes openItem clear the set first.
     */
    private Attributes.Mode mode = Attributes.Mode.Multiple;
    /**
     * Positions are not shifted when items are added or removed, so an open mark stays on its
     * index.
     */
    private final Set<Integer> openItems = new HashSet<Integer>();
    /**
     * A recycled row brings back the same layout object, which the set holds only once; a layout
     * leaves the set only through removeShownLayouts.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    /**
     * Final, so subclasses supply rows only through generateView and fillValues.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        // The id may differ by position; when the row has no such view, or it is not a
        // SwipeLayout, the row is filled with no swipe state.
        View swipe = v.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            SwipeLayout swipeLayout = (SwipeLayout) swipe;
            // The tag is rewritten on every bind because a reused layout may have served another
            // position; closeAllExcept reads it back.
            swipeLayout.setTag(position);
            shownLayouts.add(swipeLayout);
            // The state is set both ways because a reused layout may still be open from its
            // previous position.
            if (openItems.contains(position)) {
                swipeLayout.open();
            } else {
                swipeLayout.close();
            }
        }
        fillValues(position, v);
        return v;
    }

    @Override
    public void openItem(int position) {
        // In Single mode, opening 2 and then 5 leaves the set as {5}.
        if (mode == Attributes.Mode.Single) {
            openItems.clear();
        }
        openItems.add(position);
        notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        // Removing a position that is not open changes nothing but still notifies.
        openItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void closeAllItems() {
        // Rows that are rebound later read the emptied set, so they stay closed too.
        openItems.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    @Override
    public boolean isOpen(int position) {
        return openItems.contains(position);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        // Reads each layout's own flag, not openItems, so the result covers only bound layouts and
        // follows what they show.
        List<SwipeLayout> open = new ArrayList<SwipeLayout>();
        for (SwipeLayout layout : shownLayouts) {
            if (layout.isOpen()) {
                open.add(layout);
            }
        }
        return open;
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy, so callers cannot change the adapter's set through it.
        return new ArrayList<Integer>(openItems);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        // Clears every open mark without notifying; shown layouts keep their state until they are
        // rebound or closed.
        this.mode = mode;
        openItems.clear();
    }

    @Override
    public void removeShownLayouts(SwipeLayout swipeLayout) {
        shownLayouts.remove(swipeLayout);
    }

    @Override
    public void closeAllExcept(SwipeLayout swipeLayout) {
        // Leaves openItems holding at most the kept layout's tagged position, and only if that
        // layout is open; every other bound layout is closed.
        openItems.clear();
        for (SwipeLayout layout : shownLayouts) {
            if (layout != swipeLayout) {
                layout.close();
            } else if (layout.isOpen()) {
                openItems.add((Integer) layout.getTag());
            }
        }
    }

    @Override
    public void notifyDatasetChanged() {
        // Forwards to BaseAdapter's notifyDataSetChanged, whose name differs only in
        // capitalisation.
        notifyDataSetChanged();
    }
}
