/*
 * Feeds a RecyclerView with four kinds of home cards: score, player, empty player and bench
 * header, using the home layouts and view holders. setItems replaces the list under a lock.
 * getItemViewType maps each item's HomeItemType to its ordinal, and onCreateViewHolder maps it
 * back to choose a layout. Binding also reads mIsMarketOpened, which changes the top margin of the
 * row at position 1, so it must be set before rows are bound. Only player cards receive the
 * listener.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScoreBean;
import br.com.jalmerix.cartoleiro.view.home.viewholder.AbstractHomeViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeBenchHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeEmptyPlayerViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomePlayerViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomePlayerViewHolder.HomePlayerViewHolderListener;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeScoreViewHolder;

import java.util.ArrayList;
import java.util.List;

import static br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType.BENCH_HEADER;
import static br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType.EMPTY_PLAYER;
import static br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType.PLAYER;
import static br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType.SCORE;
import static br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType.values;

public class ShareHomeAdapter extends RecyclerView.Adapter<AbstractHomeViewHolder>
{
    private final List<HomeItem> mHomeList;

    private final Object mItemsLock;

    /**
     * Read only while binding player and empty player rows. Setting it does not rebind rows
     * already shown. It starts false.
     */
    private boolean mIsMarketOpened;

    /* ***********************************************************************************************
     * Listener
     * **********************************************************************************************/
    public interface SharePlayersAdapterListener extends HomePlayerViewHolderListener
    {
    }
    /**
     * Given only to player holders; null until setListener and after removeListener.
     */
    private SharePlayersAdapterListener mListener;

    public ShareHomeAdapter()
    {
        super();

        mHomeList = new ArrayList<>();
        mItemsLock = new Object();

        setHasStableIds(true);
    }

    @Override
    public long getItemId(final int position)
    {
        // The id equals the row index, so position 3 always reports id 3 whatever item is there.
        return position;
    }

    /**
     * Null for a negative position or one not below the size, checked under the lock.
     */
    private HomeItem getItem(final int position)
    {
        HomeItem item = null;
        if (position > -1)
        {
            synchronized (mItemsLock)
            {
                if (position < mHomeList.size())
                {
                    item = mHomeList.get(position);
                }
            }
        }

        return item;
    }

    /**
     * Maps the ordinal from getItemViewType back to the HomeItemType constant, or gives null when
     * it is -1.
     */
    private HomeItemType getViewType(final int position)
    {
        HomeItemType itemType = null;
        final int viewTypeId = getItemViewType(position);

        if (viewTypeId >= 0)
        {
            itemType = values()[viewTypeId];
        }

        return itemType;
    }

    @Override
    public final int getItemCount()
    {
        synchronized (mItemsLock)
        {
            // Read under the lock so a list half rebuilt by setItems is never counted.
            return mHomeList.size();
        }
    }

    @Override
    public int getItemViewType(final int position)
    {
        // Stays -1 when no item exists at position.
        int viewId = -1;
        final HomeItem item = getItem(position);

        if (item != null)
        {
            // Each view type is the constant's ordinal, matching the values() lookups in
            // getViewType and onCreateViewHolder.
            switch (item.getHomeItemType())
            {
                case SCORE:

                    viewId = SCORE.ordinal();
                    break;

                case PLAYER:

                    viewId = PLAYER.ordinal();
                    break;

                case EMPTY_PLAYER:

                    viewId = EMPTY_PLAYER.ordinal();
                    break;

                case BENCH_HEADER:

                    viewId = BENCH_HEADER.ordinal();
                    break;
            }
        }

        return viewId;
    }

    public void removeListener()
    {
        mListener = null;
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setIsMarketOpened(final boolean isMarketOpened)
    {
        mIsMarketOpened = isMarketOpened;
    }

    /**
     * Copies in the given elements, with null leaving the list empty; the RecyclerView is not
     * notified here.
     */
    public void setItems(final List<HomeItem> homeList)
    {
        synchronized (mItemsLock)
        {
            mHomeList.clear();

            if (homeList != null)
            {
                mHomeList.addAll(homeList);
            }
        }
    }

    public void setListener(final SharePlayersAdapterListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final AbstractHomeViewHolder holder, final int position)
    {
        final HomeItem item = getItem(position);

        if (item != null)
        {
            // Derived from the same item that set the holder's view type, so each cast below
            // matches the holder built for it.
            final HomeItemType itemType = getViewType(position);

            switch (itemType)
            {
                case SCORE:

                    final HomeScoreViewHolder scoreViewHolder = (HomeScoreViewHolder) holder;
                    // Score cards get no listener and no margin changes.
                    scoreViewHolder.bindData((HomeScoreBean) item, true);
                    break;

                case PLAYER:

                    final HomePlayerViewHolder homePlayerViewHolder = (HomePlayerViewHolder) holder;
                    homePlayerViewHolder.setListener(mListener);
                    // Besides its data, the holder is given its adapter position.
                    homePlayerViewHolder.setSharePosition(position);
                    homePlayerViewHolder.bindData((HomePlayerBean) item, true);

                    // Margins depend on position and market state. Position 0 gets a very large
                    // top, position 1 gets a large top only while the market is closed, and the
                    // last row gets a large bottom. All other rows get defaults.
                    if (position == 0)
                    {
                        homePlayerViewHolder.setContainerVeryLargeMarginTop();
                        homePlayerViewHolder.setContainerDefaultMarginBottom();
                    }
                    else if (position == 1 && !mIsMarketOpened)
                    {
                        // With the market open, a player at position 1 instead falls to the
                        // last-row or default branch.
                        homePlayerViewHolder.setContainerLargeMarginTop();
                        homePlayerViewHolder.setContainerDefaultMarginBottom();
                    }
                    else if (position == (getItemCount() - 1))
                    {
                        // Earlier branches are tested first, so in a two-item list with the market
                        // closed, position 1 gets the large top and not the large bottom.
                        homePlayerViewHolder.setContainerDefaultMarginTop();
                        homePlayerViewHolder.setContainerLargeMarginBottom();
                    }
                    else
                    {
                        homePlayerViewHolder.setContainerDefaultMarginTop();
                        homePlayerViewHolder.setContainerDefaultMarginBottom();
                    }
                    break;

                case EMPTY_PLAYER:

                    final HomeEmptyPlayerViewHolder homeEmptyPlayerViewHolder = (HomeEmptyPlayerViewHolder) holder;
                    // Empty player cards follow the same margin rules as player cards but get no
                    // listener or position.
                    homeEmptyPlayerViewHolder.bindData((HomeEmptyPlayerBean) item, true);
                    
                    if (position == 0)
                    {
                        homeEmptyPlayerViewHolder.setContainerVeryLargeMarginTop();
                        homeEmptyPlayerViewHolder.setContainerDefaultMarginBottom();
                    }
                    else if (position == 1 && !mIsMarketOpened)
                    {
                        homeEmptyPlayerViewHolder.setContainerLargeMarginTop();
                        homeEmptyPlayerViewHolder.setContainerDefaultMarginBottom();
                    }
                    else if (position == (getItemCount() - 1))
                    {
                        homeEmptyPlayerViewHolder.setContainerDefaultMarginTop();
                        homeEmptyPlayerViewHolder.setContainerLargeMarginBottom();
                    }
                    else
                    {
                        homeEmptyPlayerViewHolder.setContainerDefaultMarginTop();
                        homeEmptyPlayerViewHolder.setContainerDefaultMarginBottom();
                    }
                    break;

                case BENCH_HEADER:

                    final HomeBenchHeaderViewHolder homeBenchHeaderViewHolder = (HomeBenchHeaderViewHolder) holder;
                    // The only card bound with false as its second argument; it gets no margin
                    // changes.
                    homeBenchHeaderViewHolder.bindData((HomeBenchHeaderBean) item, false);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public AbstractHomeViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int itemId)
    {
        AbstractHomeViewHolder vh = null;

        // itemId is the view type ordinal; a negative value leaves vh null with nothing inflated.
        if (itemId >= 0)
        {
            final HomeItemType itemType = values()[itemId];

            final View itemView;
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (itemType)
            {
                case SCORE:

                    // attachToRoot is false so RecyclerView attaches the card itself, while parent
                    // supplies its layout params.
                    itemView = inflater.inflate(R.layout.home_score_card, parent, false);
                    vh = new HomeScoreViewHolder(itemView);
                    break;

                case PLAYER:

                    itemView = inflater.inflate(R.layout.home_player_card, parent, false);
                    vh = new HomePlayerViewHolder(itemView);
                    break;

                case EMPTY_PLAYER:

                    itemView = inflater.inflate(R.layout.home_empty_player_card, parent, false);
                    vh = new HomeEmptyPlayerViewHolder(itemView);
                    break;

                case BENCH_HEADER:

                    itemView = inflater.inflate(R.layout.home_bench_header_card, parent, false);
                    vh = new HomeBenchHeaderViewHolder(itemView);
                    break;
            }
        }

        return vh;
    }
}
