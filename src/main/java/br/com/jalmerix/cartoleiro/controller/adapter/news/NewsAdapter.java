/*
 * Adapts a paged news feed to a RecyclerView through EndlessRecyclerViewAdapter, overriding its
 * hooks for creating and binding news cards and a loading footer. The adapter keeps its own list
 * of news items under a private lock: updateItems appends a page to it, and getItem, getItemId and
 * getItems read from it. Ids come from each news item's own id, so stable ids follow the item
 * rather than its position.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsItemBean;
import br.com.jalmerix.cartoleiro.view.news.viewholder.NewsLoadingViewHolder;
import br.com.jalmerix.cartoleiro.view.news.viewholder.NewsViewHolder;

import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsAdapter extends EndlessRecyclerViewAdapter<NewsItemBean, NewsViewHolder, NewsLoadingViewHolder> {

    /**
     * Seeded with a copy of the constructor's data, so appends here leave the caller's list
     * untouched.
     */
    private final List<NewsItemBean> mNewsList;
    private final Object mItemsLock;
    private NewsAdapterListener mListener;

    /**
     * data must be non-null, because the ArrayList copy constructor throws NullPointerException on
     * null.
     */
    public NewsAdapter(List<NewsItemBean> data, Context context) {
        super(data, context);

        // Initialize the fields
        mNewsList = new ArrayList<>(data);
        mItemsLock = new Object();

        setHasStableIds(true);
    }
    /**
     * Returns null for a negative or out-of-range position; the range check runs under the lock.
     */
    @Nullable
    public final NewsItemBean getItem(int position) {
        NewsItemBean item = null;

        if (position > -1) {
            synchronized (mItemsLock) {
                if (position < mNewsList.size()) {
                    item = mNewsList.get(position);
                }
            }
        }

        return item;
    }

    /**
     * Uses the news item's own id, falling back to 0 when getItem finds nothing at position.
     */
    @Override
    public long getItemId(int position) {
        long id = 0;

        final NewsItemBean newsItem = getItem(position);

        if (newsItem != null) {
            id = newsItem.getId();
        }

        return id;
    }

    /**
     * Read-only snapshot copied under the lock; later appends do not show up in it.
     */
    @NonNull
    public List<NewsItemBean> getItems() {
        List<NewsItemBean> items;

        synchronized (mItemsLock) {
            items = Collections.unmodifiableList(new ArrayList<>(mNewsList));
        }

        return items;
    }

    /**
     * The loading footer has no per-position data, so binding leaves it as inflated.
     */
    @Override
    public void onBindFooterViewHolder(NewsLoadingViewHolder holder, int position) {
    }

    public void removeListener() {
        mListener = null;
    }

    public void setListener(NewsAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Appends a page instead of replacing the list; null is ignored, and no change notification is
     * sent.
     */
    public void updateItems(@Nullable List<NewsItemBean> data) {
        synchronized (mItemsLock) {
            if (data != null) {
                mNewsList.addAll(data);
            }
        }
    }

    @Override
    public void onBindDataViewHolder(NewsViewHolder holder, int position) {
        if (getItem(position) != null) {
            holder.setListener(mListener);
            holder.bindData(getItem(position));

            // First card gets a large top margin, last card a large bottom margin, all others
            // defaults. Both sides are set in every branch because recycled holders keep their old
            // margins. With a single item, the position 0 branch wins and its bottom stays
            // default.
            if (position == 0) {
                holder.setContainerLargeMarginTop();
                holder.setContainerDefaultMarginBottom();
            } else if (position == getItemCount() - 1) {
                holder.setContainerDefaultMarginTop();
                holder.setContainerLargeMarginBottom();
            } else {
                holder.setContainerDefaultMarginTop();
                holder.setContainerDefaultMarginBottom();
            }
        }
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new NewsViewHolder(inflater.inflate(R.layout.news_card,
                parent,
                false));
    }

    @NonNull
    @Override
    public NewsLoadingViewHolder onCreateFooterViewHolder(ViewGroup parent, NewsLoadingViewHolder reusableFooterHolder) {
        // Reuses the footer holder passed in when there is one, so the loading view is inflated
        // only once.
        if (reusableFooterHolder == null) {
            final View view = inflater.inflate(R.layout.news_loading_card,
                    parent,
                    false);
            reusableFooterHolder = new NewsLoadingViewHolder(view);
        }

        return reusableFooterHolder;
    }

    public interface NewsAdapterListener extends NewsViewHolder.NewsViewHolderListener {
    }

}
