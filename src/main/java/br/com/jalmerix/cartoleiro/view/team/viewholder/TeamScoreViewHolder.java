package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;

import java.util.Locale;

/**
 * Score card of a team: its round score, its championship score and, while the round is on (the
 * market is not open), how many of its players have played.
 */
public class TeamScoreViewHolder extends AbstractTeamViewHolder<TeamScoreBean> {

    private final TextView mScore;

    private final TextView mChampionshipScore;

    private final TextView mPlayersPlayed;

    private TeamScoreViewHolderListener mListener;

    public TeamScoreViewHolder(View itemView) {
        super(itemView);

        mScore = itemView.findViewById(R.id.team_score_card_score);
        mChampionshipScore = itemView.findViewById(R.id.team_score_card_championship_score);
        mPlayersPlayed = itemView.findViewById(R.id.team_score_card_players_played);
    }

    /**
     * False without a listener.
     */
    private boolean isMarketOpened() {
        return mListener != null && mListener.isMarketOpened();
    }

    /**
     * The score goes into the message: a null score as the empty-score text in the normal colour,
     * otherwise with two decimals and locale grouping, coloured by sign. FieldPlayerAdapter uses it
     * too.
     */
    public static void setScore(TextView view, Double score, @StringRes int messageId) {
        int color = R.color.score_default_normal_text;

        if (score == null) {
            view.setText(view.getResources().getString(messageId, view.getResources().getString(R.string.score_empty_text)));
        } else {
            view.setText(view.getResources().getString(messageId, String.format(Locale.getDefault(), "%1$,.2f", score)));

            if (score > 0) {
                color = R.color.score_default_positive_text;
            } else if (score < 0) {
                color = R.color.score_default_negative_text;
            }
        }

        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }

    public void setListener(TeamScoreViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(TeamScoreBean teamScoreBean, boolean share) {
        setScore(mScore, teamScoreBean.getScore(), R.string.team_score_card_score_message);
        setScore(mChampionshipScore, teamScoreBean.getChampionshipScore(), R.string.team_score_card_championship_score_message);

        if (isMarketOpened()) {
            mPlayersPlayed.setVisibility(View.GONE);
        } else {
            mPlayersPlayed.setText(mPlayersPlayed.getResources().getString(R.string.team_card_players_played_message,
                    teamScoreBean.getPlayersPlayed()));
            mPlayersPlayed.setVisibility(View.VISIBLE);
        }
    }

    public interface TeamScoreViewHolderListener {

        boolean isMarketOpened();
    }
}
