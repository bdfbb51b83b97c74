package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueServerBean;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A league that came from the server for the logged user (league_card). A tap opens the league.
 */
public class LeagueServerViewHolder extends AbstractLeaguesViewHolder<LeagueServerBean> {

    private LeagueServerViewHolderListener mListener;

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
    public interface LeagueServerViewHolderListener {
        void onCardClicked(int position);
    }
    //</editor-fold>

    public LeagueServerViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private void notifyCardClicked() {
        if (mListener != null)
            mListener.onCardClicked(getAdapterPosition());
    }

    @Override
    public void bindData(LeagueServerBean league) {
        itemView.setOnClickListener(new CardClickListener());

        bindLeague(league, mImage, mName, mDescription);
    }

    public void setListener(LeagueServerViewHolderListener listener) {
        mListener = listener;
    }

    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }
}
