package br.com.jalmerix.cartoleiro.view.round.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

/**
 * One row of a game's scored players (round_game_players_card): the home player at this index on
 * the left and the away player on the right. Either side may be missing when one team has fewer
 * scored players; that side is left blank and takes no tap. A tap on a side hands its player to
 * the listener.
 */
public class RoundGamePlayersViewHolder extends RecyclerView.ViewHolder {

    private RoundGamePlayersViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.round_game_players_card_container)
    CardView mContainer;
    @BindView(R.id.round_game_players_card_home_container)
    LinearLayout mHomeContainer;
    @BindView(R.id.round_game_players_card_home_name)
    TextView mHomeName;
    @BindView(R.id.round_game_players_card_home_position)
    TextView mHomePosition;
    @BindView(R.id.round_game_players_card_home_score)
    TextView mHomeScore;
    @BindView(R.id.round_game_players_card_away_container)
    LinearLayout mAwayContainer;
    @BindView(R.id.round_game_players_card_away_name)
    TextView mAwayName;
    @BindView(R.id.round_game_players_card_away_position)
    TextView mAwayPosition;
    @BindView(R.id.round_game_players_card_away_score)
    TextView mAwayScore;
    @BindView(R.id.round_game_players_card_player_hint)
    ImageView mPlayerHint;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface RoundGamePlayersViewHolderListener {
        boolean needToShowPlayerHint();
        void onCardClicked(PlayerBean player);
    }
    //</editor-fold>

    public RoundGamePlayersViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * The listener's answer is one-shot (it clears its preference when it says yes), so it is
     * asked once per bind.
     */
    private boolean needToShowPlayerHint() {
        return mListener != null ? mListener.needToShowPlayerHint() : false;
    }

    private void notifyCardClicked(PlayerBean player) {
        if (mListener != null)
            mListener.onCardClicked(player);
    }

    /**
     * A null score shows "---" instead of a number; otherwise two decimals with the device
     * locale's grouping.
     */
    private void setScore(TextView textView, Double score) {
        if (score == null) {
            textView.setText("---");
        } else {
            textView.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
        }
    }

    private void setScoreTextColor(TextView textView, Double score) {
        int color = R.color.score_default_normal_text;

        if (score != null) {
            if (score > 0)
                color = R.color.score_default_positive_text;
            else if (score < 0)
                color = R.color.score_default_negative_text;
        }

        textView.setTextColor(ContextCompat.getColor(textView.getContext(), color));
    }

    /**
     * Fills one side, or blanks it when there is no player for this index. INVISIBLE keeps the
     * other side in its column.
     */
    private void setPlayer(LinearLayout container, TextView name, TextView position, TextView score,
                           PlayerBean player) {
        if (player != null) {
            container.setVisibility(View.VISIBLE);
            container.setOnClickListener(new PlayerClickListener(player));

            name.setText(player.getNickname().trim().toUpperCase(Locale.getDefault()));
            position.setText(Utils.getPlayerPositionName(position.getContext(),
                    Utils.getPlayerPosition(position.getContext(), player.getPositionId())));

            Double playerScore = Utils.getPlayerScore(player);
            setScore(score, playerScore);
            setScoreTextColor(score, playerScore);
        } else {
            container.setOnClickListener(null);
            container.setVisibility(View.INVISIBLE);
        }
    }

    public void bindData(PlayerBean home, PlayerBean away) {
        setPlayer(mHomeContainer, mHomeName, mHomePosition, mHomeScore, home);
        setPlayer(mAwayContainer, mAwayName, mAwayPosition, mAwayScore, away);

        if (needToShowPlayerHint()) {
            mPlayerHint.setVisibility(View.VISIBLE);
        } else {
            mPlayerHint.setVisibility(View.GONE);
        }
    }

    /**
     * The four margin setters assume the card's parent is a LinearLayout (the row's root).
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

    public void setContainerLargeMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setListener(RoundGamePlayersViewHolderListener listener) {
        mListener = listener;
    }

    private final class PlayerClickListener implements View.OnClickListener {

        private final PlayerBean mPlayer;

        PlayerClickListener(PlayerBean player) {
            mPlayer = player;
        }

        @Override
        public void onClick(View v) {
            notifyCardClicked(mPlayer);
        }
    }
}
