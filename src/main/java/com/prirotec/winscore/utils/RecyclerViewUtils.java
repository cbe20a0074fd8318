package com.prirotec.winscore.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Visible adapter positions of a RecyclerView laid out by a LinearLayoutManager (or a subclass).
 * With any other layout manager, or none, both return RecyclerView.NO_POSITION.
 */
public class RecyclerViewUtils {

    private final RecyclerView mRecyclerView;

    public RecyclerViewUtils(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public int getFirstItemPosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public int getLastItemPosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
