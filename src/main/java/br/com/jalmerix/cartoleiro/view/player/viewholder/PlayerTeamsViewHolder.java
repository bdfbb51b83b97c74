package br.com.jalmerix.cartoleiro.view.player.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * One team that has the chosen player in its lineup (player_teams_card): shield, team name, user
 * name and a captain mark when the player is that team's captain. It takes no tap.
 */
public class PlayerTeamsViewHolder extends RecyclerView.ViewHolder {

    private PlayerTeamsViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.player_teams_card_container)
    CardView mContainer;
    @BindView(R.id.player_teams_card_shield)
    ImageView mShield;
    @BindView(R.id.player_teams_card_name)
    TextView mName;
    @BindView(R.id.player_teams_card_user_name)
    TextView mUserName;
    @BindView(R.id.player_teams_card_captain)
    ImageView mCaptain;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface PlayerTeamsViewHolderListener {
        /**
         * Whether the chosen player is the captain given by a team's captain id; false when the
         * teams play without captain.
         */
        boolean isPlayerCaptain(int captainId);
    }
    //</editor-fold>

    public PlayerTeamsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private boolean isPlayerCaptain(int captainId) {
        return mListener != null ? mListener.isPlayerCaptain(captainId) : false;
    }

    private void setShield(String shieldUrl) {
        // A null url still goes through Picasso, so the default shield replaces a recycled one.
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

    public void bindData(TeamBean team) {
        if (team.getTeam() != null) {
            setShield(team.getTeam().getShieldUrl());
            mName.setText(team.getTeam().getName());
            mUserName.setText(team.getTeam().getUserName());
        } else {
            setShield(null);
            mName.setText(null);
            mUserName.setText(null);
        }

        if (isPlayerCaptain(team.getCaptainId())) {
            mCaptain.setVisibility(View.VISIBLE);
        } else {
            mCaptain.setVisibility(View.GONE);
        }
    }

    /**
     * The margin setters assume the card's parent is a LinearLayout (the row's root).
     */
    public void setContainerDefaultMarginBottom() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerDefaultMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerLargeMarginBottom() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * Used by the adapter for the first card instead of the large top margin.
     */
    public void setContainerSmallMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.player_teams_card_container_small_marginTop);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setListener(PlayerTeamsViewHolderListener listener) {
        mListener = listener;
    }
}
