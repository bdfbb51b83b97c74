/*
 * Stand-in for EndlessRecyclerViewAdapter's EndlessRecyclerViewScrollListener (not served here):
 * asks for the next page when the user scrolls down near the end of a list laid out by a
 * LinearLayoutManager.
 */
package com.rdo.endlessrecyclerviewadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls {@link #onScrolledToBottom()} on a downward scroll when at most
 * {@value #VISIBLE_THRESHOLD} rows are left below the last fully visible one, and only while
 * {@link #endlessScrollEnabled()} is true.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    public EndlessRecyclerViewScrollListener() {
        super();
    }

    /**
     * Whether a next page may be asked for now (e.g. false while one is loading).
     */
    public abstract boolean endlessScrollEnabled();

    /**
     * The user reached the end of the list: load the next page.
     */
    public abstract void onScrolledToBottom();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only a scroll the user makes downwards counts, not the zero-distance calls after a
        // layout, so a failed load is not retried on its own.
        if (dy <= 0 || !endlessScrollEnabled()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }

        int lastVisible = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        if (lastVisible != RecyclerView.NO_POSITION && adapter.getItemCount() - 1 - lastVisible <= VISIBLE_THRESHOLD) {
            onScrolledToBottom();
        }
    }
}
