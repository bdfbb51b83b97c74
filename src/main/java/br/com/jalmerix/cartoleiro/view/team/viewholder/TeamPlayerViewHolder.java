/*
 * Binds one team-player record to a card in a recycled list row. It switches between an
 * open-market layout (price, price change, computed score) and a closed-market layout (real score,
 * icons after the name, player-teams count). The host must call setListener, and setSharePosition
 * when rendering in shared mode, before bindData. Every state query goes through the listener, and
 * each private wrapper falls back to false when no listener is set. bindData works out the score
 * and the card's clickability, then runs the setters, and ends by hiding all nineteen description
 * rows before handleScoreDescriptions shows again those it fills. The shared flag swaps the remote
 * photo for the avatar, hides the price and team-count block, keeps the bottom container collapsed
 * and makes captain lookups use the stored share position.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.ScoreMultiplier;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Card holder for TeamPlayerBean rows; the generic argument fixes the bean type that bindData
 * receives from AbstractTeamViewHolder.
 */
public class TeamPlayerViewHolder extends AbstractTeamViewHolder<TeamPlayerBean> {

    /**
     * Position handed to isPlayerCaptain when shared is true, instead of getAdapterPosition. It
     * keeps its last value across rebinds and stays 0 until setSharePosition is called.
     */
    private int mSharePosition;

    /**
     * Host-side callbacks and state queries. Click callbacks receive getAdapterPosition() taken at
     * click time, and isPlayerCaptain receives either that position or mSharePosition, depending
     * on the shared flag.
     */
    public interface TeamPlayerViewHolderListener {
        void onCardClicked(final int position);
        void onPlayerTeamsImageClicked(final int position);
        boolean isMarketClosed();
        boolean isPlayerCaptain(final int position);
        boolean isOfficialLeague();
        boolean isLeague();
        boolean isImagesEnabled();
        boolean needToShowPlayerHint();
        boolean isMarketEnded();
    }

    @BindView(R.id.team_player_card_bottom_container)
    LinearLayout mBottomContainer;

    @BindView(R.id.team_player_card_captain)
    ImageView mCaptain;

    @BindView(R.id.team_player_card_container)
    CardView mContainer;

    @BindView(R.id.team_player_card_enter_exit)
    ImageView mEnterExit;

    @BindView(R.id.team_player_card_name)
    TextView mName;

    @BindView(R.id.team_player_card_photo)
    ImageView mPhoto;

    @BindView(R.id.team_player_card_player_hint)
    ImageView mPlayerHint;

    @BindView(R.id.team_player_card_player_teams_container_teams)
    TextView mPlayerTeams;

    @BindView(R.id.team_player_card_player_teams_container)
    LinearLayout mPlayerTeamsContainer;

    @BindView(R.id.team_player_card_player_teams_container_image)
    ImageView mPlayerTeamsImage;

    @BindView(R.id.team_player_card_position)
    TextView mPosition;

    @BindView(R.id.team_player_card_price)
    TextView mPrice;

    @BindView(R.id.team_player_card_price_change)
    TextView mPriceChange;

    @BindView(R.id.team_player_card_price_label)
    TextView mPriceLabel;

    @BindView(R.id.team_player_card_score)
    TextView mScore;

    /**
     * Beside a captain's score, shows the value before the captain multiplier: the real or league
     * score divided by CAPTAIN_MULTIPLIER, or the unmultiplied score outside a league.
     */
    @BindView(R.id.team_player_card_score_captain)
    AppCompatTextView mScoreCaptain;

    /**
     * First of nineteen description rows; setScoreDescription maps row numbers 1 through 19 onto
     * these fields in declaration order, and handleScoreDescriptions has exactly nineteen
     * counters, so every counter can get its own row.
     */
    @BindView(R.id.team_player_card_score_description_one)
    TextView mScoreDescriptionOne;

    @BindView(R.id.team_player_card_score_description_two)
    TextView mScoreDescriptionTwo;

    @BindView(R.id.team_player_card_score_description_three)
    TextView mScoreDescriptionThree;

    @BindView(R.id.team_player_card_score_description_four)
    TextView mScoreDescriptionFour;

    @BindView(R.id.team_player_card_score_description_five)
    TextView mScoreDescriptionFive;

    @BindView(R.id.team_player_card_score_description_six)
    TextView mScoreDescriptionSix;

    @BindView(R.id.team_player_card_score_description_seven)
    TextView mScoreDescriptionSeven;

    @BindView(R.id.team_player_card_score_description_eight)
    TextView mScoreDescriptionEight;

    @BindView(R.id.team_player_card_score_description_nine)
    TextView mScoreDescriptionNine;

    @BindView(R.id.team_player_card_score_description_ten)
    TextView mScoreDescriptionTen;

    @BindView(R.id.team_player_card_score_description_eleven)
    TextView mScoreDescriptionEleven;

    @BindView(R.id.team_player_card_score_description_twelve)
    TextView mScoreDescriptionTwelve;

    @BindView(R.id.team_player_card_score_description_thirteen)
    TextView mScoreDescriptionThirteen;

    @BindView(R.id.team_player_card_score_description_fourteen)
    TextView mScoreDescriptionFourteen;

    @BindView(R.id.team_player_card_score_description_fifteen)
    TextView mScoreDescriptionFifteen;

    @BindView(R.id.team_player_card_score_description_sixteen)
    TextView mScoreDescriptionSixteen;

    @BindView(R.id.team_player_card_score_description_seventeen)
    TextView mScoreDescriptionSeventeen;

    @BindView(R.id.team_player_card_score_description_eighteen)
    TextView mScoreDescriptionEighteen;

    @BindView(R.id.team_player_card_score_description_nineteen)
    TextView mScoreDescriptionNineteen;

    @BindView(R.id.team_player_card_team_shield)
    ImageView mTeamShield;

    /**
     * Stays null until setListener is called; while null, every query wrapper below answers false
     * and click notifications are dropped.
     */
    private TeamPlayerViewHolderListener mListener;

    public TeamPlayerViewHolder(final View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Appends one inline icon per unit of each scout counter, in the fixed order SG, G, GC, A, PP,
     * DP, CA, CV. For example, SG of 1 and CA of 2 give the nickname, one space, one SG icon and
     * then two CA icons. A null scout, or all counters at zero or below, returns the nickname
     * alone with no trailing space.
     */
    private SpannableStringBuilder getNameWithScouts(final String nickname,
        final ScoutBean scout) {
        SpannableStringBuilder formattedNickname = new SpannableStringBuilder(nickname);

        if (scout != null) {
            // Tracks whether any icon has been added yet, across all eight loops, so that exactly
            // one space separates the name from the first icon whichever counter supplies it.
            boolean first = true;
            int i;
            for (i = 0; i < scout.getSG(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                // The builder returned by insertImageToText replaces formattedNickname, so each
                // later append and insertion works on the updated text.
                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_sg,
                    formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getG(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_goal,
                    formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getGC(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_own_goal,
                    formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getA(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                        mName.getContext(),
                        R.drawable.ic_player_scout_set_up,
                        formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getPP(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_missed_penalty,
                    formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getDP(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_penalty_defense,
                    formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getCA(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_yellow_card,
                    formattedNickname);

                first = false;
            }

            for (i = 0; i < scout.getCV(); i++) {
                if (first) {
                    formattedNickname.append(" ");
                }

                formattedNickname = Utils.insertImageToText(
                    mName.getContext(),
                    R.drawable.ic_player_scout_red_card,
                    formattedNickname);

                first = false;
            }
        }

        return formattedNickname;
    }

    /**
     * Fills description rows in a fixed order (G, DP, A, SG, FT, DS, FD, DE, PS, FF, FS, I, FC,
     * CA, GS, PC, CV, GC, PP), skipping zero counters. count is the next row number, so rows stay
     * contiguous from row one; for example, only DP of 1 and CA of 2 put DP in row one and CA in
     * row two. Rows are only ever made visible here, so the caller must hide all of them first or
     * rows from a previous binding stay on screen.
     */
    private void handleScoreDescriptions(final ScoutBean scout) {
        int count = 0;

        if (scout != null) {
            if (scout.getG() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_g,
                    scout.getG(),
                    ScoreMultiplier.G);
            }

            if (scout.getDP() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_dp,
                    scout.getDP(),
                    ScoreMultiplier.DP);
            }

            if (scout.getA() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_a,
                    scout.getA(),
                    ScoreMultiplier.A);
            }

            if (scout.getSG() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_sg,
                    scout.getSG(),
                    ScoreMultiplier.SG);
            }

            if (scout.getFT() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_ft,
                    scout.getFT(),
                    ScoreMultiplier.FT);
            }

            if (scout.getDS() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_ds,
                    scout.getDS(),
                    ScoreMultiplier.DS);
            }

            if (scout.getFD() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_fd,
                    scout.getFD(),
                    ScoreMultiplier.FD);
            }

            if (scout.getDE() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_de,
                    scout.getDE(),
                    ScoreMultiplier.DE);
            }

            if (scout.getPS() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_ps,
                    scout.getPS(),
                    ScoreMultiplier.PS);
            }

            if (scout.getFF() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_ff,
                    scout.getFF(),
                    ScoreMultiplier.FF);
            }

            if (scout.getFS() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_fs,
                    scout.getFS(),
                    ScoreMultiplier.FS);
            }

            if (scout.getI() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_i,
                    scout.getI(),
                    ScoreMultiplier.I);
            }

            if (scout.getFC() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_fc,
                    scout.getFC(),
                    ScoreMultiplier.FC);
            }

            if (scout.getCA() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_ca,
                    scout.getCA(),
                    ScoreMultiplier.CA);
            }

            if (scout.getGS() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_gs,
                    scout.getGS(),
                    ScoreMultiplier.GS);
            }

            if (scout.getPC() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_pc,
                    scout.getPC(),
                    ScoreMultiplier.PC);
            }

            if (scout.getCV() > 0) {
                count++;
                setScoreDescription(
                    count,
                    R.plurals.player_card_score_description_cv,
                    scout.getCV(),
                    ScoreMultiplier.CV);
            }

            if (scout.getGC() > 0) {
                count++;
                setScoreDescription(
                        count,
                        R.plurals.player_card_score_description_gc,
                        scout.getGC(),
                        ScoreMultiplier.GC);
            }

            if (scout.getPP() > 0) {
                count++;
                setScoreDescription(
                        count,
                        R.plurals.player_card_score_description_pp,
                        scout.getPP(),
                        ScoreMultiplier.PP);
            }
        }

        // Reached when the scout is null or no counter is positive; row one then carries the
        // default text so the expanded area never shows up empty.
        if (count == 0) {
            mScoreDescriptionOne.setText(mScoreDescriptionOne.getResources()
                .getString(R.string.player_card_score_default_description));

            mScoreDescriptionOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every given row, tolerating a null array and null entries; bindData calls it before
     * handleScoreDescriptions so that only rows refilled for the current bean remain visible.
     */
    private void hideScoreDescriptions(final View[] scoreDescriptions) {
        if (scoreDescriptions != null) {
            for (final View view : scoreDescriptions) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inverts the listener's answer, so a missing listener counts as images disabled, which leads
     * setPhoto and setTeamShield to their default images.
     */
    private boolean isImagesDisabled() {
        boolean imagesEnabled = false;

        if (mListener != null) {
            imagesEnabled = mListener.isImagesEnabled();
        }

        return !imagesEnabled;
    }

    private boolean isLeague() {
        boolean league = false;

        if (mListener != null) {
            league = mListener.isLeague();
        }

        return league;
    }

    private boolean isMarketClosed() {
        boolean marketClosed = false;

        if (mListener != null) {
            marketClosed = mListener.isMarketClosed();
        }

        return marketClosed;
    }

    private boolean isMarketEnded() {
        boolean marketEnded = false;

        if (mListener != null) {
            marketEnded = mListener.isMarketEnded();
        }

        return marketEnded;
    }

    private boolean isOfficialLeague() {
        boolean officialLeague = false;

        if (mListener != null) {
            officialLeague = mListener.isOfficialLeague();
        }

        return officialLeague;
    }

    /**
     * In shared mode the captain lookup uses mSharePosition rather than the holder's adapter
     * position; it returns false with no listener.
     */
    private boolean isPlayerCaptain(final boolean shared) {
        boolean playerCaptain = false;

        if (mListener != null) {
            if (shared) {
                playerCaptain = mListener.isPlayerCaptain(mSharePosition);

            } else {
                playerCaptain = mListener.isPlayerCaptain(getAdapterPosition());
            }
        }

        return playerCaptain;
    }

    private boolean needToShowPlayerHint() {
        boolean needToShowPlayerHint = false;

        if (mListener != null) {
            needToShowPlayerHint = mListener.needToShowPlayerHint();
        }

        return needToShowPlayerHint;
    }

    /**
     * Reads getAdapterPosition at click time, so the host gets the holder's current position
     * rather than the one it had when bound.
     */
    private void notifyCardClicked() {
        if (mListener != null) {
            mListener.onCardClicked(getAdapterPosition());
        }
    }

    private void notifyPlayerTeamsImageCardClicked() {
        if (mListener != null) {
            mListener.onPlayerTeamsImageClicked(getAdapterPosition());
        }
    }

    /**
     * The expanded container shows only for an opened bean outside shared mode; otherwise it is
     * forced to GONE, so a recycled view never keeps an earlier row's expansion.
     */
    private void setBottomContainerVisibility(final boolean open, final boolean shared) {
        if (open && !shared) {
            mBottomContainer.setVisibility(View.VISIBLE);

        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set on every call, in both directions, so a recycled card loses a previous
     * captain's marker.
     */
    private void setCaptainVisibility(final boolean shared) {
        if (isPlayerCaptain(shared)) {
            mCaptain.setVisibility(View.VISIBLE);

        } else {
            mCaptain.setVisibility(View.GONE);
        }
    }

    /**
     * When both flags are true the exit icon wins; when neither is set the icon is hidden.
     */
    private void setEnterExit(final boolean enter, final boolean exit) {
        if (enter || exit) {

            final int enterExit;

            if (exit) {
                enterExit = R.drawable.ic_exit;

            } else {
                enterExit = R.drawable.ic_enter;
            }

            mEnterExit.setImageResource(enterExit);
            mEnterExit.setVisibility(View.VISIBLE);

        } else {
            mEnterExit.setVisibility(View.GONE);
        }
    }

    /**
     * Scout icons are added only when the market is closed; an open market shows the plain
     * nickname, even if a scout is present.
     */
    private void setName(final String nickname, final ScoutBean scout) {
        if (isMarketClosed()) {
            SpannableStringBuilder formattedNickname = getNameWithScouts(nickname, scout);
            mName.setText(formattedNickname);

        } else {
            mName.setText(nickname);
        }
    }

    /**
     * The FORMATO token in the URL is replaced by 220x220 (for example ".../FORMATO.png" becomes
     * ".../220x220.png"). With a null URL or images disabled, the default string is passed to
     * Picasso unchanged. resize plus onlyScaleDown shrinks only images larger than 1024 pixels and
     * leaves smaller ones as they are. The avatar serves as both placeholder and error image. In
     * shared mode no load is started and the avatar is set directly.
     */
    private void setPhoto(final String imageUrl, final boolean shared) {
        String url = "http://localhost";

        if ((imageUrl != null) && (!isImagesDisabled())) {
            url = imageUrl.replace("FORMATO", "220x220");
        }

        if (!shared) {
            Picasso.with(mPhoto.getContext())
                .load(Uri.parse(url))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(
                    mPhoto.getResources(),
                    R.drawable.ic_player_avatar, null))
                .error(VectorDrawableCompat.create(
                    mPhoto.getResources(),
                    R.drawable.ic_player_avatar, null))
                .into(mPhoto);

        } else {
            mPhoto.setImageDrawable(VectorDrawableCompat.create(
                mPhoto.getResources(),
                R.drawable.ic_player_avatar,
                null));
        }
    }

    private void setPlayerHintVisibility() {
        if (needToShowPlayerHint()) {
            mPlayerHint.setVisibility(View.VISIBLE);

        } else {
            mPlayerHint.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the integer count with the default locale's digits.
     */
    private void setPlayerTeams(final int teams) {
        mPlayerTeams.setText(String.format(Locale.getDefault(), "%d", teams));
    }

    private void setPosition(final PlayerPositionType position) {
        mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(), position));
    }

    /**
     * Uses grouping separators and two decimals in the default locale, so 1234.5 shows as
     * "1,234.50" in US English or "1.234,50" in Brazilian Portuguese.
     */
    private void setPrice(final Double price) {
        mPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", price));
    }

    private void setPriceChange(final Double priceChange) {
        mPriceChange.setText(String.format(Locale.getDefault(), "%1$,.2f", priceChange));
    }

    /**
     * Null and zero keep the neutral color; only a strictly positive or negative change picks the
     * positive or negative color, which is set on every bind so that recycled cards do not inherit
     * it.
     */
    private void setPriceChangeTextColor(final Double priceChange) {
        int color = ContextCompat.getColor(mPriceChange.getContext(), R.color.price_default_normal_text);

        if (priceChange != null) {
            if (priceChange > 0) {
                color = ContextCompat.getColor(mPriceChange.getContext(), R.color.price_default_positive_text);

            } else if (priceChange < 0) {
                color = ContextCompat.getColor(mPriceChange.getContext(), R.color.price_default_negative_text);
            }
        }

        mPriceChange.setTextColor(color);
    }

    /**
     * Renders the main score and the captain's secondary score. A null score hides the captain
     * view and shows the empty placeholder text. With a closed market, a captain's real score is
     * shown in full and its base value, divided by CAPTAIN_MULTIPLIER, goes in the captain view.
     * In every branch that has a number, bench players get a strike-through.
     */
    private void setScore(final Double score, final boolean bench, final boolean shared) {
        if (score == null) {
            mScoreCaptain.setVisibility(View.GONE);
            mScore.setText(mScore.getResources().getText(R.string.score_empty_text));

        } else if (isMarketClosed()) {
            if (isPlayerCaptain(shared)) {
                mScoreCaptain.setVisibility(View.VISIBLE);
                mScoreCaptain.setText(String.format(Locale.getDefault(), "%1$,.2f", (score / Constants.CAPTAIN_MULTIPLIER)));

            } else {
                mScoreCaptain.setVisibility(View.GONE);
            }

            mScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));

            if (bench) {
                mScore.setPaintFlags(mScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                // Clearing the strike-through flag removes a strike-through left by a bench player
                // bound earlier to this recycled view.
                mScore.setPaintFlags(mScore.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

        } else {
            // With an open market in a league, bindData has already multiplied an ended market's
            // captain score, so here it is shown as it is and divided for the captain view.
            // Outside a league the multiplying happens here instead. For example, with a
            // multiplier of 2 a computed 5.00 shows 10.00 with 5.00 beside it.
            if (isPlayerCaptain(shared)) {
                mScoreCaptain.setVisibility(View.VISIBLE);

                if (isLeague()) {
                    mScoreCaptain.setText(String.format(Locale.getDefault(), "%1$,.2f", (score / Constants.CAPTAIN_MULTIPLIER)));
                    mScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));

                } else {
                    mScoreCaptain.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
                    mScore.setText(String.format(Locale.getDefault(), "%1$,.2f", (score * Constants.CAPTAIN_MULTIPLIER)));
                }

                if (bench) {
                    mScore.setPaintFlags(mScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    mScore.setPaintFlags(mScore.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } else {
                mScoreCaptain.setVisibility(View.GONE);
                mScore.setText(String.format(Locale.getDefault(), "%1$,.2f", score));

                if (bench) {
                    mScore.setPaintFlags(mScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    mScore.setPaintFlags(mScore.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }
    }

    /**
     * Picks the row for position 1 through 19 and silently ignores any other number. The plural
     * resource is chosen by count, then formatted with count and count times multiplier as its two
     * arguments. For example, a count of 2 with a multiplier of 8.0 passes 2 and 16.0. The result
     * is parsed as HTML.
     */
    private void setScoreDescription(final int position, final int resourceId, final int count, final Double multiplier) {
        final TextView textView;

        if (position == 1) {
            textView = mScoreDescriptionOne;

        } else if (position == 2) {
            textView = mScoreDescriptionTwo;

        } else if (position == 3) {
            textView = mScoreDescriptionThree;

        } else if (position == 4) {
            textView = mScoreDescriptionFour;

        } else if (position == 5) {
            textView = mScoreDescriptionFive;

        } else if (position == 6) {
            textView = mScoreDescriptionSix;

        } else if (position == 7) {
            textView = mScoreDescriptionSeven;

        } else if (position == 8) {
            textView = mScoreDescriptionEight;

        } else if (position == 9) {
            textView = mScoreDescriptionNine;

        } else if (position == 10) {
            textView = mScoreDescriptionTen;

        } else if (position == 11) {
            textView = mScoreDescriptionEleven;

        } else if (position == 12) {
            textView = mScoreDescriptionTwelve;

        } else if (position == 13) {
            textView = mScoreDescriptionThirteen;

        } else if (position == 14) {
            textView = mScoreDescriptionFourteen;

        } else if (position == 15) {
            textView = mScoreDescriptionFifteen;

        } else if (position == 16) {
            textView = mScoreDescriptionSixteen;

        } else if (position == 17) {
            textView = mScoreDescriptionSeventeen;

        } else if (position == 18) {
            textView = mScoreDescriptionEighteen;

        } else if (position == 19) {
            textView = mScoreDescriptionNineteen;

        } else {
            textView = null;
        }

        if (textView != null) {
            textView.setVisibility(View.VISIBLE);

            // API 24 and above need the flags overload of Html.fromHtml; FROM_HTML_MODE_LEGACY
            // matches what the single-argument form does on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(
                    Html.fromHtml(
                        textView.getResources()
                            .getQuantityString(
                                resourceId,
                                count,
                                count,
                                (count * multiplier)),
                        Html.FROM_HTML_MODE_LEGACY));

            } else {
                textView.setText(
                    Html.fromHtml(
                        textView.getResources()
                            .getQuantityString(
                                resourceId,
                                count,
                                count,
                                (count * multiplier))));
            }
        }
    }

    /**
     * Same three-way color choice as for the price change: null or zero stays neutral, and
     * strictly positive or negative scores get their own color.
     */
    private void setScoreTextColor(final Double score) {
        int color = ContextCompat.getColor(mScore.getContext(), R.color.score_default_normal_text);

        if (score != null) {
            if (score > 0) {
                color = ContextCompat.getColor(mScore.getContext(), R.color.score_default_positive_text);

            } else if (score < 0) {
                color = ContextCompat.getColor(mScore.getContext(), R.color.score_default_negative_text);
            }
        }

        mScore.setTextColor(color);
    }

    /**
     * A non-positive id from getShieldResourceId, or disabled images, falls back to the generic
     * shield drawable.
     */
    private void setTeamShield(final int teamId) {
        int teamShieldResourceId = UtilsTeamsData.getShieldResourceId(teamId);

        if ((teamShieldResourceId <= 0) || isImagesDisabled()) {
            teamShieldResourceId = R.drawable.ic_team_shield;
        }

        mTeamShield.setImageResource(teamShieldResourceId);
    }

    /**
     * ButterKnife routes clicks on the teams image here; bindData sets that image clickable and
     * enabled only when the teams block is shown, and disables it in the open-market layout.
     */
    @OnClick(R.id.team_player_card_player_teams_container_image)
    public void onPlayerTeamsImageClick() {
        notifyPlayerTeamsImageCardClicked();
    }

    /**
     * The cast requires the card's layout params to be LinearLayout.LayoutParams, otherwise a
     * ClassCastException is thrown. Each of these four setters changes one margin only, so top and
     * bottom are chosen independently. setLayoutParams is called again so that the new margin
     * takes effect.
     */
    public void setContainerDefaultMarginBottom() {
        final LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        containerLayout.bottomMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(containerLayout);
    }

    public void setContainerDefaultMarginTop() {
        final LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        containerLayout.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(containerLayout);
    }

    /**
     * Uses the larger card_view_margin dimension, where the default setters use
     * card_view_small_margin.
     */
    public void setContainerLargeMarginBottom() {
        final LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        containerLayout.bottomMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(containerLayout);
    }

    public void setContainerLargeMarginTop() {
        final LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        containerLayout.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(containerLayout);
    }

    /**
     * Must be set before bindData, because every visibility and score decision queries this
     * listener.
     */
    public void setListener(TeamPlayerViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * Only read when bindData runs with shared set to true, for the captain lookups.
     */
    public void setSharePosition(final int sharePosition) {
        mSharePosition = sharePosition;
    }

    /**
     * Renders the whole card from the bean. The position is resolved first because both the
     * clickability test and setPosition need it. Every view whose state depends on the bean is set
     * on each call, so a recycled holder shows nothing left over from the previous row.
     */
    @Override
    public void bindData(final TeamPlayerBean teamPlayerBean, final boolean shared) {
        Double score;

        final PlayerPositionType position = Utils.getPlayerPosition(
            itemView.getContext(),
            teamPlayerBean.getPositionId());

        // A closed market uses the real score. Otherwise the computed score is used, and when the
        // market has ended a captain's score in a league is multiplied by CAPTAIN_MULTIPLIER before
        // display.
        if (isMarketClosed()) {
            score = teamPlayerBean.getRealScore();

        } else {
            score = Utils.getPlayerScore(teamPlayerBean);

            if ((isMarketEnded()) && (isPlayerCaptain(shared)) && (isLeague())) {
                score = score * Constants.CAPTAIN_MULTIPLIER;
            }
        }

        // The card is clickable only for a non-coach player with a closed market, outside an
        // official league, and with a known score. In every other case the click listener is
        // removed and the hint hidden, so that a recycled card does not keep the previous row's
        // behavior.
        if (
                (position != null) &&
                        (!position.equals(PlayerPositionType.COACH)) &&
                        (isMarketClosed()) &&
                        (!isOfficialLeague()) &&
                        (score != null)
        ) {
            itemView.setClickable(true);
            itemView.setEnabled(true);
            itemView.setOnClickListener(new CardClickListener());

            setPlayerHintVisibility();

        } else {
            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);

            mPlayerHint.setVisibility(View.GONE);
        }

        setPhoto(teamPlayerBean.getPhotoUrl(), shared);

        setTeamShield(teamPlayerBean.getTeamId());

        // The nickname is trimmed and upper-cased with the default locale before any scout icons
        // are appended after it.
        setName(
            teamPlayerBean.getNickname().trim().toUpperCase(Locale.getDefault()),
            teamPlayerBean.getScout());

        setPosition(position);

        setEnterExit(teamPlayerBean.getEnter(), teamPlayerBean.getExit());

        setCaptainVisibility(shared);

        // Prices are hidden in shared mode and once the market closes. The teams count then shows
        // only for a non-shared, non-bench player outside an official league.
        if ((shared) || (isMarketClosed())) {
            mPriceLabel.setVisibility(View.GONE);
            mPrice.setVisibility(View.GONE);
            mPriceChange.setVisibility(View.GONE);

            if ((!shared) &&
                    (!isOfficialLeague()) &&
                    (!teamPlayerBean.isBench())
            ) {
                mPlayerTeamsContainer.setVisibility(View.VISIBLE);
                mPlayerTeamsImage.setClickable(true);
                mPlayerTeamsImage.setEnabled(true);
                setPlayerTeams(teamPlayerBean.getPlayerTeams());

            } else {
                mPlayerTeamsContainer.setVisibility(View.GONE);
            }

        } else {
            // In the open market the teams block is hidden and its image disabled, while price,
            // price change and its color are refreshed.
            mPlayerTeamsContainer.setVisibility(View.GONE);

            mPriceLabel.setVisibility(View.VISIBLE);
            mPrice.setVisibility(View.VISIBLE);
            mPriceChange.setVisibility(View.VISIBLE);

            setPrice(teamPlayerBean.getPrice());
            setPriceChange(teamPlayerBean.getPriceChange());
            setPriceChangeTextColor(teamPlayerBean.getPriceChange());

            mPlayerTeamsImage.setClickable(false);
            mPlayerTeamsImage.setEnabled(false);
        }

        // The score setters run after the layout choice; setScore again checks the market state
        // and captain status on its own.
        setScore(score, teamPlayerBean.isBench(), shared);

        setScoreTextColor(score);

        setBottomContainerVisibility(teamPlayerBean.isOpened(), shared);

        // All nineteen rows must be hidden before handleScoreDescriptions runs, because that
        // method only ever makes rows visible; reversing these two calls would leave every row
        // visible.
        hideScoreDescriptions(new View[] {
                mScoreDescriptionOne,
                mScoreDescriptionTwo,
                mScoreDescriptionThree,
                mScoreDescriptionFour,
                mScoreDescriptionFive,
                mScoreDescriptionSix,
                mScoreDescriptionSeven,
                mScoreDescriptionEight,
                mScoreDescriptionNine,
                mScoreDescriptionTen,
                mScoreDescriptionEleven,
                mScoreDescriptionTwelve,
                mScoreDescriptionThirteen,
                mScoreDescriptionFourteen,
                mScoreDescriptionFifteen,
                mScoreDescriptionSixteen,
                mScoreDescriptionSeventeen,
                mScoreDescriptionEighteen,
                mScoreDescriptionNineteen
        });

        handleScoreDescriptions(teamPlayerBean.getScout());
    }

    /**
     * An inner class, so each instance calls back into this holder's notifyCardClicked; bindData
     * installs a new one only when the card is made clickable.
     */
    private final class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }
}
