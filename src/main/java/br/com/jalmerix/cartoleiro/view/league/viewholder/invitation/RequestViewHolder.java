/*
 * Shows one of the user's pending join requests as a card. bindData keeps the message id and fills
 * the league's shield image, name and description. A tap on cancel sends the kept id to the
 * listener; with no listener set the tap is ignored. Every view is reset on each bind, because a
 * recycled holder would otherwise keep the previous request's content.
 */
package br.com.jalmerix.cartoleiro.view.league.viewholder.invitation;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.invitation.RequestItemBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.view.league.viewholder.AbstractLeaguesViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

/**
 * A pending request to join a league (request_card), with the league it was made for. The only
 * action is to cancel it, which goes back with the request's message id.
 */
public class RequestViewHolder extends AbstractLeaguesViewHolder<RequestItemBean> {

    private RequestViewHolderListener mListener;
    /**
     * Holds the id from the last bindData; onCancelClick reports this id, not the row's position.
     */
    private int mMessageId;

    //<editor-fold desc="Bindings">
    @BindView(R.id.request_card_shield)
    ImageView mShield;
    @BindView(R.id.request_card_name)
    TextView mName;
    @BindView(R.id.request_card_user_name)
    TextView mUserName;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface RequestViewHolderListener {
        void onRequestCancelClicked(int messageId);
    }
    //</editor-fold>

    public RequestViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private void setShield(String shieldUrl) {
        // A null url becomes a fixed url so Picasso still loads into mShield, replacing the
        // previous image with the shield drawable.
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
    public void bindData(RequestItemBean request) {
        mMessageId = request.getMessageId();

        LeagueBaseBean league = request.getLeague();

        if (league != null) {
            setShield(league.getImageUrl());
            mName.setText(league.getName());
            // Here mUserName shows the league's description.
            mUserName.setText(league.getDescription());
        } else {
            setShield(null);
            mName.setText(null);
            mUserName.setText(null);
        }
    }

    @OnClick(R.id.request_card_cancel)
    public void onCancelClick() {
        if (mListener != null)
            mListener.onRequestCancelClicked(mMessageId);
    }

    public void setListener(RequestViewHolderListener listener) {
        mListener = listener;
    }
}
