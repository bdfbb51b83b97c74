package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueDBBean;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A league the user saved on the device (league_card). A tap opens the league; a long press asks
 * to remove it from the saved list.
 */
public class LeagueDBViewHolder extends AbstractLeaguesViewHolder<LeagueDBBean> {

    private LeagueDBViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.league_card_image)
    ImageView mImage;
    @BindView(R.id.league_card_name)
    TextView mName;
    @BindView(R.id.league_card_description)
    TextView mDescription;
    //</editor-fold>

    //<editor-fold desc="Listener">
    /**
     * Positions are adapter positions; the screen reads the league back from its adapter.
     */
    public interface LeagueDBViewHolderListener {
        void onCardClicked(int position);
        void onCardLongClicked(int position);
    }
    //</editor-fold>

    public LeagueDBViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private void notifyCardClicked() {
        if (mListener != null)
            mListener.onCardClicked(getAdapterPosition());
    }

    private void notifyCardLongClicked() {
        if (mListener != null)
            mListener.onCardLongClicked(getAdapterPosition());
    }

    @Override
    public void bindData(LeagueDBBean league) {
        itemView.setOnClickListener(new CardClickListener());
        itemView.setOnLongClickListener(new CardLongClickListener());

        bindLeague(league, mImage, mName, mDescription);
    }

    public void setListener(LeagueDBViewHolderListener listener) {
        mListener = listener;
    }

    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }

    private final class CardLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            notifyCardLongClicked();

            // Consumes the long press, so no click follows it.
            return true;
        }
    }
}
