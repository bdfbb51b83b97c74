/*
 * Stand-in for EndlessRecyclerViewAdapter (not served here): a RecyclerView adapter over a list of
 * items that grows a page at a time, with a footer row (the loading indicator) shown while the
 * next page is loading.
 */
package com.rdo.endlessrecyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter with data rows and one optional footer row after them.
 * <p>
 * The list given to the constructor is kept by reference: {@link #addNewPage(List)} appends to it.
 * The footer sits at position {@code data.size()} and is counted only while it is shown.
 *
 * @param <T>  item type
 * @param <VH> view holder of the data rows
 * @param <FH> view holder of the footer
 */
public abstract class EndlessRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder, FH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Inflater for the subclasses' rows, made from the constructor's context.
     */
    protected final LayoutInflater inflater;

    private final List<T> mData;
    private boolean mShowingFooter;
    @Nullable
    private FH mFooterHolder;

    protected EndlessRecyclerViewAdapter(List<T> data, Context context) {
        super();

        mData = data;
        inflater = LayoutInflater.from(context);
    }

    public abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(VH holder, int position);

    /**
     * Creates the footer's holder. reusableFooterHolder is the one made before, when it is not in
     * use, or null; it may be returned as it is.
     */
    public abstract FH onCreateFooterViewHolder(ViewGroup parent, @Nullable FH reusableFooterHolder);

    public abstract void onBindFooterViewHolder(FH holder, int position);

    /**
     * Shows the footer after the last item, if it is not shown yet.
     */
    public void showLoadingIndicator() {
        if (!mShowingFooter) {
            mShowingFooter = true;
            notifyItemInserted(mData.size());
        }
    }

    /**
     * True while the footer is shown, that is, from showLoadingIndicator until the next page is
     * added.
     */
    public boolean isRefreshing() {
        return mShowingFooter;
    }

    /**
     * Hides the footer and appends the page to the data. An empty (or null) page only hides the
     * footer.
     */
    public void addNewPage(@Nullable List<T> page) {
        if (mShowingFooter) {
            mShowingFooter = false;
            notifyItemRemoved(mData.size());
        }

        if (page != null && !page.isEmpty()) {
            int start = mData.size();
            mData.addAll(page);
            notifyItemRangeInserted(start, page.size());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mShowingFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mShowingFooter && position == mData.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_DATA;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The previous footer holder is offered again only while no parent holds its view.
            FH reusable = mFooterHolder != null && mFooterHolder.itemView.getParent() == null ? mFooterHolder : null;
            mFooterHolder = onCreateFooterViewHolder(parent, reusable);
            return mFooterHolder;
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            onBindFooterViewHolder((FH) holder, position);
        } else {
            onBindDataViewHolder((VH) holder, position);
        }
    }
}
