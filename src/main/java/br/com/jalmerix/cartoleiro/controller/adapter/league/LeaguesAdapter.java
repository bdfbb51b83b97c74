/*
 * Feeds a RecyclerView a mixed list of league rows, invitation-type rows and section headers, each
 * a LeaguesItem whose LeaguesItemType picks both the card layout and the view holder class. The
 * integer view type is that enum's ordinal. getItemViewType produces it from the item at a
 * position, onCreateViewHolder turns it back into the enum to inflate the matching card, and
 * onBindViewHolder looks it up again to cast holder and bean to the paired classes. The item list
 * is guarded by a private lock object, and each read copies or indexes it inside that lock. The
 * listener set through setListener is handed to every non-header holder on each bind.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.league;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.invitation.InvitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.RequestItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.SolicitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueDBBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueServerBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItemType;
import br.com.jalmerix.cartoleiro.view.league.viewholder.AbstractLeaguesViewHolder;
import br.com.jalmerix.cartoleiro.view.league.viewholder.LeagueDBViewHolder;
import br.com.jalmerix.cartoleiro.view.league.viewholder.LeagueServerViewHolder;
import br.com.jalmerix.cartoleiro.view.league.viewholder.LeaguesHeaderViewHolder;
import br.com.jalmerix.cartoleiro.view.league.viewholder.invitation.InvitationViewHolder;
import br.com.jalmerix.cartoleiro.view.league.viewholder.invitation.RequestViewHolder;
import br.com.jalmerix.cartoleiro.view.league.viewholder.invitation.SolicitationViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaguesAdapter extends RecyclerView.Adapter<AbstractLeaguesViewHolder> {

    /**
     * Rows in display order; replaced wholesale only by setItems and touched only while holding
     * mItemsLock.
     */
    private final List<LeaguesItem> mLeaguesList;
    /**
     * Dedicated monitor for mLeaguesList, so synchronization does not lock on the adapter instance
     * itself.
     */
    private final Object mItemsLock;

    /**
     * Null after removeListener; holders bound from then on receive null as their listener.
     */
    private LeaguesAdapterListener mListener;

    /**
     * Merges the callbacks of the five actionable holder types so one object can serve them all;
     * header rows take no listener.
     */
    public interface LeaguesAdapterListener extends

            LeagueDBViewHolder.LeagueDBViewHolderListener,
            LeagueServerViewHolder.LeagueServerViewHolderListener,

            InvitationViewHolder.InvitationViewHolderListener,
            RequestViewHolder.RequestViewHolderListener,
            SolicitationViewHolder.SolicitationViewHolderListener {}

    public LeaguesAdapter() {
        mLeaguesList = new ArrayList<>();
        mItemsLock = new Object();

        // Stable ids are declared, and getItemId below makes each row's id equal to its position.
        setHasStableIds(true);
    }

    /**
     * Maps a position back to its enum through the ordinal from getItemViewType, and returns null
     * when that type is -1. For example, position 7 in a 5-item list gives -1 and so null.
     */
    private LeaguesItemType getViewType(int position) {

        int itemViewType = getItemViewType(position);

        if (itemViewType >= 0) {
            // Valid only because a non-negative view type is always an ordinal produced by
            // getItemViewType.
            return LeaguesItemType.values()[itemViewType];
        } else {
            return null;
        }
    }

    /**
     * Bounds-checked lookup: negative or too-large positions yield null instead of throwing, so
     * callers must handle null.
     */
    public final LeaguesItem getItem(int position) {

        LeaguesItem item = null;

        if (position > -1) {
            // The size check and the get run under the same lock, so setItems cannot clear the
            // list between them.
            synchronized (mItemsLock) {
                if (position < mLeaguesList.size()) {
                    item = mLeaguesList.get(position);
                }
            }
        }

        return item;
    }

    @Override
    public final int getItemCount() {
        synchronized (mItemsLock) {
            return mLeaguesList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself: row 3 has id 3 whatever item currently sits there.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        int viwType;

        LeaguesItem item = getItem(position);

        if (item != null) {
            // Each case returns the ordinal of the constant it matched, so the six known types map
            // to their own ordinals; an unmatched type or a missing item gives -1.
            switch (item.getLeaguesItemType()) {

                case LEAGUE_DB:
                    viwType = LeaguesItemType.LEAGUE_DB.ordinal();
                    break;

                case LEAGUE_SERVER:
                    viwType = LeaguesItemType.LEAGUE_SERVER.ordinal();
                    break;

                case INVITATION:
                    viwType = LeaguesItemType.INVITATION.ordinal();
                    break;

                case REQUEST:
                    viwType = LeaguesItemType.REQUEST.ordinal();
                    break;

                case SOLICITATION:
                    viwType = LeaguesItemType.SOLICITATION.ordinal();
                    break;

                case HEADER:
                    viwType = LeaguesItemType.HEADER.ordinal();
                    break;

                default:

                    viwType = -1;
                    break;
            }
        } else {
            viwType = -1;
        }

        return viwType;
    }

    /**
     * Returns a read-only snapshot. Later setItems calls do not change it, and callers cannot
     * alter the adapter's list through it.
     */
    public List<LeaguesItem> getItems() {
        synchronized (mItemsLock) {
            return Collections.unmodifiableList(new ArrayList<>(mLeaguesList));
        }
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * Replaces the whole contents, and null leaves the adapter empty. No change notification is
     * issued here, so the caller must notify the RecyclerView afterwards.
     */
    public void setItems(List<LeaguesItem> leaguesList) {
        synchronized (mItemsLock) {

            mLeaguesList.clear();
            if (leaguesList != null) {
                mLeaguesList.addAll(leaguesList);
            }
        }
    }

    public void setListener(LeaguesAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(
            @NonNull AbstractLeaguesViewHolder holder,
            int position) {

        // Positions with no item are left unbound.
        LeaguesItem item = getItem(position);

        if (item != null) {

            LeaguesItemType leaguesItemType = getViewType(position);

            switch (leaguesItemType) {

                case LEAGUE_DB:

                    // This cast holds because onCreateViewHolder built a LeagueDBViewHolder for
                    // this same view type; the other cases rely on the same pairing.
                    LeagueDBViewHolder leagueDBViewHolder = (LeagueDBViewHolder) holder;

                    leagueDBViewHolder.setListener(mListener);
                    leagueDBViewHolder.bindData((LeagueDBBean) item);

                    // Only the last row gets the larger bottom margin. With 4 items, position 3
                    // gets the large margin and positions 0 to 2 the default; every non-header
                    // case repeats this rule.
                    if (position == getItemCount() - 1) {
                        leagueDBViewHolder.setContainerLargeMarginBottom();
                    } else {
                        leagueDBViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;

                case LEAGUE_SERVER:

                    LeagueServerViewHolder leagueServerViewHolder = (LeagueServerViewHolder) holder;

                    leagueServerViewHolder.setListener(mListener);
                    leagueServerViewHolder.bindData((LeagueServerBean) item);

                    if (position == getItemCount() - 1) {
                        leagueServerViewHolder.setContainerLargeMarginBottom();
                    } else {
                        leagueServerViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;

                case INVITATION:

                    InvitationViewHolder invitationViewHolder = (InvitationViewHolder) holder;

                    invitationViewHolder.setListener(mListener);
                    invitationViewHolder.bindData((InvitationItemBean) item);

                    if (position == getItemCount() - 1) {
                        invitationViewHolder.setContainerLargeMarginBottom();
                    } else {
                        invitationViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;

                case REQUEST:

                    RequestViewHolder requestViewHolder = (RequestViewHolder) holder;

                    requestViewHolder.setListener(mListener);
                    requestViewHolder.bindData((RequestItemBean) item);

                    if (position == getItemCount() - 1) {
                        requestViewHolder.setContainerLargeMarginBottom();
                    } else {
                        requestViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;

                case SOLICITATION:

                    SolicitationViewHolder solicitationViewHolder = (SolicitationViewHolder) holder;

                    solicitationViewHolder.setListener(mListener);
                    solicitationViewHolder.bindData((SolicitationItemBean) item);

                    if (position == getItemCount() - 1) {
                        solicitationViewHolder.setContainerLargeMarginBottom();
                    } else {
                        solicitationViewHolder.setContainerDefaultMarginBottom();
                    }

                    break;

                case HEADER:

                    // Headers receive no listener and vary their top margin instead of their
                    // bottom margin.
                    LeaguesHeaderViewHolder leaguesHeaderViewHolder = (LeaguesHeaderViewHolder) holder;

                    leaguesHeaderViewHolder.bindData((LeaguesHeaderBean) item);

                    // Only a header at position 0, the top of the list, gets the large top margin.
                    if (position == 0) {
                        leaguesHeaderViewHolder.setContainerLargeMarginTop();
                    } else {
                        leaguesHeaderViewHolder.setContainerDefaultMarginTop();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    @NonNull
    public AbstractLeaguesViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // Stays null for negative view types, which come from missing items, and for enum values
        // no case matches.
        AbstractLeaguesViewHolder leaguesViewHolder = null;

        if (viewType >= 0) {

            // Reverses getItemViewType's ordinal encoding.
            LeaguesItemType leaguesItemType = LeaguesItemType.values()[viewType];

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view;

            switch (leaguesItemType) {

                case LEAGUE_DB:

                    // Database and server leagues share the league_card layout; only the holder
                    // class that binds it differs.
                    view = inflater.inflate(R.layout.league_card, parent, false);
                    leaguesViewHolder = new LeagueDBViewHolder(view);

                    break;

                case LEAGUE_SERVER:

                    view = inflater.inflate(R.layout.league_card, parent, false);
                    leaguesViewHolder = new LeagueServerViewHolder(view);

                    break;

                case INVITATION:

                    view = inflater.inflate(R.layout.invitation_card, parent, false);
                    leaguesViewHolder = new InvitationViewHolder(view);

                    break;

                case REQUEST:

                    view = inflater.inflate(R.layout.request_card, parent, false);
                    leaguesViewHolder = new RequestViewHolder(view);

                    break;

                case SOLICITATION:

                    view = inflater.inflate(R.layout.solicitation_card, parent, false);
                    leaguesViewHolder = new SolicitationViewHolder(view);

                    break;

                case HEADER:

                    view = inflater.inflate(R.layout.leagues_header_card, parent, false);
                    leaguesViewHolder = new LeaguesHeaderViewHolder(view);

                    break;

                default:
                    break;
            }
        }

        return leaguesViewHolder;
    }
}
