/*
 * Shows a team's request to join one of the user's leagues. bindData keeps the message id, fills
 * the team's shield, name and user name, and shows the league's name. The accept and decline taps
 * send the kept id to the listener. Team and league are read separately, so either may be null and
 * only its own views are cleared. With no listener set, taps do nothing.
 */
package br.com.jalmerix.cartoleiro.view.league.viewholder.invitation;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.invitation.SolicitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.view.league.viewholder.AbstractLeaguesViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

/**
 * A team asking to join one of the user's leagues (solicitation_card), answered with accept or
 * decline. Both answers go back with the solicitation's message id.
 */
public class SolicitationViewHolder extends AbstractLeaguesViewHolder<SolicitationItemBean> {

    private SolicitationViewHolderListener mListener;
    /**
     * Last bound message id; both answer callbacks report it.
     */
    private int mMessageId;

    //<editor-fold desc="Bindings">
    @BindView(R.id.solicitation_card_shield)
    ImageView mShield;
    @BindView(R.id.solicitation_card_name)
    TextView mName;
    @BindView(R.id.solicitation_card_user_name)
    TextView mUserName;
    @BindView(R.id.solicitation_card_league_name)
    TextView mLeagueName;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface SolicitationViewHolderListener {
        void onSolicitationAcceptClicked(int messageId);
        void onSolicitationDeclineClicked(int messageId);
    }
    //</editor-fold>

    public SolicitationViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private void setShield(String shieldUrl) {
        // A null shield url is replaced with a fixed url so the load still runs and the card swaps
        // the previous team's shield for the default one.
        if (shieldUrl == null)
            shieldUrl = "http://localhost";

        Picasso.with(mShield.getContext())
                .load(Uri.parse(shieldUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(mShield.getResources(),
                        R.drawable.ic_team_shield, null))
                .error(VectorDrawableCompat.create(mShield.getResources(),
                        R.drawable.ic_team_shield, null))
                .into(mShield);
    }

    @Override
    public void bindData(SolicitationItemBean solicitation) {
        mMessageId = solicitation.getMessageId();

        TeamBaseBean team = solicitation.getTeam();

        // Without a team, the shield falls back to the default icon and both text views are
        // emptied.
        if (team != null) {
            setShield(team.getShieldUrl());
            mName.setText(team.getName());
            mUserName.setText(team.getUserName());
        } else {
            setShield(null);
            mName.setText(null);
            mUserName.setText(null);
        }

        LeagueBaseBean league = solicitation.getLeague();

        // Example: a solicitation with a team but no league shows the team and leaves the league
        // line empty.
        mLeagueName.setText(league != null ? league.getName() : null);
    }

    @OnClick(R.id.solicitation_card_accept)
    public void onAcceptClick() {
        // Accept and decline differ only in the callback; neither changes the card itself.
        if (mListener != null)
            mListener.onSolicitationAcceptClicked(mMessageId);
    }

    @OnClick(R.id.solicitation_card_decline)
    public void onDeclineClick() {
        if (mListener != null)
            mListener.onSolicitationDeclineClicked(mMessageId);
    }

    public void setListener(SolicitationViewHolderListener listener) {
        mListener = listener;
    }
}
