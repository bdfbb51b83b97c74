/*
 * Fills a share-card row for one playoff matchup from a LeaguePlayoffRoundKeyBean. bindData stores
 * the bean, picks each side's score, decides who won, then passes the results to small setters for
 * name, colors, score and players-played text. A listener given through setListener says whether
 * the bean's round is current with the market not opened. That answer switches both scores to the
 * team beans' live values and shows the players-played lines. Two public margin setters let a
 * caller change the gap below the card.
 */
package br.com.jalmerix.cartoleiro.view.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.AbstractLeaguePlayoffViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

/**
 * Binds one playoff matchup, home against away, into a share card. Each side is drawn only when
 * its team bean is non-null; a missing side has its name, score and players-played views cleared.
 */
public class ShareLeaguePlayoffRoundKeyViewHolder extends AbstractLeaguePlayoffViewHolder<LeaguePlayoffRoundKeyBean> {

     /**
      * Outer card view; both margin setters cast its layout params to RecyclerView.LayoutParams,
      * so it must be a direct child of a RecyclerView or the cast throws ClassCastException.
      */
     @BindView(R.id.share_league_playoff_round_key_card_container) RelativeLayout mContainer;

     @BindView(R.id.share_league_playoff_round_key_card_home_name) TextView mHomeName;

     @BindView(R.id.share_league_playoff_round_key_card_home_score) TextView mHomeScore;

     @BindView(R.id.share_league_playoff_round_key_card_home_players_played) TextView mHomePlayersPlayed;

     @BindView(R.id.share_league_playoff_round_key_card_away_name) TextView mAwayName;

     @BindView(R.id.share_league_playoff_round_key_card_away_score) TextView mAwayScore;

     @BindView(R.id.share_league_playoff_round_key_card_away_players_played) TextView mAwayPlayersPlayed;

     /**
      * Bean from the last bindData; isCurrentRoundAndMarketNotOpened reads its round, so with a
      * listener set that check must not run before the first bind.
      */
     private LeaguePlayoffRoundKeyBean mLeaguePlayoffRoundKeyBean;

     /**
      * May stay null, in which case the round check is treated as false.
      */
     private ShareLeaguePlayoffRoundKeyViewHolderListener mListener;

     public ShareLeaguePlayoffRoundKeyViewHolder(final View itemView) {
          super(itemView);

          // Setup binder
          ButterKnife.bind(this, itemView);
     }

     /**
      * Without a listener this returns false: scores come from the round-key bean and the
      * players-played views stay hidden.
      */
     private boolean isCurrentRoundAndMarketNotOpened() {
          return mListener != null ? mListener.isCurrentRoundAndMarketNotOpened(mLeaguePlayoffRoundKeyBean.getRound()) : false;
     }

     private void setName(final TextView name, final String value) {
          name.setText(value);
     }

     private void setNameTextColor(final TextView name, final boolean winner) {
          final int normalColor = ContextCompat.getColor(name.getContext(), R.color.share_league_playoff_round_key_card_name_text);
          final int winnerColor = ContextCompat.getColor(name.getContext(), R.color.share_league_playoff_round_key_card_winner_name_text);
          name.setTextColor(winner ? winnerColor : normalColor);
     }

     /**
      * Passes the count as the single format argument of the players-played string resource.
      */
     private void setPlayersPlayed(final TextView playersPlayed, final int value) {
          final String text = playersPlayed.getResources().getString(R.string.share_league_playoff_round_key_card_players_played_message,
                  value);
          playersPlayed.setText(text);
     }

     /**
      * GONE rather than INVISIBLE, so a hidden line takes no space in the card.
      */
     private void setPlayersPlayedVisibility(final TextView playersPlayed) {
          if (isCurrentRoundAndMarketNotOpened()) {
               playersPlayed.setVisibility(View.VISIBLE);
          } else {
               playersPlayed.setVisibility(View.GONE);
          }
     }

     /**
      * A null score prints as zero; the pattern groups thousands and keeps two decimals in the
      * device locale, so 1234.5 prints as 1,234.50 under an English locale.
      */
     private void setScore(final TextView score, final Double d) {
          final Double data = d == null ? 0.00 : d;
          score.setText(String.format(Locale.getDefault(), "%1$,.2f", Utils.formatDouble(data, 2)));
     }

     /**
      * Only a winner's score is colored by sign: positive, negative, or default for exactly zero;
      * a losing side or a null score always gets the default color.
      */
     private void setScoreTextColor(final TextView score, final Double d, final boolean winner) {
          final int defaultColor = ContextCompat.getColor(score.getContext(), R.color.score_default_normal_text);
          if (winner && d != null) {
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
      * RecyclerView reuses holders, so a margin set here stays on this holder until the other
      * setter overwrites it; a caller must pick one for every position.
      */
     public void setContainerDefaultMarginBottom() {
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.bottomMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.share_league_playoff_round_key_card_container_vertical_margin);
          mContainer.setLayoutParams(layoutParams);
     }

     /**
      * Same steps as the default setter, but with the large bottom-margin dimension.
      */
     public void setContainerLargeMarginBottom() {
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.bottomMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.share_league_playoff_round_key_card_container_large_marginBottom);
          mContainer.setLayoutParams(layoutParams);
     }

     /**
      * Set before bindData; a listener set later only changes the next bind.
      */
     public final void setListener(final ShareLeaguePlayoffRoundKeyViewHolderListener l) {
          this.mListener = l;
     }

     @Override
     public void bindData(final LeaguePlayoffRoundKeyBean data) {
          // Keep data
          this.mLeaguePlayoffRoundKeyBean = data;

          // Extract data
          final Integer winnerId = data.getWinnerTeamId();
          TeamBean home = data.getHomeTeamBean();
          TeamBean away = data.getAwayTeamBean();
          Double homeScore = data.getHomeTeamScore();
          // While the round is current and the market not opened, the home team's own live score
          // replaces the stored matchup score.
          if (home != null && isCurrentRoundAndMarketNotOpened()) {
               homeScore = home.getTeamScore().getScore();
          }
          Double awayScore = data.getAwayTeamScore();
          if (away != null && isCurrentRoundAndMarketNotOpened()) {
               awayScore = away.getTeamScore().getScore();
          }

          // Home
          if (home != null) {
               // The declared winner id marks the winner; without one, a score comparison does.
               // Because of >=, an undeclared tie (50.0 against 50.0) marks both sides.
               final boolean winner = winnerId != null ? winnerId.equals(data.getHomeTeamId())
                       : (homeScore != null && awayScore != null && homeScore >= awayScore);
               setName(mHomeName, home.getTeam().getName());
               setNameTextColor(mHomeName, winner);
               setScore(mHomeScore, homeScore);
               setScoreTextColor(mHomeScore, homeScore, winner);
               setPlayersPlayed(mHomePlayersPlayed, home.getTeamScore().getPlayersPlayed());
               // The players-played text is filled even when the line will be hidden; only its
               // visibility depends on the round check.
               setPlayersPlayedVisibility(mHomePlayersPlayed);
          } else {
               // Clearing the texts keeps a reused holder from showing the previous matchup; the
               // text colors are left unchanged.
               mHomeName.setText(null);
               mHomeScore.setText(null);
               mHomePlayersPlayed.setVisibility(View.GONE);
          }

          // Away
          if (away != null) {
               // Mirrors the home rule: with no winner id, a missing score on either side marks
               // neither side as winner.
               final boolean winner = winnerId != null ? winnerId.equals(data.getAwayTeamId())
                       : (awayScore != null && homeScore != null && awayScore >= homeScore);
               setName(mAwayName, away.getTeam().getName());
               setNameTextColor(mAwayName, winner);
               setScore(mAwayScore, awayScore);
               setScoreTextColor(mAwayScore, awayScore, winner);
               setPlayersPlayed(mAwayPlayersPlayed, away.getTeamScore().getPlayersPlayed());
               setPlayersPlayedVisibility(mAwayPlayersPlayed);
          } else {
               // Same clearing as the empty home side.
               mAwayName.setText(null);
               mAwayScore.setText(null);
               mAwayPlayersPlayed.setVisibility(View.GONE);
          }
     }

     /**
      * Queried with the bean's round up to four times per bindData, so its answers must agree
      * within one bind or the scores and players-played lines can disagree.
      */
     public interface ShareLeaguePlayoffRoundKeyViewHolderListener {
          boolean isCurrentRoundAndMarketNotOpened(int round);
     }

}
