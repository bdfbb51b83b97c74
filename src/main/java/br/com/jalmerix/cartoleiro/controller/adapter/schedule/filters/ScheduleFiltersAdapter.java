/*
 * Feeds a RecyclerView with filter cards of three kinds: position, status and teams. Each kind has
 * its own layout and view holder. setItems replaces the private item list under a lock, and every
 * read takes the same lock. getItemViewType turns each item's ScheduleFiltersItemType into its
 * enum ordinal. onCreateViewHolder turns that ordinal back into the type to pick a layout, and
 * onBindViewHolder casts the holder and the item to the matching concrete classes. One listener
 * object is shared by all holders and is handed to each one when it is bound.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.schedule.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItem;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItemType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersPositionBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersStatusBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersTeamsBean;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.AbstractScheduleFiltersViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.ScheduleFiltersPositionViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.ScheduleFiltersPositionViewHolder.ScheduleFiltersPositionViewHolderListener;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.ScheduleFiltersStatusViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.ScheduleFiltersStatusViewHolder.ScheduleFiltersStatusViewHolderListener;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.ScheduleFiltersTeamsViewHolder;
import br.com.jalmerix.cartoleiro.view.schedule.filters.viewholder.ScheduleFiltersTeamsViewHolder.ScheduleFiltersTeamsViewHolderListener;

import java.util.ArrayList;
import java.util.List;

import static br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItemType.POSITION;
import static br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItemType.STATUS;
import static br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItemType.TEAMS;
import static br.com.jalmerix.cartoleiro.model.bean.schedule.filters.ScheduleFiltersItemType.values;

public class ScheduleFiltersAdapter extends RecyclerView.Adapter<AbstractScheduleFiltersViewHolder>
{
    /**
     * Created once; only its contents change, through setItems.
     */
    private final List<ScheduleFiltersItem> mScheduleFiltersList;

    /**
     * Guards mScheduleFiltersList so a count, lookup or replacement never sees the list midway
     * through setItems clearing and refilling it.
     */
    private final Object mItemsLock;
    /* ***********************************************************************************************
     * Listener
     * **********************************************************************************************/
    public interface ScheduleFiltersAdapterListener extends
            ScheduleFiltersPositionViewHolderListener,
            ScheduleFiltersStatusViewHolderListener,
            ScheduleFiltersTeamsViewHolderListener
    {
    }
    /**
     * The adapter listener extends all three holder listener interfaces, so this one reference can
     * be given to any holder kind. It is null until setListener runs and again after
     * removeListener.
     */
    private ScheduleFiltersAdapterListener mListener;

    public ScheduleFiltersAdapter()
    {
        super();

        mScheduleFiltersList = new ArrayList<>();

        mItemsLock = new Object();

        // With stable ids on, RecyclerView matches rows across data changes by getItemId.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(final int position)
    {
        // The id is just the row index, so the card at position 2 reports id 2 whatever filter
        // item fills it.
        return position;
    }

    /**
     * Returns null for a negative position or one not below the size; with three items, positions
     * -1 and 3 both give null.
     */
    private ScheduleFiltersItem getItem(final int position)
    {
        ScheduleFiltersItem item = null;
        if (position > -1)
        {
            synchronized (mItemsLock)
            {
                // The upper bound is checked inside the lock, so the size cannot change before get
                // runs.
                if (position < mScheduleFiltersList.size())
                {
                    item = mScheduleFiltersList.get(position);
                }
            }
        }

        return item;
    }

    /**
     * Inverse of getItemViewType: ordinal n maps back to values()[n], the same constant, while the
     * -1 for a missing item gives null.
     */
    private ScheduleFiltersItemType getViewType(final int position)
    {
        ScheduleFiltersItemType itemType = null;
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
            return mScheduleFiltersList.size();
        }
    }

    @Override
    public int getItemViewType(final int position)
    {
        // Stays -1 when there is no item at position.
        int viewId = -1;
        final ScheduleFiltersItem item = getItem(position);

        if (item != null)
        {
            // The view type is the ordinal, so it follows the declaration order of
            // ScheduleFiltersItemType, which values() reads back the same way in getViewType and
            // onCreateViewHolder.
            switch (item.getScheduleFiltersItemType())
            {
                case POSITION:

                    viewId = POSITION.ordinal();
                    break;

                case STATUS:

                    viewId = STATUS.ordinal();
                    break;

                case TEAMS:

                    viewId = TEAMS.ordinal();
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
     * Copies in the elements of the given list; null just empties the adapter. The RecyclerView is
     * not notified here, so the adapter must be notified afterwards for the new items to show.
     */
    public void setItems(final List<ScheduleFiltersItem> scheduleFiltersList)
    {
        synchronized (mItemsLock)
        {
            mScheduleFiltersList.clear();

            if (scheduleFiltersList != null)
            {
                mScheduleFiltersList.addAll(scheduleFiltersList);
            }
        }
    }

    public void setListener(final ScheduleFiltersAdapterListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final AbstractScheduleFiltersViewHolder holder, final int position)
    {
        final ScheduleFiltersItem item = getItem(position);

        if (item != null)
        {
            // The type is read from the same item that decided the holder's view type, which is
            // what lets the casts below match.
            final ScheduleFiltersItemType itemType = getViewType(position);

            switch (itemType)
            {
                case POSITION:

                    final ScheduleFiltersPositionViewHolder positionViewHolder = (ScheduleFiltersPositionViewHolder) holder;
                    // Holders are reused across positions, so the listener is set on every bind;
                    // after removeListener this passes null.
                    positionViewHolder.setListener(mListener);
                    positionViewHolder.bindData((ScheduleFiltersPositionBean) item);
                    break;

                case STATUS:

                    final ScheduleFiltersStatusViewHolder statusViewHolder = (ScheduleFiltersStatusViewHolder) holder;
                    statusViewHolder.setListener(mListener);
                    statusViewHolder.bindData((ScheduleFiltersStatusBean) item);
                    break;

                case TEAMS:

                    final ScheduleFiltersTeamsViewHolder teamsViewHolder = (ScheduleFiltersTeamsViewHolder) holder;
                    teamsViewHolder.setListener(mListener);
                    teamsViewHolder.bindData((ScheduleFiltersTeamsBean) item);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public AbstractScheduleFiltersViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int itemId)
    {
        AbstractScheduleFiltersViewHolder vh = null;

        // itemId is the view type from getItemViewType, an enum ordinal; for a negative value
        // nothing is inflated and vh stays null.
        if (itemId >= 0)
        {
            final ScheduleFiltersItemType itemType = values()[itemId];

            final View itemView;
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (itemType)
            {
                case POSITION:

                    // attachToRoot is false so RecyclerView adds the view itself, while parent
                    // still supplies its layout params.
                    itemView = inflater.inflate(R.layout.schedule_filters_position_card, parent, false);
                    vh = new ScheduleFiltersPositionViewHolder(itemView);
                    break;

                case STATUS:

                    itemView = inflater.inflate(R.layout.schedule_filters_status_card, parent, false);
                    vh = new ScheduleFiltersStatusViewHolder(itemView);
                    break;

                case TEAMS:

                    itemView = inflater.inflate(R.layout.schedule_filters_teams_card, parent, false);
                    vh = new ScheduleFiltersTeamsViewHolder(itemView);
                    break;
            }
        }

        return vh;
    }
}
