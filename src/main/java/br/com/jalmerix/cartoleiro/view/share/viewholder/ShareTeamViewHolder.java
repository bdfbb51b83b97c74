/*
 * Fills one team row of the share image from a TeamBean: shield, name and owner, the score chosen
 * by the active league filter, an optional championship total and the count of players who played.
 * Every rule that depends on screen-wide state is asked of ShareTeamViewHolderListener, and when
 * no listener is set each private getter falls back to a fixed default. bindData stores the
 * favourite flag and original position that setPosition reads afterwards. The margin setters
 * switch the card's top or bottom margin between the small and regular card dimensions.
 */
package br.com.jalmerix.cartoleiro.view.share.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Row of the team ranking drawn off-screen for the share image (share_team_card). It shows the
 * same data as TeamViewHolder and answers no taps. The adapter passes the row number through
 * setPosition after bindData, because getAdapterPosition() is -1 for a holder that is never
 * attached.
 */
public class ShareTeamViewHolder extends RecyclerView.ViewHolder {

    /**
     * May be null, in which case the private getters below return their defaults instead of asking
     * it.
     */
    private ShareTeamViewHolderListener mListener;
    /**
     * Written by bindData and read by setPosition to colour the position text; reset to false when
     * the team has no team data.
     */
    private boolean mIsFavoriteTeam;
    /**
     * Copied from the bound team; a value above zero replaces the adapter row number in
     * setPosition.
     */
    private int mOriginalPosition;

    //<editor-fold desc="Bindings">
    @BindView(R.id.share_team_card_container)
    CardView mContainer;
    @BindView(R.id.share_team_card_position)
    TextView mPosition;
    @BindView(R.id.share_team_card_shield)
    ImageView mShield;
    @BindView(R.id.share_team_card_name)
    TextView mName;
    @BindView(R.id.share_team_card_user_name)
    TextView mUserName;
    @BindView(R.id.share_team_card_data)
    TextView mData;
    @BindView(R.id.share_team_card_data_difference)
    TextView mDataDifference;
    @BindView(R.id.share_team_card_divider)
    View mDivider;
    @BindView(R.id.share_team_card_total_data_container)
    LinearLayout mTotalDataContainer;
    @BindView(R.id.share_team_card_total_data)
    TextView mTotalData;
    @BindView(R.id.share_team_card_total_data_difference)
    TextView mTotalDataDifference;
    @BindView(R.id.share_team_card_players_played)
    TextView mPlayersPlayed;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface ShareTeamViewHolderListener {
        /**
         * Supplies what the row cannot decide from the TeamBean alone; the two first-team values
         * are the baselines for the negative difference labels.
         */
        boolean isFavoriteTeam(int teamId);
        boolean isMarketClosed();
        boolean isFirstShift();
        boolean isShiftTurning();
        boolean hasToShowPlayersPlayed();
        boolean isChampionshipScoreEnabled();
        LeagueFilterItemType getFilterType();
        /**
         * Both return boxed values that may be null; a null baseline leaves the difference at
         * zero, which hides the label.
         */
        Double getFirstTeamData();
        Double getFirstTeamTotalData();
    }
    //</editor-fold>

    public ShareTeamViewHolder(View view) {
        super(view);

        // Assigns every @BindView field from the row view; a missing or mistyped view throws here,
        // not later when data is bound.
        ButterKnife.bind(this, view);
    }

    private boolean isFavoriteTeam(int teamId) {
        return mListener != null ? mListener.isFavoriteTeam(teamId) : false;
    }

    private boolean isMarketClosed() {
        return mListener != null ? mListener.isMarketClosed() : false;
    }

    /**
     * Unlike the other flags the fallback is true, so without a listener the FIRST_SHIFT filter
     * follows the shift-score rules.
     */
    private boolean isFirstShift() {
        return mListener != null ? mListener.isFirstShift() : true;
    }

    private boolean isShiftTurning() {
        return mListener != null ? mListener.isShiftTurning() : false;
    }

    private boolean hasToShowPlayersPlayed() {
        return mListener != null ? mListener.hasToShowPlayersPlayed() : false;
    }

    private boolean isChampionshipScoreEnabled() {
        return mListener != null ? mListener.isChampionshipScoreEnabled() : false;
    }

    private LeagueFilterItemType getFilterType() {
        // Without a listener the row behaves as the PARTIAL filter and shows only the live team
        // score.
        return mListener != null ? mListener.getFilterType() : LeagueFilterItemType.PARTIAL;
    }

    private Double getFirstTeamData() {
        // A zero baseline means that, without a listener, only a negative shown value produces a
        // difference label.
        return mListener != null ? mListener.getFirstTeamData() : 0D;
    }

    private Double getFirstTeamTotalData() {
        return mListener != null ? mListener.getFirstTeamTotalData() : 0D;
    }

    private void setName(String name, boolean favoriteTeam) {
        int color = R.color.team_card_name_default_text;

        if (favoriteTeam)
            color = R.color.team_card_name_favorite_text;

        // Name and position switch colour on the same favourite flag, so a favourite team is
        // highlighted in both.
        mName.setTextColor(mName.getResources().getColor(color));
        mName.setText(name);
    }

    private void setUserName(String userName) {
        mUserName.setText(userName);
    }

    private void setPositionText(int position, boolean favoriteTeam) {
        int color = R.color.team_card_position_default_text;

        if (favoriteTeam)
            color = R.color.team_card_position_favorite_text;

        mPosition.setTextColor(mPosition.getResources().getColor(color));
        mPosition.setText(mPosition.getResources().getString(R.string.team_card_position_message,
                position));
    }

    private void setShield(String shieldUrl) {
        // Uri.parse needs a non-null string; with this substitute a request is still made, and if
        // it fails the error drawable shows the default shield.
        if (shieldUrl == null)
            shieldUrl = "http://localhost";

        // resize with onlyScaleDown caps large shields at 1024 by 1024 pixels and leaves smaller
        // images at their own size; the default shield vector is both placeholder and error image.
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

    private void setData(TeamBean team) {
        // Starts at zero so that a filter whose stored score is missing shows 0.00.
        Double dataToShow = 0D;
        // A live score that is still null adds nothing to a stored total.
        final double liveScore = team.getTeamScore().getScore() != null ? team.getTeamScore().getScore() : 0D;

        // Each filter picks a stored score, and while the market is closed the live score is added
        // to it. Example: MONTH with a month score of 50.0 and a live score of 12.5 shows 62.5
        // when closed and 50.0 when open.
        switch (getFilterType()) {
            case MONTH:
                if (isMarketClosed()) {
                    if (team.getScores() != null && team.getScores().getMonthScore() != null)
                        dataToShow = team.getScores().getMonthScore() + liveScore;
                    else
                        dataToShow = team.getTeamScore().getScore();
                } else {
                    if (team.getScores() != null && team.getScores().getMonthScore() != null) {
                        dataToShow = team.getScores().getMonthScore();
                    }
                }

                setDataTextColor();
                break;
            case SECOND_SHIFT:
            case SHIFT:
                if (isMarketClosed()) {
                    // While the shift is turning, the stored shift score is skipped and only the
                    // live team score is shown.
                    if (team.getScores() != null && team.getScores().getShiftScore() != null && !isShiftTurning())
                        dataToShow = team.getScores().getShiftScore() + liveScore;
                    else
                        dataToShow = team.getTeamScore().getScore();
                } else {
                    if (team.getScores() != null && team.getScores().getShiftScore() != null) {
                        dataToShow = team.getScores().getShiftScore();
                    }
                }

                setDataTextColor();
                break;
            case CHAMPIONSHIP:
                if (isMarketClosed()) {
                    if (team.getScores() != null && team.getScores().getChampionshipScore() != null) {
                        dataToShow = team.getScores().getChampionshipScore() + liveScore;
                    } else
                        dataToShow = team.getTeamScore().getScore();
                } else {
                    if (team.getScores() != null && team.getScores().getChampionshipScore() != null) {
                        dataToShow = team.getScores().getChampionshipScore();
                    }
                }

                setDataTextColor();
                break;
            case FIRST_SHIFT:
                // When isFirstShift is true this branch applies exactly the SHIFT rules.
                if (isFirstShift()) {
                    if (isMarketClosed()) {
                        if (team.getScores() != null && team.getScores().getShiftScore() != null && !isShiftTurning())
                            dataToShow = team.getScores().getShiftScore() + liveScore;
                        else
                            dataToShow = team.getTeamScore().getScore();
                    } else {
                        if (team.getScores() != null && team.getScores().getShiftScore() != null) {
                            dataToShow = team.getScores().getShiftScore();
                        }
                    }
                } else {
                    // In the second shift the first shift score is the championship score minus the current shift
                    if (team.getScores() != null) {
                        // Example: championship 180.0 and shift 70.0 give 110.0. While turning, or
                        // when the shift score is missing, the whole championship score is shown,
                        // and a null result becomes zero after the switch.
                        if (isShiftTurning()) {
                            dataToShow =  team.getScores().getChampionshipScore();
                        } else if (team.getScores().getShiftScore() != null && team.getScores().getChampionshipScore() != null) {
                            dataToShow = team.getScores().getChampionshipScore() - team.getScores().getShiftScore();
                        } else {
                            dataToShow =  team.getScores().getChampionshipScore();
                        }
                    }
                }

                setDataTextColor();
                break;
            case ROUND:
                if (team.getScores() != null && team.getScores().getRoundScore() != null) {
                    dataToShow = team.getScores().getRoundScore();
                }

                // Round and partial scores are coloured by sign; every other filter uses the
                // neutral data colour.
                setScoreTextColor(mData, dataToShow);
                break;
            case PATRIMONY:
                // Patrimony may be null; the guard after the switch then shows 0.00.
                dataToShow = team.getPatrimony();
                setDataTextColor();
                break;
            case PARTIAL:
                // PARTIAL ignores stored scores and market state and shows only the live score.
                if (team.getTeamScore().getScore() != null) {
                    dataToShow = team.getTeamScore().getScore();
                }

                setScoreTextColor(mData, dataToShow);
                break;
        }

        // Closed-market branches can copy a null live score, and PATRIMONY a null patrimony; this
        // turns them into 0.00 instead of a null value in the text.
        if (dataToShow == null)
            dataToShow = 0D;

        // Formatted with the device locale, so grouping and decimal signs follow it; for example
        // 1234.5 reads 1,234.50 in an English locale.
        mData.setText(String.format(Locale.getDefault(), "%1$,.2f", dataToShow));

        // The difference is taken from the value actually shown, after the null guard.
        setDataDifference(dataToShow);
    }

    private void setTotalData(TeamBean team) {
        // The total column appears only with championship scores enabled; it then shows the live
        // championship score for PARTIAL and 0.00 for every other filter.
        if (isChampionshipScoreEnabled()) {
            Double dataToShow = 0D;

            if (getFilterType() == LeagueFilterItemType.PARTIAL) {
                dataToShow = team.getTeamScore().getChampionshipScore();
                setScoreTextColor(mTotalData, dataToShow);
            }

            if (dataToShow == null)
                dataToShow = 0D;

            mTotalData.setText(String.format(Locale.getDefault(), "%1$,.2f", dataToShow));

            setTotalDataDifference(dataToShow);

            // Divider and total container are shown and hidden together.
            mDivider.setVisibility(View.VISIBLE);
            mTotalDataContainer.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
            mTotalDataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Null or zero keeps the normal colour; only strictly positive or negative scores change it.
     */
    private void setScoreTextColor(TextView textView, Double score) {
        int color = ContextCompat.getColor(textView.getContext(), R.color.score_default_normal_text);

        if (score != null) {
            if (score > 0)
                color = ContextCompat.getColor(mData.getContext(), R.color.score_default_positive_text);
            else if (score < 0)
                color = ContextCompat.getColor(mData.getContext(), R.color.score_default_negative_text);
        }

        textView.setTextColor(color);
    }

    private void setDataTextColor() {
        int color = ContextCompat.getColor(mData.getContext(), R.color.team_card_data_text);

        mData.setTextColor(color);
    }

    private void setDataDifference(Double data) {
        double difference = 0D;
        Double firstTeamData = getFirstTeamData();

        if (data != null && firstTeamData != null)
            difference = data - firstTeamData;

        // Only a value below the baseline produces a label. Example: 45.0 against a baseline of
        // 60.0 shows -15.00; 60.0 or more hides the label.
        if (difference < 0D) {
            mDataDifference.setText(String.format(Locale.getDefault(), "%1$,.2f", difference));
            mDataDifference.setVisibility(View.VISIBLE);
        } else {
            mDataDifference.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setDataDifference, measured against the first team's total.
     */
    private void setTotalDataDifference(Double data) {
        double totalDifference = 0D;
        Double firstTeamTotalData = getFirstTeamTotalData();

        if (data != null && firstTeamTotalData != null)
            totalDifference = data - firstTeamTotalData;

        if (totalDifference < 0D) {
            mTotalDataDifference.setText(String.format(Locale.getDefault(), "%1$,.2f", totalDifference));
            mTotalDataDifference.setVisibility(View.VISIBLE);
        } else {
            mTotalDataDifference.setVisibility(View.GONE);
        }
    }

    private void setPlayersPlayed(int playersPlayed) {
        // The players-played count is passed as the format argument of the message resource.
        mPlayersPlayed.setText(mPlayersPlayed.getResources().getString(R.string.team_card_players_played_message,
                playersPlayed));
    }

    private void setPlayersPlayedVisibility() {
        // Visibility is decided by the listener alone, independently of the count written above.
        if (hasToShowPlayersPlayed())
            mPlayersPlayed.setVisibility(View.VISIBLE);
        else
            mPlayersPlayed.setVisibility(View.GONE);
    }

    /**
     * Precondition: team.getTeamScore() is non-null. The position is written by setPosition.
     */
    public void bindData(TeamBean team) {
        // Reset first because holders are reused; otherwise a team without team data would inherit
        // the previous row's favourite flag.
        mIsFavoriteTeam = false;
        mOriginalPosition = team.getOriginalPosition();

        // Shield, name and user name are written only when team data is present.
        if (team.getTeam() != null) {
            mIsFavoriteTeam = isFavoriteTeam(team.getTeam().getId());

            setShield(team.getTeam().getShieldUrl());
            setName(team.getTeam().getName(), mIsFavoriteTeam);
            setUserName(team.getTeam().getUserName());
        }

        // setData and setTotalData read listener state as they run, so the listener must be set
        // before bindData for the filter and flags to take effect.
        setData(team);
        setTotalData(team);
        // Relies on the precondition that getTeamScore() is non-null.
        setPlayersPlayed(team.getTeamScore().getPlayersPlayed());
        setPlayersPlayedVisibility();
    }

    /**
     * Writes the 1-based row number. As in TeamViewHolder, a positive original position of the
     * last bound team overrides it.
     */
    public void setPosition(int position) {
        // Example: a team with original position 7 bound in row 2 reads 7; with original position
        // 0 it reads 2.
        if (mOriginalPosition > 0)
            setPositionText(mOriginalPosition, mIsFavoriteTeam);
        else
            setPositionText(position, mIsFavoriteTeam);
    }

    public void setContainerDefaultMarginBottom() {
        // The cast requires the card's layout params to be LinearLayout.LayoutParams; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        // card_view_small_margin is the default spacing; the Large setters below use
        // card_view_margin instead.
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        // Setting the params again asks the card to lay out with the new margin.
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

    /**
     * Should be called before bindData, since the values bindData writes depend on what the
     * listener answers.
     */
    public final void setListener(ShareTeamViewHolderListener listener) {
        mListener = listener;
    }
}
