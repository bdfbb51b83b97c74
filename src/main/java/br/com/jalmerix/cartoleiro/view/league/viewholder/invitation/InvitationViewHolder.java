/*
 * Shows one league invitation as a card. bindData keeps the message id and fills the league image
 * and name. The accept and decline taps send that kept id to the listener given to setListener.
 * The id sits in a field because the holder is recycled, so each tap reports the invitation last
 * bound. With no listener set, a tap does nothing.
 */
package br.com.jalmerix.cartoleiro.view.league.viewholder.invitation;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.invitation.InvitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.view.league.viewholder.AbstractLeaguesViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

/**
 * An invitation for the user's team to join a league (invitation_card), answered with accept or
 * decline. Both answers go back with the invitation's message id.
 */
public class InvitationViewHolder extends AbstractLeaguesViewHolder<InvitationItemBean> {

    private InvitationViewHolderListener mListener;
    /**
     * Set by each bindData call; it stays 0 until the first bind.
     */
    private int mMessageId;

    //<editor-fold desc="Bindings">
    @BindView(R.id.invitation_card_image)
    ImageView mImage;
    @BindView(R.id.invitation_card_name)
    TextView mName;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface InvitationViewHolderListener {
        void onInvitationAcceptClicked(int messageId);
        void onInvitationDeclineClicked(int messageId);
    }
    //</editor-fold>

    public InvitationViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private void setImage(String imageUrl) {
        // A null url is swapped for a fixed url so the Picasso request still runs and a recycled
        // card drops its old image. The card then shows the league icon, which serves as both
        // placeholder and error image.
        if (imageUrl == null)
            imageUrl = "http://localhost";

        Picasso.with(mImage.getContext())
                .load(Uri.parse(imageUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(R.drawable.ic_league)
                .error(R.drawable.ic_league)
                .into(mImage);
    }

    @Override
    public void bindData(InvitationItemBean invitation) {
        mMessageId = invitation.getMessageId();

        LeagueBaseBean league = invitation.getLeague();

        // Without a league both views are cleared rather than left holding the previous row's
        // data.
        if (league != null) {
            setImage(league.getImageUrl());
            mName.setText(league.getName());
        } else {
            setImage(null);
            mName.setText(null);
        }
    }

    @OnClick(R.id.invitation_card_accept)
    public void onAcceptClick() {
        if (mListener != null)
            mListener.onInvitationAcceptClicked(mMessageId);
    }

    @OnClick(R.id.invitation_card_decline)
    public void onDeclineClick() {
        if (mListener != null)
            mListener.onInvitationDeclineClicked(mMessageId);
    }

    public void setListener(InvitationViewHolderListener listener) {
        mListener = listener;
    }
}
