/*
 * Builds a mixed RecyclerView list for a schedule, where each ScheduleItem reports a
 * ScheduleItemType and the header, field, bench header, bench and player kinds each get their own
 * card layout and holder. The item's kind becomes its enum ordinal as the view type.
 * onCreateViewHolder turns that number back into the enum to choose the layout, and
 * onBindViewHolder does the same to cast the holder and item to matching types. Items live in a
 * private list that setItems swaps and getItems copies out, both under a lock. Only player rows
 * get the first and last row margins.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleItem;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleItemType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayerBean;
import br.com.jalmerix.cartoleiro.view.schedule.viewholder.AbstractScheduleViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.viewholder.ScheduleBenchHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.viewholder.ScheduleBenchViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.viewholder.ScheduleFieldViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.viewholder.ScheduleHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.viewholder.SchedulePlayerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<AbstractScheduleViewHolder> {

    /**
     * Items in display order, of any of the handled kinds; every read and write goes through
     * mItemsLock.
     */
    private final List<ScheduleItem> mScheduleList;
    private final Object mItemsLock;
    /**
     * One object serving all the holder listener interfaces; bench header rows are bound without
     * it.
     */
    private ScheduleAdapterListener mListener;

    public ScheduleAdapter() {
        super();

        mScheduleList = new ArrayList<>();
        mItemsLock = new Object();

        setHasStableIds(true);
    }

    // =============================================================================================
    // Internal Methods
    // =============================================================================================

    private ScheduleItem getItem(int idx) {
        // Gives null for indices outside the list, such as -1 or size(), so the callers below can
        // test for a missing item instead of catching an exception.
        ScheduleItem item = null;

        if(idx > -1) {
            synchronized (mItemsLock) {
                if (idx < mScheduleList.size()) {
                    item = mScheduleList.get(idx);
                }
            }
        }

        return item;
    }

    private ScheduleItemType getViewType(int idx) {
        // Reverses getItemViewType: the number is an ordinal, so values()[n] gives back the same
        // constant, and PLAYER.ordinal() maps back to PLAYER; the -1 returned for a missing item
        // yields null.
        ScheduleItemType scheduleItemType = null;

        int itemType = getItemViewType(idx);
        if(itemType >= 0) {
            scheduleItemType = ScheduleItemType.values()[itemType];
        }

        return scheduleItemType;
    }

    // =============================================================================================
    // Base Methods
    // =============================================================================================

    @Override
    public final int getItemCount() {
        synchronized (mItemsLock) {
            return mScheduleList.size();
        }
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public int getItemViewType(int idx) {
        // The view type is the item's enum ordinal, which RecyclerView uses both to pick a holder
        // kind in onCreateViewHolder and to reuse only holders of the same kind.
        ScheduleItem item = getItem(idx);

        if(item != null) {
            switch (item.getScheduleItemType()) {
                case SCHEDULE_HEADER: return ScheduleItemType.SCHEDULE_HEADER.ordinal();
                case FIELD: return ScheduleItemType.FIELD.ordinal();
                case BENCH_HEADER: return ScheduleItemType.BENCH_HEADER.ordinal();
                case BENCH: return  ScheduleItemType.BENCH.ordinal();
                case PLAYER: return ScheduleItemType.PLAYER.ordinal();
            }
        }

        // Returned when the index has no item; onCreateViewHolder and getViewType treat any
        // negative type as having no kind.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractScheduleViewHolder holder, int idx) {
        ScheduleItem item = getItem(idx);

        if (item != null) {
            // The holder was created for this same type, so each case's casts of holder and item
            // match as long as each item's class fits its declared type, for example a FIELD item
            // being a ScheduleFieldBean.
            ScheduleItemType type = getViewType(idx);

            switch (type) {
                case SCHEDULE_HEADER: {
                    ScheduleHeaderViewHolder viewHolder = (ScheduleHeaderViewHolder) holder;
                    viewHolder.setListener(mListener);
                    viewHolder.bindData((ScheduleHeaderBean) item);
                    break;
                }

                case FIELD: {
                    ScheduleFieldViewHolder viewHolder = (ScheduleFieldViewHolder) holder;
                    viewHolder.setListener(mListener);
                    viewHolder.bindData((ScheduleFieldBean) item);
                    break;
                }

                case BENCH_HEADER: {
                    ScheduleBenchHeaderViewHolder viewHolder = (ScheduleBenchHeaderViewHolder) holder;
                    viewHolder.bindData((ScheduleBenchHeaderBean) item);
                    break;
                }

                case BENCH: {
                    ScheduleBenchViewHolder viewHolder = (ScheduleBenchViewHolder) holder;
                    viewHolder.setListener(mListener);
                    viewHolder.bindData((ScheduleBenchBean) item);
                    break;
                }

                case PLAYER: {
                    SchedulePlayerViewHolder viewHolder = (SchedulePlayerViewHolder) holder;
                    viewHolder.setListener(mListener);
                    viewHolder.bindData((SchedulePlayerBean) item);

                    // Margins depend on position in the whole list, not among players: a player at
                    // index 0 gets the large top margin, and one at the last index gets the large
                    // bottom margin.
                    if (idx == 0) {
                        viewHolder.setContainerLargeMarginTop();
                        viewHolder.setContainerDefaultMarginBottom();
                    }
                    else if (idx == (getItemCount() - 1)) {
                        viewHolder.setContainerDefaultMarginTop();
                        viewHolder.setContainerLargeMarginBottom();
                    }
                    else {
                        viewHolder.setContainerDefaultMarginTop();
                        viewHolder.setContainerDefaultMarginBottom();
                    }

                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public AbstractScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if(type >= 0) {
            // Inverse of the ordinal from getItemViewType; each case inflates its kind's own card
            // without attaching it to the parent, since RecyclerView attaches it later.
            ScheduleItemType scheduleItemType = ScheduleItemType.values()[type];
            View scheduleView;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (scheduleItemType) {
                case SCHEDULE_HEADER: {
                    scheduleView = inflater.inflate(R.layout.schedule_header_card, parent, false);
                    return new ScheduleHeaderViewHolder(scheduleView);
                }
                case FIELD: {
                    scheduleView = inflater.inflate(R.layout.schedule_field_card, parent, false);
                    return new ScheduleFieldViewHolder(scheduleView);
                }
                case BENCH_HEADER: {
                    scheduleView = inflater.inflate(R.layout.schedule_bench_header_card, parent, false);
                    return new ScheduleBenchHeaderViewHolder(scheduleView);
                }
                case BENCH: {
                    scheduleView = inflater.inflate(R.layout.schedule_bench_card, parent, false);
                    return new ScheduleBenchViewHolder(scheduleView);
                }
                case PLAYER: {
                    scheduleView = inflater.inflate(R.layout.schedule_player_card, parent, false);
                    return new SchedulePlayerViewHolder(scheduleView);
                }
            }
        }

        // A negative type, which comes from a position with no item, ends up here with no holder
        // built.
        return null;
    }

    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public List<ScheduleItem> getItems() {
        synchronized (mItemsLock) {
            // Returns a read-only copy taken under the lock, so later setItems calls don't change
            // it; the items inside are the same objects.
            return Collections.unmodifiableList(new ArrayList<>(mScheduleList));
        }
    }

    public void removeListener() {
        mListener = null;
    }

    public void setItems(List<ScheduleItem> list) {
        synchronized (mItemsLock) {
            // Clears first, so a null list leaves the adapter empty; no RecyclerView change
            // notification is sent from here.
            mScheduleList.clear();

            if(list != null) {
                mScheduleList.addAll(list);
            }
        }
    }

    /**
     * Read at bind time, so it reaches only rows bound after this call; removeListener clears it
     * the same way.
     */
    public void setListener(ScheduleAdapterListener listener) {
        mListener = listener;
    }

    // =============================================================================================

    public interface ScheduleAdapterListener
            extends ScheduleHeaderViewHolder.ScheduleHeaderViewHolderListener,
            ScheduleFieldViewHolder.ScheduleFieldViewHolderListener,
            ScheduleBenchViewHolder.ScheduleBenchViewHolderListener,
            SchedulePlayerViewHolder.SchedulePlayerViewHolderListener {
    }
}
