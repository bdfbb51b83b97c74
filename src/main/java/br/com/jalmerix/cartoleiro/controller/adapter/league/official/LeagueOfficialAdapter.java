/*
 * Feeds a paged list of TeamBean rows into the EndlessRecyclerViewAdapter base, which shows data
 * rows plus a loading footer. The constructor hands the first page to the base class and also
 * keeps its own copy. getItem, getItemId and getItems read that copy under a private lock, and
 * updateItems grows it by appending. Each bound team row gets the current listener and margins
 * chosen by its position, and the footer uses a fixed loading card.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.league.official;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.view.league.official.viewholder.LeagueOfficialLoadingViewHolder;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamViewHolder;

import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeagueOfficialAdapter extends
        EndlessRecyclerViewAdapter<TeamBean, TeamViewHolder, LeagueOfficialLoadingViewHolder> {

    /**
     * The adapter's own copy of the rows, separate from the list passed to super; updateItems
     * appends to it.
     */
    private final List<TeamBean> mTeamsList;
    private final Object mItemsLock;

    private LeagueOfficialAdapterListener mListener;

    public interface LeagueOfficialAdapterListener extends TeamViewHolder.TeamViewHolderListener {}

    public LeagueOfficialAdapter(
            List<TeamBean> teamList,
            Context context) {

        super(teamList, context);

        // Copying means later changes to the caller's list do not reach mTeamsList.
        mTeamsList = new ArrayList<>(teamList);
        mItemsLock = new Object();

        // Stable ids here come from team ids, as computed in getItemId.
        setHasStableIds(true);
    }

    public final TeamBean getItem(int position) {

        TeamBean item = null;

        if (position > -1) {
            synchronized (mItemsLock) {
                if (position < mTeamsList.size()) {
                    item = mTeamsList.get(position);
                }
            }
        }

        return item;
    }

    /**
     * The id is the team's own id when both the item and its TeamBaseBean exist, otherwise 0.
     * Out-of-range positions therefore all share id 0.
     */
    @Override
    public long getItemId(int position) {

        TeamBean item = getItem(position);

        if (item != null) {

            TeamBaseBean team = item.getTeam();

            if (team != null) {
                return team.getId();
            }
        }

        return 0;
    }

    public List<TeamBean> getItems() {
        synchronized (mItemsLock) {
            return Collections.unmodifiableList(new ArrayList<>(mTeamsList));
        }
    }

    @Override
    public void onBindFooterViewHolder(
            LeagueOfficialLoadingViewHolder holder,
            int position) {

        // Do nothing
    }

    public void removeListener() {
        mListener = null;
    }

    public void setListener(LeagueOfficialAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Appends rather than replaces, so successive pages accumulate; null is ignored. No
     * notification is issued here.
     */
    public void updateItems(List<TeamBean> teamsList) {
        synchronized (mItemsLock) {
            if (teamsList != null) {
                mTeamsList.addAll(teamsList);
            }
        }
    }

    @Override
    public void onBindDataViewHolder(
            TeamViewHolder holder,
            int position) {

        TeamBean item = getItem(position);

        if (item != null) {

            holder.setListener(mListener);
            holder.bindData(getItem(position));

            // The first row gets a large top margin and the last row a large bottom margin. If
            // position 0 is also the last row, only the first branch runs, giving it a large top
            // and default bottom.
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

    @Override
    public TeamViewHolder onCreateDataViewHolder(
            ViewGroup parent,
            int viewType) {

        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.team_card, parent, false);

        return new TeamViewHolder(view);
    }

    @Override
    public LeagueOfficialLoadingViewHolder onCreateFooterViewHolder(
            ViewGroup parent,
            LeagueOfficialLoadingViewHolder reusableView) {

        // Reuses the holder offered by the base adapter when there is one, and inflates a new card
        // only otherwise.
        LeagueOfficialLoadingViewHolder viewHolder = reusableView;

        if (viewHolder == null) {

            // Uses the inflater provided by the base adapter
            View view = inflater.inflate(R.layout.league_official_loading_card, parent, false);

            viewHolder = new LeagueOfficialLoadingViewHolder(view);
        }

        return viewHolder;
    }
}
