/*
 * Each bind stores the matchup, picks a score for each side, then fills or clears the home and
 * away halves in the same way. A side's score is the team's current score when the listener
 * reports the bean's round as live with the market closed, and the stored matchup score otherwise.
 * The bean's winner id, or else a comparison of the two scores, picks the winners, and the winners
 * decide the name and score colours. The listener is read only while binding, so it has to be set
 * before bindData.
 */
package br.com.jalmerix.cartoleiro.view.league.playoff.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

/**
 * One playoff matchup, home against away, in the bracket screen. A tap on a side opens that
 * team. Scores and winners follow the share twin, ShareLeaguePlayoffRoundKeyViewHolder; unlike
 * the share card, a side without a team is cleared, since this holder is recycled.
 */
public class LeaguePlayoffRoundKeyViewHolder extends AbstractLeaguePlayoffViewHolder<LeaguePlayoffRoundKeyBean> {

     /**
      * ButterKnife.bind in the constructor sets all nine views, so they exist before any bind, and
      * each one must be present in the row layout.
      */
     @BindView(R.id.league_playoff_round_key_card_container) RelativeLayout mContainer;

     @BindView(R.id.league_playoff_round_key_card_home_container) LinearLayout mHomeContainer;

     @BindView(R.id.league_playoff_round_key_card_home_name) TextView mHomeName;

     @BindView(R.id.league_playoff_round_key_card_home_score) TextView mHomeScore;

     @BindView(R.id.league_playoff_round_key_card_home_players_played) TextView mHomePlayersPlayed;

     @BindView(R.id.league_playoff_round_key_card_away_container) LinearLayout mAwayContainer;

     @BindView(R.id.league_playoff_round_key_card_away_name) TextView mAwayName;

     @BindView(R.id.league_playoff_round_key_card_away_score) TextView mAwayScore;

     @BindView(R.id.league_playoff_round_key_card_away_players_played) TextView mAwayPlayersPlayed;

     /**
      * This holds the matchup so the live-round check can read its round during binding, and each
      * bind of a recycled row replaces it.
      */
     private LeaguePlayoffRoundKeyBean mLeaguePlayoffRoundKeyBean;

     /**
      * When this is null, taps on a side do nothing and the stored matchup scores are shown.
      */
     private LeaguePlayoffRoundKeyViewHolderListener mListener;

     public LeaguePlayoffRoundKeyViewHolder(final View itemView) {
          super(itemView);

          // Setup binder
          ButterKnife.bind(this, itemView);
     }

     /**
      * Without a listener this returns false, so the stored matchup scores are used and the
      * players-played lines stay hidden. bindData must have stored the bean before this runs.
      */
     private boolean isCurrentRoundAndMarketNotOpened() {
          return mListener != null ? mListener.isCurrentRoundAndMarketNotOpened(mLeaguePlayoffRoundKeyBean.getRound()) : false;
     }

     private void notifyCardClicked(final int teamId) {
          if (mListener != null) {
               mListener.onCardClicked(teamId);
          }
     }

     private void setName(final TextView name, final String value) {
          name.setText(value);
     }

     private void setNameTextColor(final TextView name, final boolean winner) {
          // Both colours are resolved on every call and one is always applied, so a recycled row
          // never keeps the colour of an earlier winner.
          final int normalColor = ContextCompat.getColor(name.getContext(), R.color.league_playoff_round_key_card_name_text);
          final int winnerColor = ContextCompat.getColor(name.getContext(), R.color.league_playoff_round_key_card_winner_name_text);
          name.setTextColor(winner ? winnerColor : normalColor);
     }

     private void setPlayersPlayed(final TextView playersPlayed, final int value) {
          // The count fills the resource's format argument. The text is always set, and only
          // setPlayersPlayedVisibility decides whether it shows.
          final String text = playersPlayed.getResources().getString(R.string.league_playoff_round_key_card_players_played_message,
                  value);
          playersPlayed.setText(text);
     }

     private void setPlayersPlayedVisibility(final TextView playersPlayed) {
          if (isCurrentRoundAndMarketNotOpened()) {
               playersPlayed.setVisibility(View.VISIBLE);
          } else {
               playersPlayed.setVisibility(View.GONE);
          }
     }

     private void setScore(final TextView score, final Double d) {
          // A missing score prints as 0.00, while an undefined side has its score text cleared
          // instead.
          final Double data = d == null ? 0.00 : d;
          // This gives two decimals with the default locale's grouping; for example, 1234.5 prints
          // as 1,234.50 in an English locale.
          score.setText(String.format(Locale.getDefault(), "%1$,.2f", Utils.formatDouble(data, 2)));
     }

     private void setScoreTextColor(final TextView score, final Double d, final boolean winner) {
          final int defaultColor = ContextCompat.getColor(score.getContext(), R.color.score_default_normal_text);
          // Only a winning side gets the positive or negative colour.
          if (winner && d != null) {
               // For example, a winning 12.50 turns positive, a winning -3.20 turns negative and a
               // winning 0.00 keeps the normal colour.
               if (d > 0) {
                    score.setTextColor(ContextCompat.getColor(score.getContext(), R.color.score_default_positive_text));
               } else if (d < 0) {
                    score.setTextColor(ContextCompat.getColor(score.getContext(), R.color.score_default_negative_text));
               } else {
                    score.setTextColor(defaultColor);
               }
          } else {
               score.setTextColor(defaultColor);
          }
     }

     /**
      * A side without a team shows the "to be decided" name, no score and no click.
      */
     private void setUndefinedSide(final LinearLayout container, final TextView name, final TextView score,
                                   final TextView playersPlayed) {
          // A recycled row may still carry the previous team's click listener, so it is removed
          // here.
          container.setOnClickListener(null);
          // setOnClickListener makes a view clickable even when it is given null, so clickable is
          // turned off after that call.
          container.setClickable(false);

          setName(name, name.getResources().getString(R.string.league_playoff_round_key_card_undefined_name));
          setNameTextColor(name, false);
          // The players-played line is hidden whatever the live-round check says.
          score.setText(null);
          playersPlayed.setVisibility(View.GONE);
     }

     /**
      * This sets an absolute bottom margin, so calling either setter on a recycled row replaces
      * whatever the other one set.
      */
     public void setContainerDefaultMarginBottom() {
          // The container is the row's root, so its parent is the RecyclerView.
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.bottomMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.league_playoff_round_key_card_container_vertical_margin);
          mContainer.setLayoutParams(layoutParams);
     }

     public void setContainerLargeMarginBottom() {
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.bottomMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.league_playoff_round_key_card_container_large_marginBottom);
          mContainer.setLayoutParams(layoutParams);
     }

     /**
      * The score source and the players-played visibility are decided during bindData and are not
      * refreshed when the listener changes.
      */
     public final void setListener(final LeaguePlayoffRoundKeyViewHolderListener l) {
          this.mListener = l;
     }

     @Override
     public void bindData(final LeaguePlayoffRoundKeyBean data) {
          // Keep data
          this.mLeaguePlayoffRoundKeyBean = data;

          // Extract data
          final Integer winnerId = data.getWinnerTeamId();
          final TeamBean home = data.getHomeTeamBean();
          final TeamBean away = data.getAwayTeamBean();
          Double homeScore = data.getHomeTeamScore();
          // In the live round with the market closed, the team's current score replaces the stored
          // one; for example, a stored null becomes 55.30 when the team score is 55.30.
          if (home != null && isCurrentRoundAndMarketNotOpened()) {
               homeScore = home.getTeamScore().getScore();
          }
          Double awayScore = data.getAwayTeamScore();
          if (away != null && isCurrentRoundAndMarketNotOpened()) {
               awayScore = away.getTeamScore().getScore();
          }

          // Home
          if (home != null) {
               // Without a winner id, a side wins when both scores exist and it is not behind. So
               // a 50.00 to 50.00 tie marks both sides as winners, and a missing score on either
               // side marks neither.
               final boolean winner = winnerId != null ? winnerId.equals(data.getHomeTeamId())
                       : (homeScore != null && awayScore != null && homeScore >= awayScore);
               setName(mHomeName, home.getTeam().getName());
               setNameTextColor(mHomeName, winner);
               setScore(mHomeScore, homeScore);
               setScoreTextColor(mHomeScore, homeScore, winner);
               // The team score is dereferenced even outside the live round, so getTeamScore()
               // must be non-null whenever a home team is present.
               setPlayersPlayed(mHomePlayersPlayed, home.getTeamScore().getPlayersPlayed());
               setPlayersPlayedVisibility(mHomePlayersPlayed);

               // A new listener carrying this team's id replaces any earlier one, and setting it
               // makes the side clickable again after an undefined bind.
               mHomeContainer.setOnClickListener(new TeamClickListener(home.getTeam().getId()));
          } else {
               setUndefinedSide(mHomeContainer, mHomeName, mHomeScore, mHomePlayersPlayed);
          }

          // Away
          if (away != null) {
               // The rule is the same as for the home side with the scores swapped, so a tie makes
               // the away side a winner too.
               final boolean winner = winnerId != null ? winnerId.equals(data.getAwayTeamId())
                       : (awayScore != null && homeScore != null && awayScore >= homeScore);
               setName(mAwayName, away.getTeam().getName());
               setNameTextColor(mAwayName, winner);
               setScore(mAwayScore, awayScore);
               setScoreTextColor(mAwayScore, awayScore, winner);
               setPlayersPlayed(mAwayPlayersPlayed, away.getTeamScore().getPlayersPlayed());
               setPlayersPlayedVisibility(mAwayPlayersPlayed);

               mAwayContainer.setOnClickListener(new TeamClickListener(away.getTeam().getId()));
          } else {
               setUndefinedSide(mAwayContainer, mAwayName, mAwayScore, mAwayPlayersPlayed);
          }
     }

     /**
      * The team id is captured at bind time, so a tap reports the team shown when the row was last
      * bound.
      */
     private final class TeamClickListener implements View.OnClickListener {

          private final int mTeamId;

          TeamClickListener(final int teamId) {
               mTeamId = teamId;
          }

          @Override
          public void onClick(final View v) {
               // The tap goes through notifyCardClicked, so it is ignored when the holder has no
               // listener.
               notifyCardClicked(mTeamId);
          }
     }

     /**
      * Implemented by the bracket screen: whether a round is the live one with the market still
      * closed, and opening the team behind a tapped side.
      */
     public interface LeaguePlayoffRoundKeyViewHolderListener {
          boolean isCurrentRoundAndMarketNotOpened(int round);
          void onCardClicked(int teamId);
     }

}
