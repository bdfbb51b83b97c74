/*
 * Feeds the home screen's RecyclerView a mixed list of HomeItem entries, each drawn with a card
 * layout chosen by its HomeItemType. getItemViewType turns an item's type into the enum ordinal,
 * onCreateViewHolder turns that ordinal back into a type and inflates the matching card, and
 * onBindViewHolder recovers the type again through getViewType to cast holder and bean and set
 * margins. The item list is shared state guarded by mItemsLock: setItems replaces it, getItems
 * hands out a snapshot, and per-position lookups read it under the lock. The listener and the
 * field-active flag are read at bind time, so they reach only holders bound after they are set.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeAuthInfoBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItemType;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScheduleBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScoreBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.home.viewholder.AbstractHomeViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeAuthInfoViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeBenchHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeBenchViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeEmptyPlayerViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeFieldViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomePlayerOpenedViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomePlayerViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeScheduleViewHolder;
import br.com.jalmerix.cartoleiro.view.home.viewholder.HomeScoreViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<AbstractHomeViewHolder> {

    public HomeAdapter() {
        // IDs are positions (see getItemId), so RecyclerView ties a view's identity to its index,
        // not to the item it shows.
        setHasStableIds(true);
    }

    // Items
    private final List<HomeItem> mHomeList = new ArrayList<>();
    /**
     * Lock for mHomeList; setItems clears and refills inside it, so getItems and getItemCount
     * never see a half-replaced list.
     */
    private final Object mItemsLock = new Object();

    // Listener
    private HomeAdapterListener mListener;

    // Is field active
    private boolean mIsFieldActive;

    // Lifecycle methods -----------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    @NonNull
    public AbstractHomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A negative viewType is what getItemViewType returns for a position with no item; no
        // holder is built for it and the method falls through to return null. Otherwise viewType
        // is an ordinal and indexes HomeItemType.values() directly.
        if (viewType >= 0) {
            final HomeItemType homeItemType = HomeItemType.values()[viewType];
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (homeItemType) {
                case SCORE: {
                    final View view = inflater.inflate(R.layout.home_score_card, parent, false);

                    return new HomeScoreViewHolder(view);
                }
                case AUTH_INFO: {
                    final View view = inflater.inflate(R.layout.home_auth_info_card, parent, false);

                    return new HomeAuthInfoViewHolder(view);
                }
                case PLAYER: {
                    // The PLAYER card variant is fixed when the holder is created, from
                    // Utils.isMarketOpened; onBindViewHolder tells the two holder classes apart
                    // with instanceof, so a holder created under one market state keeps its layout
                    // when it is rebound.
                    if (Utils.isMarketOpened(parent.getContext())) {
                        final View view = inflater.inflate(R.layout.home_player_opened_card, parent, false);

                        return new HomePlayerOpenedViewHolder(view);
                    } else {
                        final View view = inflater.inflate(R.layout.home_player_card, parent, false);

                        return new HomePlayerViewHolder(view);
                    }
                }
                case EMPTY_PLAYER: {
                    final View view = inflater.inflate(R.layout.home_empty_player_card, parent, false);

                    return new HomeEmptyPlayerViewHolder(view);
                }
                case SCHEDULE: {
                    final View view = inflater.inflate(R.layout.home_schedule_card, parent, false);

                    return new HomeScheduleViewHolder(view);
                }
                case FIELD: {
                    final View view = inflater.inflate(R.layout.home_field_card, parent, false);

                    return new HomeFieldViewHolder(view);
                }
                case BENCH_HEADER: {
                    final View view = inflater.inflate(R.layout.home_bench_header_card, parent, false);

                    return new HomeBenchHeaderViewHolder(view);
                }
                case BENCH: {
                    final View view = inflater.inflate(R.layout.home_bench_card, parent, false);

                    return new HomeBenchViewHolder(view);
                }
            }
        }

        return null;
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(@NonNull final AbstractHomeViewHolder viewHolder, int position) {
        // getItem returns null for an index outside the list, and then nothing is bound.
        final HomeItem itemBean = getItem(position);

        if (itemBean != null) {
            // The casts in each case rely on the holder having been created for this same type and
            // on items of each type being the matching bean class.
            final HomeItemType homeItemType = getViewType(position);

            switch (homeItemType) {
                case SCORE: {
                    final HomeScoreViewHolder scoreViewHolder = (HomeScoreViewHolder)viewHolder;

                    // The listener is handed over on every bind, so a recycled holder picks up the
                    // adapter's current listener.
                    scoreViewHolder.setListener(mListener);

                    scoreViewHolder.bindData((HomeScoreBean)itemBean, false);

                    break;
                }
                case AUTH_INFO: {
                    final HomeAuthInfoViewHolder authInfoViewHolder = (HomeAuthInfoViewHolder)viewHolder;

                    authInfoViewHolder.bindData((HomeAuthInfoBean)itemBean, false);

                    break;
                }
                case PLAYER: {
                    if (viewHolder instanceof HomePlayerOpenedViewHolder) {
                        final HomePlayerOpenedViewHolder playerViewHolder = (HomePlayerOpenedViewHolder)viewHolder;

                        playerViewHolder.setListener(mListener);

                        playerViewHolder.bindData((HomePlayerBean)itemBean, false);

                        // The large top margin goes to position 1, not 0; e.g. with 5 items,
                        // position 1 gets a large top and default bottom, position 4 a default top
                        // and large bottom, and positions 2 and 3 default on both sides.
                        if (position == 1) {
                            playerViewHolder.setContainerLargeMarginTop();
                        } else {
                            playerViewHolder.setContainerDefaultMarginTop();
                        }

                        if (position == getItemCount() - 1) {
                            playerViewHolder.setContainerLargeMarginBottom();
                        } else {
                            playerViewHolder.setContainerDefaultMarginBottom();
                        }
                    } else {
                        final HomePlayerViewHolder playerViewHolder = (HomePlayerViewHolder)viewHolder;

                        playerViewHolder.setListener(mListener);

                        playerViewHolder.bindData((HomePlayerBean)itemBean, false);

                        playerViewHolder.setContainerDefaultMarginTop();

                        // Same position rule as the opened-market card: position 1 gets the large
                        // top margin, the last item the large bottom margin.
                        if (position == 1) {
                            playerViewHolder.setContainerLargeMarginTop();
                        } else {
                            playerViewHolder.setContainerDefaultMarginTop();
                        }

                        if (position == getItemCount() - 1) {
                            playerViewHolder.setContainerLargeMarginBottom();
                        } else {
                            playerViewHolder.setContainerDefaultMarginBottom();
                        }
                    }

                    break;
                }
                case EMPTY_PLAYER: {
                    final HomeEmptyPlayerViewHolder emptyPlayerViewHolder = (HomeEmptyPlayerViewHolder)viewHolder;

                    emptyPlayerViewHolder.setListener(mListener);

                    emptyPlayerViewHolder.bindData((HomeEmptyPlayerBean)itemBean, false);

                    // Empty player slots follow the player card rule: large top at position 1,
                    // large bottom on the last item.
                    if (position == 1) {
                        emptyPlayerViewHolder.setContainerLargeMarginTop();
                    } else {
                        emptyPlayerViewHolder.setContainerDefaultMarginTop();
                    }

                    if (position == getItemCount() - 1) {
                        emptyPlayerViewHolder.setContainerLargeMarginBottom();
                    } else {
                        emptyPlayerViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;
                }
                case SCHEDULE: {
                    final HomeScheduleViewHolder scheduleViewHolder = (HomeScheduleViewHolder)viewHolder;

                    scheduleViewHolder.setListener(mListener);
                    scheduleViewHolder.bindData((HomeScheduleBean)itemBean, false);

                    // The schedule card's top margin does not depend on position but on
                    // mIsFieldActive, set through setIsFieldActive; with the flag false it gets
                    // the large top margin. Changing the flag affects only cards bound afterwards.
                    if (mIsFieldActive) {
                        scheduleViewHolder.setContainerDefaultMarginTop();
                    } else {
                        scheduleViewHolder.setContainerLargeMarginTop();
                    }

                    break;
                }
                case FIELD: {
                    final HomeFieldViewHolder fieldViewHolder = (HomeFieldViewHolder)viewHolder;

                    fieldViewHolder.setListener(mListener);

                    fieldViewHolder.bindData((HomeFieldBean)itemBean, false);

                    // Field and bench cards only adjust their bottom margin, taking the large one
                    // when they are the last item.
                    if (position == getItemCount() - 1) {
                        fieldViewHolder.setContainerLargeMarginBottom();
                    } else {
                        fieldViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;
                }
                case BENCH_HEADER: {
                    final HomeBenchHeaderViewHolder benchHeaderViewHolder = (HomeBenchHeaderViewHolder)viewHolder;

                    // The bench header gets no listener and no margin changes here.
                    benchHeaderViewHolder.bindData((HomeBenchHeaderBean)itemBean, false);

                    break;
                }
                case BENCH: {
                    final HomeBenchViewHolder benchViewHolder = (HomeBenchViewHolder)viewHolder;

                    benchViewHolder.setListener(mListener);

                    benchViewHolder.bindData((HomeBenchBean)itemBean, false);

                    if (position == getItemCount() - 1) {
                        benchViewHolder.setContainerLargeMarginBottom();
                    } else {
                        benchViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;
                }
            }
        }
    }

    // Methods ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private HomeItem getItem(int index) {
        HomeItem item = null;

        // Negative indexes and indexes past the end yield null rather than throwing.
        if (index > -1) {
            synchronized (mItemsLock) {
                if (index < mHomeList.size()) {
                    item = mHomeList.get(index);
                }
            }
        }

        return item;
    }

    @Override
    public final int getItemCount() {
        synchronized (mItemsLock) {
            return mHomeList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // With stable IDs on, an item that moves to another index is treated as a different item
        // because its ID changes with it.
        return position;
    }

    /**
     * Inverse of getItemViewType: -1 becomes null, any other value is an ordinal looked up in
     * HomeItemType.values().
     */
    private HomeItemType getViewType(int position) {
        final int id = getItemViewType(position);

        return id >= 0 ? HomeItemType.values()[id] : null;
    }

    @Override
    public int getItemViewType(int position) {
        final HomeItem itemBean = getItem(position);

        if (itemBean != null) {
            // Each type maps to its own ordinal, so view types follow the enum's declaration
            // order; onCreateViewHolder and getViewType decode them with values()[id], keeping all
            // three in step.
            switch (itemBean.getHomeItemType()) {
                case SCORE:
                    return HomeItemType.SCORE.ordinal();
                case AUTH_INFO:
                    return HomeItemType.AUTH_INFO.ordinal();
                case PLAYER:
                    return HomeItemType.PLAYER.ordinal();
                case EMPTY_PLAYER:
                    return HomeItemType.EMPTY_PLAYER.ordinal();
                case SCHEDULE:
                    return HomeItemType.SCHEDULE.ordinal();
                case FIELD:
                    return HomeItemType.FIELD.ordinal();
                case BENCH_HEADER:
                    return HomeItemType.BENCH_HEADER.ordinal();
                case BENCH:
                    return HomeItemType.BENCH.ordinal();
            }
        }

        // -1 marks a position with no item.
        return -1;
    }

    /**
     * Returns a copy taken under the lock and wrapped read-only, so callers can iterate it while
     * setItems replaces the adapter's list, and cannot modify the adapter through it.
     */
    public List<HomeItem> getItems() {
        synchronized (mItemsLock) {
            return Collections.unmodifiableList(new ArrayList<>(mHomeList));
        }
    }

    /**
     * Read only when a SCHEDULE card is bound, to choose its top margin.
     */
    public void setIsFieldActive(boolean isFieldActive) {
        this.mIsFieldActive = isFieldActive;
    }

    /**
     * Replaces the contents with data's elements; a null argument leaves the adapter empty.
     * Changes to the caller's list afterwards are not seen here.
     */
    public void setItems(List<HomeItem> data) {
        synchronized (mItemsLock) {
            mHomeList.clear();

            if (data != null) {
                mHomeList.addAll(data);
            }
        }
    }

    // Listeners methods -----------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void removeListener() {
        // Holders already bound keep the listener they were given; only holders bound after this
        // call receive null.
        mListener = null;
    }

    public void setListener(HomeAdapterListener listener) {
        this.mListener = listener;
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public interface HomeAdapterListener extends
            HomeScoreViewHolder.HomeScoreViewHolderListener,
            HomePlayerOpenedViewHolder.HomePlayerOpenedViewHolderListener,
            HomePlayerViewHolder.HomePlayerViewHolderListener,
            HomeEmptyPlayerViewHolder.HomeEmptyPlayerViewHolderListener,
            HomeScheduleViewHolder.HomeScheduleViewHolderListener,
            HomeFieldViewHolder.HomeFieldViewHolderListener,
            HomeBenchViewHolder.HomeBenchViewHolderListener {

    }
}
