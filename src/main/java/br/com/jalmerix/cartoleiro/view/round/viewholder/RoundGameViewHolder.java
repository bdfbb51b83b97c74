/*
 * Fills one game card in a RecyclerView list with the two teams, their scores and recent results,
 * and the match place and date, and switches the card between clickable and inert. Every
 * round-state and settings question goes through an optional RoundGameViewHolderListener. The
 * private helpers answer 0, null or false while no listener is set, so bindData still draws a
 * card, but with results, totals, real shields and the warning hidden. bindData stores the round
 * number first, because isCurrentRound and isFutureRound pass it on. Clicks reach the listener as
 * the adapter position through CardClickListener.
 */
package br.com.jalmerix.cartoleiro.view.round.viewholder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundBroadcastBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoundGameViewHolder extends RecyclerView.ViewHolder {

    // --- Constants ---
    private static final String VICTORY = "v";
    private static final String DEFEAT = "d";
    /**
     * Each display pattern pairs with a parse pattern in setPlaceDate, so a date parsed without
     * hours is never shown with a made-up time.
     */
    private static final String DATE_TO_STRING_PATTERN = "EEE dd/MM HH:mm";
    private static final String DATE_WITHOUT_HOUR_TO_STRING_PATTERN = "EEE dd/MM";
    private static final String STRING_TO_DATE_WITHOUT_SECONDS_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String STRING_TO_DATE_WITHOUT_HOUR_PATTERN = "yyyy-MM-dd";
    /**
     * Compared exactly and case-sensitively with the broadcast label to decide whether the live
     * icon shows.
     */
    private static final String LIVE_LABEL = "acompanhe em tempo real";

    // --- Views ---
    @BindView(R.id.round_game_card_container)
    CardView mContainer;
    @BindView(R.id.round_game_card_home_team_shield)
    ImageView mHomeTeamShield;
    @BindView(R.id.round_game_card_home_team_name)
    TextView mHomeTeamName;
    @BindView(R.id.round_game_card_home_team_position)
    TextView mHomeTeamPosition;
    @BindView(R.id.round_game_card_home_team_results_container)
    LinearLayout mHomeTeamResultsContainer;
    @BindView(R.id.round_game_card_home_team_result_one)
    View mHomeTeamResultOne;
    @BindView(R.id.round_game_card_home_team_result_two)
    View mHomeTeamResultTwo;
    @BindView(R.id.round_game_card_home_team_result_three)
    View mHomeTeamResultThree;
    @BindView(R.id.round_game_card_home_team_result_four)
    View mHomeTeamResultFour;
    @BindView(R.id.round_game_card_home_team_result_five)
    View mHomeTeamResultFive;
    @BindView(R.id.round_game_card_home_team_total_score)
    TextView mHomeTeamTotalScore;
    @BindView(R.id.round_game_card_home_team_score)
    TextView mHomeTeamScore;
    @BindView(R.id.round_game_card_away_team_shield)
    ImageView mAwayTeamShield;
    @BindView(R.id.round_game_card_away_team_name)
    TextView mAwayTeamName;
    @BindView(R.id.round_game_card_away_team_position)
    TextView mAwayTeamPosition;
    @BindView(R.id.round_game_card_away_team_results_container)
    LinearLayout mAwayTeamResultsContainer;
    @BindView(R.id.round_game_card_away_team_result_one)
    View mAwayTeamResultOne;
    @BindView(R.id.round_game_card_away_team_result_two)
    View mAwayTeamResultTwo;
    @BindView(R.id.round_game_card_away_team_result_three)
    View mAwayTeamResultThree;
    @BindView(R.id.round_game_card_away_team_result_four)
    View mAwayTeamResultFour;
    @BindView(R.id.round_game_card_away_team_result_five)
    View mAwayTeamResultFive;
    @BindView(R.id.round_game_card_away_team_total_score)
    TextView mAwayTeamTotalScore;
    @BindView(R.id.round_game_card_away_team_score)
    TextView mAwayTeamScore;
    @BindView(R.id.round_game_card_live)
    ImageView mLive;
    @BindView(R.id.round_game_card_place_date)
    TextView mPlaceDate;
    @BindView(R.id.round_game_card_not_valid)
    TextView mNotValid;

    // --- Variables ---
    private int mRoundNumber;
    /**
     * Null until setListener runs. Every helper below checks it and falls back to a default.
     */
    private RoundGameViewHolderListener mListener;

    public RoundGameViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    // --- Auxiliary Methods ---
    private int getLanguage() {
        // Returns 0 without a listener. setPlaceDate treats only 1 as en-US, so 0 and every other
        // value mean pt-BR.
        return (mListener != null) ? mListener.getLanguage() : 0;
    }

    private int getTeamPosition(int teamId) {
        // 0 makes setPosition hide the position label.
        return (mListener != null) ? mListener.getTeamPosition(teamId) : 0;
    }

    private String[] getTeamResults(int teamId) {
        // Null makes setResults hide the whole results row.
        return (mListener != null) ? mListener.getTeamResults(teamId) : null;
    }

    private boolean isCurrentRound() {
        // Uses mRoundNumber, so the answer is only meaningful after bindData has assigned it.
        return mListener != null && mListener.isCurrentRound(mRoundNumber);
    }

    private boolean isFutureRound() {
        return mListener != null && mListener.isFutureRound(mRoundNumber);
    }

    private boolean isImagesEnabled() {
        return mListener != null && mListener.isImagesEnabled();
    }

    private boolean isMarketClosed() {
        return mListener != null && mListener.isMarketClosed();
    }

    private boolean isMarketOpened() {
        return mListener != null && mListener.isMarketOpened();
    }

    private void notifyCardClicked() {
        if (mListener != null) {
            // The position is read at click time rather than bind time, so it follows items that
            // moved since binding. It can be RecyclerView.NO_POSITION.
            mListener.onCardClicked(getAdapterPosition());
        }
    }

    private void setIsLive(RoundBroadcastBean broadcast) {
        // bindData passes null for inert cards, which always hides the icon. Otherwise the icon
        // shows only on an exact label match.
        if (broadcast != null && broadcast.getLabel() != null && LIVE_LABEL.equals(broadcast.getLabel())) {
            mLive.setVisibility(View.VISIBLE);
        } else {
            mLive.setVisibility(View.GONE);
        }
    }

    private void setName(@NonNull final TextView view, final int id) {
        // The display name is looked up in UtilsTeamsData by team id.
        view.setText(UtilsTeamsData.getName(id));
    }

    private void setNotValid(final boolean isValid) {
        // The warning shows only for an invalid game in the current round. Invalid games in other
        // rounds, or with no listener, show nothing.
        if (isValid || !isCurrentRound()) {
            mNotValid.setVisibility(View.GONE);
        } else {
            mNotValid.setVisibility(View.VISIBLE);
        }
    }

    private void setPlaceDate(final String place, final String dateToFormat) {
        // Both stay null unless one of the parse attempts succeeds. The check before setText needs
        // both.
        Date date = null;
        DateFormat dateFormatter = null;

        if (dateToFormat != null) {
            // The locale drives the weekday abbreviation in the output as well as the parsing.
            Locale locale = (getLanguage() == 1) ?
                    new Locale("en", "US") :
                    new Locale("pt", "BR");

            // Tries the full pattern first, then falls back to less precise ones
            DateFormat stringFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            // Example: a value with hours and minutes but no seconds fails here and matches the
            // second pattern, so it is shown with its hour. A date-only value falls through to the
            // third pattern.
            try {
                date = stringFormatter.parse(dateToFormat);
                dateFormatter = new SimpleDateFormat(DATE_TO_STRING_PATTERN, locale);
            } catch (ParseException e) {
                stringFormatter = new SimpleDateFormat(STRING_TO_DATE_WITHOUT_SECONDS_PATTERN, locale);
                try {
                    date = stringFormatter.parse(dateToFormat);
                    dateFormatter = new SimpleDateFormat(DATE_TO_STRING_PATTERN, locale);
                } catch (ParseException e1) {
                    stringFormatter = new SimpleDateFormat(STRING_TO_DATE_WITHOUT_HOUR_PATTERN, locale);
                    try {
                        // A date-only input is shown without an hour rather than as midnight. If
                        // this attempt also fails, both locals stay null and only the place is
                        // shown.
                        date = stringFormatter.parse(dateToFormat);
                        dateFormatter = new SimpleDateFormat(DATE_WITHOUT_HOUR_TO_STRING_PATTERN, locale);
                    } catch (ParseException ignored) {
                    }
                }
            }
        }

        String placeToFormat;
        // A null or empty place is replaced by the unknown-place resource, so the text always
        // names some place.
        if (place != null && !place.isEmpty()) {
            placeToFormat = place;
        } else {
            placeToFormat = mPlaceDate.getResources().getString(R.string.round_game_card_unknown_place);
        }

        if (dateFormatter != null && date != null) {
            // The formatted date is upper-cased, so the weekday abbreviation appears in capitals.
            mPlaceDate.setText(mPlaceDate.getResources().getString(R.string.round_game_card_place_date, placeToFormat,
                    dateFormatter.format(date).toUpperCase()));
        } else {
            mPlaceDate.setText(mPlaceDate.getResources().getString(R.string.round_game_card_place, placeToFormat));
        }
    }

    private void setPosition(@NonNull final TextView view, final int position) {
        // A position of 0 means no position, and the label is hidden rather than showing 0.
        if (position == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(view.getContext().getString(R.string.round_game_card_team_position, position));
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setResultColor(@NonNull final View view, final String result) {
        int defaultResult;

        if (VICTORY.equals(result)) {
            defaultResult = R.color.result_default_victory_background;
        } else if (DEFEAT.equals(result)) {
            defaultResult = R.color.result_default_defeat_background;
        } else {
            defaultResult = R.color.result_default_draw_background;
        }

        // setColorFilter replaces any earlier filter, so a recycled view takes the new colour
        // instead of mixing it with the old one. MULTIPLY tints the existing background shape.
        view.getBackground().setColorFilter(ContextCompat.getColor(view.getContext(), defaultResult),
                PorterDuff.Mode.MULTIPLY);
        // Each coloured slot is made visible here. The switch after the loop in setResults then
        // decides the final visibility.
        view.setVisibility(View.VISIBLE);
    }

    private void setResults(@NonNull final LinearLayout container,
                            @NonNull final View viewOne, @NonNull final View viewTwo,
                            @NonNull final View viewThree, @NonNull final View viewFour,
                            @NonNull final View viewFive, final String[] results) {
        // The row shows only while the market is open and a non-empty array exists. Otherwise it
        // is hidden whatever its slots hold.
        if (!isMarketOpened() || results == null || results.length <= 0) {
            container.setVisibility(View.GONE);
        } else {
            // Counts non-blank results and maps the nth one to slot n. Example: {"v", "", "d",
            // "x"} gives 3, with slot one victory, slot two defeat and slot three draw. Results
            // past the fifth are counted, but no case colours them.
            int visible = 0;
            for (String result : results) {
                // Blank results are skipped
                if (result == null || result.trim().equals("")) {
                    continue;
                }
                visible++;

                switch (visible) {
                    case 1:
                        setResultColor(viewOne, result);
                        break;
                    case 2:
                        setResultColor(viewTwo, result);
                        break;
                    case 3:
                        setResultColor(viewThree, result);
                        break;
                    case 4:
                        setResultColor(viewFour, result);
                        break;
                    case 5:
                        setResultColor(viewFive, result);
                        break;
                }
            }

            // Hides the slots left unused, so a recycled card does not keep dots from a team with
            // more results. Above five no case runs, and all five slots are already visible from
            // setResultColor.
            switch (visible) {
                case 0:
                    viewOne.setVisibility(View.GONE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    break;
                case 1:
                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    break;
                case 2:
                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.VISIBLE);
                    viewThree.setVisibility(View.GONE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    break;
                case 3:
                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.VISIBLE);
                    viewThree.setVisibility(View.VISIBLE);
                    viewFour.setVisibility(View.GONE);
                    viewFive.setVisibility(View.GONE);
                    break;
                case 4:
                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.VISIBLE);
                    viewThree.setVisibility(View.VISIBLE);
                    viewFour.setVisibility(View.VISIBLE);
                    viewFive.setVisibility(View.GONE);
                    break;
                case 5:
                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.VISIBLE);
                    viewThree.setVisibility(View.VISIBLE);
                    viewFour.setVisibility(View.VISIBLE);
                    viewFive.setVisibility(View.VISIBLE);
                    break;
            }

            // The row is shown even when the count is 0, with every slot hidden.
            container.setVisibility(View.VISIBLE);
        }
    }

    private void setScore(@NonNull final TextView view, @Nullable final Integer score) {
        if (score != null) {
            // A null score hides the view, for example before the match has a score.
            view.setText(String.format(Locale.getDefault(), "%d", score));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setShield(@NonNull final ImageView view, final int id) {
        // Falls back to the generic shield when the id has no resource, or when images are
        // disabled or no listener is set.
        int resourceId = UtilsTeamsData.getShieldResourceId(id);
        if (resourceId <= 0 || !isImagesEnabled()) {
            resourceId = R.drawable.ic_team_shield;
        }

        view.setImageResource(resourceId);
    }

    private void setTotalScore(@NonNull final TextView view, @Nullable final Double score) {
        // Totals appear only in the current round with the market closed.
        if (!isCurrentRound() || !isMarketClosed() || score == null) {
            view.setVisibility(View.GONE);
        } else {
            // Two decimals with grouping: 1234.5 becomes "1,234.50" under a US default locale. The
            // separators follow the device locale, not the language the listener reports.
            view.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setTotalScoreTextColor(@NonNull final TextView view, @Nullable final Double score) {
        Context context = view.getContext();
        // The colour is set even when the total is hidden. Zero and null keep the neutral colour.
        int color = ContextCompat.getColor(context, R.color.score_default_normal_text);

        if (score != null) {
            if (score > 0) {
                color = ContextCompat.getColor(context, R.color.score_default_positive_text);
            } else if (score < 0) {
                color = ContextCompat.getColor(context, R.color.score_default_negative_text);
            }
        }

        view.setTextColor(color);
    }

    // --- Public Methods ---
    public void bindData(RoundGameBean game, int roundNumber) {
        // Must come first, since every round check below reads it.
        mRoundNumber = roundNumber;

        // The card is clickable only in the current round with the market closed and at least one
        // total present. Otherwise the old listener is removed, so a recycled card does not keep
        // the click it had before, and the live icon is hidden.
        if (!isCurrentRound() || !isMarketClosed() ||
                (game.getHomeTeamTotalScore() == null && game.getAwayTeamTotalScore() == null)) {
            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);

            setIsLive(null);
        } else {
            itemView.setClickable(true);
            itemView.setEnabled(true);
            itemView.setOnClickListener(new CardClickListener());

            setIsLive(game.getBroadcast());
        }

        setShield(mHomeTeamShield, game.getHomeTeamId());
        // Future rounds ask the listener for position and results by team id. Other rounds use the
        // values carried by the game bean. The away team below follows the same rule.
        if (isFutureRound()) {
            setPosition(mHomeTeamPosition, getTeamPosition(game.getHomeTeamId()));
            setResults(mHomeTeamResultsContainer, mHomeTeamResultOne, mHomeTeamResultTwo,
                    mHomeTeamResultThree, mHomeTeamResultFour, mHomeTeamResultFive,
                    getTeamResults(game.getHomeTeamId()));
        } else {
            setPosition(mHomeTeamPosition, game.getHomeTeamPosition());
            setResults(mHomeTeamResultsContainer, mHomeTeamResultOne, mHomeTeamResultTwo,
                    mHomeTeamResultThree, mHomeTeamResultFour, mHomeTeamResultFive,
                    game.getHomeTeamResults());
        }
        setName(mHomeTeamName, game.getHomeTeamId());
        setTotalScore(mHomeTeamTotalScore, game.getHomeTeamTotalScore());
        setTotalScoreTextColor(mHomeTeamTotalScore, game.getHomeTeamTotalScore());
        setScore(mHomeTeamScore, game.getHomeTeamScore());

        setShield(mAwayTeamShield, game.getAwayTeamId());
        setName(mAwayTeamName, game.getAwayTeamId());
        if (isFutureRound()) {
            setPosition(mAwayTeamPosition, getTeamPosition(game.getAwayTeamId()));
            setResults(mAwayTeamResultsContainer, mAwayTeamResultOne, mAwayTeamResultTwo,
                    mAwayTeamResultThree, mAwayTeamResultFour, mAwayTeamResultFive,
                    getTeamResults(game.getAwayTeamId()));
        } else {
            setPosition(mAwayTeamPosition, game.getAwayTeamPosition());
            setResults(mAwayTeamResultsContainer, mAwayTeamResultOne, mAwayTeamResultTwo,
                    mAwayTeamResultThree, mAwayTeamResultFour, mAwayTeamResultFive,
                    game.getAwayTeamResults());
        }
        setTotalScore(mAwayTeamTotalScore, game.getAwayTeamTotalScore());
        setTotalScoreTextColor(mAwayTeamTotalScore, game.getAwayTeamTotalScore());
        setScore(mAwayTeamScore, game.getAwayTeamScore());

        // Runs last. It depends only on the game and the language setting.
        setPlaceDate(game.getPlace(), game.getDate());
        // The warning also depends on isCurrentRound.
        setNotValid(game.isValid());
    }

    public void setContainerDefaultMarginBottom() {
        // The cast requires the card's parent to be a LinearLayout, or a ClassCastException
        // follows. Only the bottom margin changes. The top margin stays as it was.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.bottomMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(params);
    }

    public void setContainerDefaultMarginTop() {
        // Same cast requirement as above. Only the top margin changes.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(params);
    }

    public void setContainerLargeMarginBottom() {
        // Uses the larger card margin dimension instead of the small one.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.bottomMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(params);
    }

    public void setContainerLargeMarginTop() {
        // Uses the larger card margin dimension for the top.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(params);
    }

    public void setListener(RoundGameViewHolderListener listener) {
        // Null is accepted. The helpers then fall back to their defaults.
        mListener = listener;
    }

    // --- Inner Class ---
    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Forwards the click to the listener, if there is one, with the current adapter
            // position.
            notifyCardClicked();
        }
    }

    // ---- Listener/Callback -----
    public interface RoundGameViewHolderListener {
        int getLanguage();
        int getTeamPosition(int teamId);
        String[] getTeamResults(int teamId);
        boolean isCurrentRound(int roundNumber);
        boolean isFutureRound(int roundNumber);
        boolean isImagesEnabled();
        boolean isMarketClosed();
        boolean isMarketOpened();
        void onCardClicked(int position);
    }
}
