/*
 * Binds one home player to its card, reading market state, captain status, image and hint settings
 * from a listener rather than from the bean. bindData first picks the score, the real one with a
 * closed market and otherwise the player's own, then sets the click state and fills each view
 * through the private setters, most of which ask the listener again. The listener is read at bind
 * time, so setListener has to come before bindData for its answers to show. The static
 * setScoreDescriptions is shared with HomePlayerOpenedViewHolder, which uses it for its own text
 * view.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.ScoreMultiplier;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Player card of the home list while the market is not open, and of the home share image, made
 * like the team player card: photo, shield, position, score with the captain badge, scout icons
 * and, when the card is opened, the scout descriptions. With shared set the photo is never loaded,
 * the card never opens and no price is shown. Captain lookups go by the player's id.
 */
public class HomePlayerViewHolder extends AbstractHomeViewHolder<HomePlayerBean> {

    private final ImageView mPhoto;

    private final ImageView mTeamShield;

    private final ImageView mCaptain;

    /**
     * Shows the exit icon, the enter icon or nothing, as set by setEnterExit.
     */
    private final ImageView mEnterExit;

    private final ImageView mPlayerHint;

    private final TextView mName;

    private final TextView mPosition;

    private final TextView mScore;

    private final TextView mScoreCaptain;

    private final TextView mPriceLabel;

    private final TextView mPrice;

    private final TextView mPriceChange;

    /**
     * Holds the score descriptions; shown only for an opened card that is not shared.
     */
    private final LinearLayout mBottomContainer;

    private final TextView mScoreDescriptions;

    /**
     * Null until setListener; each query then falls back to its default.
     */
    private HomePlayerViewHolderListener mListener;

    public HomePlayerViewHolder(View itemView) {
        // Passing the inner container makes the margin setters of the base class change that view
        // rather than the whole row.
        super(itemView, itemView.findViewById(R.id.home_player_card_container));

        mPhoto = itemView.findViewById(R.id.home_player_card_photo);
        mTeamShield = itemView.findViewById(R.id.home_player_card_team_shield);
        mCaptain = itemView.findViewById(R.id.home_player_card_captain);
        mEnterExit = itemView.findViewById(R.id.home_player_card_enter_exit);
        mPlayerHint = itemView.findViewById(R.id.home_player_card_player_hint);
        mName = itemView.findViewById(R.id.home_player_card_name);
        mPosition = itemView.findViewById(R.id.home_player_card_position);
        mScore = itemView.findViewById(R.id.home_player_card_score);
        mScoreCaptain = itemView.findViewById(R.id.home_player_card_score_captain);
        mPriceLabel = itemView.findViewById(R.id.home_player_card_price_label);
        mPrice = itemView.findViewById(R.id.home_player_card_price);
        mPriceChange = itemView.findViewById(R.id.home_player_card_price_change);
        mBottomContainer = itemView.findViewById(R.id.home_player_card_bottom_container);
        mScoreDescriptions = itemView.findViewById(R.id.home_player_card_score_descriptions);
    }

    // Listener queries -----------------------------------------------------------------------------

    private boolean isImagesDisabled() {
        // No listener means images count as disabled, so the photo and shield use their fallbacks.
        return mListener == null || !mListener.isImagesEnabled();
    }

    private boolean isMarketClosed() {
        // Without a listener the market counts as open, which hides scout icons and keeps prices
        // visible.
        return mListener != null && mListener.isMarketClosed();
    }

    private boolean isPlayerCaptain(int playerId) {
        return mListener != null && mListener.isPlayerCaptainById(playerId);
    }

    private boolean needToShowPlayerHint() {
        return mListener != null && mListener.needToShowPlayerHint();
    }

    // Views ----------------------------------------------------------------------------------------

    /**
     * Scout icons follow the nickname while the market is closed, one per occurrence, in the order
     * SG, G, GC, A, PP, DP, CA, CV, after a single space.
     */
    private void setName(String nickname, ScoutBean scout) {
        // A spannable builder is needed because scout icons are added as image spans after the
        // text.
        SpannableStringBuilder name = new SpannableStringBuilder(nickname);

        // Scout icons appear only while the market is closed; a null scout leaves the bare
        // nickname.
        if (isMarketClosed() && scout != null) {
            // Taken once before any icon so every appendScoutIcons call compares against the bare
            // nickname length.
            int length = name.length();

            name = appendScoutIcons(name, R.drawable.ic_player_scout_sg, scout.getSG(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_goal, scout.getG(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_own_goal, scout.getGC(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_set_up, scout.getA(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_missed_penalty, scout.getPP(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_penalty_defense, scout.getDP(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_yellow_card, scout.getCA(), length);
            name = appendScoutIcons(name, R.drawable.ic_player_scout_red_card, scout.getCV(), length);
        }

        mName.setText(name);
    }

    /**
     * nicknameLength tells whether an icon was already added, so the space goes only before the
     * first one.
     */
    private SpannableStringBuilder appendScoutIcons(SpannableStringBuilder name, @DrawableRes int iconId, int count, int nicknameLength) {
        // A count of zero or less adds nothing for that scout.
        for (int i = 0; i < count; i++) {
            // For nickname "ABC" the length is 3, so the first icon gets " " before it; after that
            // the length is past 3 and later icons, of this or any later scout, get no space.
            if (name.length() == nicknameLength) {
                name.append(" ");
            }

            // The helper's result is reassigned, so the caller's builder must be replaced with the
            // returned one, as setName does.
            name = Utils.insertImageToText(mName.getContext(), iconId, name);
        }

        return name;
    }

    private void setPhoto(String photoUrl, boolean shared) {
        if (shared) {
            // Shared cards start no network request.
            mPhoto.setImageDrawable(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null));
        } else {
            // Used when there is no photo URL or images are disabled; the request still goes
            // through Picasso with the avatar as placeholder and error image.
            String url = "http://localhost";

            if (photoUrl != null && !isImagesDisabled()) {
                // The "FORMATO" token in the URL is swapped for the 220x220 size.
                url = photoUrl.replace("FORMATO", "220x220");
            }

            // With onlyScaleDown, resize(1024, 1024) shrinks larger images and leaves smaller ones
            // at their size.
            Picasso.with(mPhoto.getContext())
                    .load(Uri.parse(url))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null))
                    .error(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null))
                    .into(mPhoto);
        }
    }

    private void setTeamShield(int teamId) {
        // A result of zero or less means the team has no shield resource, and the generic shield
        // is used.
        int resId = UtilsTeamsData.getShieldResourceId(teamId);

        if (resId <= 0 || isImagesDisabled()) {
            resId = R.drawable.ic_team_shield;
        }

        mTeamShield.setImageResource(resId);
    }

    private void setEnterExit(boolean enter, boolean exit) {
        if (enter || exit) {
            // When both flags are set the exit icon wins.
            mEnterExit.setImageResource(exit ? R.drawable.ic_exit : R.drawable.ic_enter);
            mEnterExit.setVisibility(View.VISIBLE);
        } else {
            mEnterExit.setVisibility(View.GONE);
        }
    }

    /**
     * With a closed market the badge shows half of the captain's score. Otherwise the badge shows
     * the player's score and the main text the score times CAPTAIN_MULTIPLIER. A bench score is
     * struck through.
     */
    private void setScore(Double score, boolean bench, int playerId) {
        // Normal colour stays for a null or zero score.
        int color = R.color.score_default_normal_text;

        // A missing score hides the badge and shows the empty-score text in place of a number.
        if (score == null) {
            mScoreCaptain.setVisibility(View.GONE);
            mScore.setText(mScore.getResources().getText(R.string.score_empty_text));
        } else {
            // The main text starts as the given score and is multiplied only for a captain with an
            // open market.
            Double mainScore = score;

            if (isPlayerCaptain(playerId)) {
                mScoreCaptain.setVisibility(View.VISIBLE);

                if (isMarketClosed()) {
                    // The real score already includes the multiplier, so dividing by
                    // CAPTAIN_MULTIPLIER gives the player's own score for the badge.
                    mScoreCaptain.setText(String.format(Locale.getDefault(), "%1$,.2f", (score / Constants.CAPTAIN_MULTIPLIER)));
                } else {
                    mScoreCaptain.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
                    // With an open market the badge keeps the plain score and the main text shows
                    // the multiplied one.
                    mainScore = score * Constants.CAPTAIN_MULTIPLIER;
                }
            } else {
                mScoreCaptain.setVisibility(View.GONE);
            }

            mScore.setText(String.format(Locale.getDefault(), "%1$,.2f", mainScore));

            // The colour follows the sign of the given score; multiplying by a positive
            // CAPTAIN_MULTIPLIER would not change it.
            if (score > 0) {
                color = R.color.score_default_positive_text;
            } else if (score < 0) {
                color = R.color.score_default_negative_text;
            }
        }

        // Clearing the strike-through flag removes one left by a bench player bound earlier.
        mScore.setPaintFlags(bench && score != null ? mScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : mScore.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        mScore.setTextColor(ContextCompat.getColor(mScore.getContext(), color));
    }

    /**
     * Price and its change are shown only on screen while the market is not closed.
     */
    private void setPrice(HomePlayerBean player, boolean shared) {
        // Shared images and a closed market both hide all three price views.
        if (shared || isMarketClosed()) {
            mPriceLabel.setVisibility(View.GONE);
            mPrice.setVisibility(View.GONE);
            mPriceChange.setVisibility(View.GONE);
        } else {
            int color = R.color.price_default_normal_text;

            // The sign of the change picks the colour; zero keeps the normal one.
            if (player.getPriceChange() > 0) {
                color = R.color.price_default_positive_text;
            } else if (player.getPriceChange() < 0) {
                color = R.color.price_default_negative_text;
            }

            mPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", player.getPrice()));
            // The format has no + flag, so a rise shows without a sign, unlike the change texts of
            // HomeAuthInfoViewHolder.
            mPriceChange.setText(String.format(Locale.getDefault(), "%1$,.2f", player.getPriceChange()));
            mPriceChange.setTextColor(ContextCompat.getColor(mPriceChange.getContext(), color));

            mPriceLabel.setVisibility(View.VISIBLE);
            mPrice.setVisibility(View.VISIBLE);
            mPriceChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One line per scout with a count above zero, in the order of the team card; the default text
     * when there is none. HomePlayerOpenedViewHolder's card shows its scouts through it too.
     */
    static void setScoreDescriptions(TextView scoreDescriptions, ScoutBean scout) {
        // Built fresh on each call so no line from an earlier player remains.
        SpannableStringBuilder text = new SpannableStringBuilder();

        if (scout != null) {
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_g, scout.getG(), ScoreMultiplier.G);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_dp, scout.getDP(), ScoreMultiplier.DP);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_a, scout.getA(), ScoreMultiplier.A);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_sg, scout.getSG(), ScoreMultiplier.SG);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_ft, scout.getFT(), ScoreMultiplier.FT);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_ds, scout.getDS(), ScoreMultiplier.DS);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_fd, scout.getFD(), ScoreMultiplier.FD);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_de, scout.getDE(), ScoreMultiplier.DE);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_ps, scout.getPS(), ScoreMultiplier.PS);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_ff, scout.getFF(), ScoreMultiplier.FF);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_fs, scout.getFS(), ScoreMultiplier.FS);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_i, scout.getI(), ScoreMultiplier.I);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_fc, scout.getFC(), ScoreMultiplier.FC);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_ca, scout.getCA(), ScoreMultiplier.CA);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_gs, scout.getGS(), ScoreMultiplier.GS);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_pc, scout.getPC(), ScoreMultiplier.PC);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_cv, scout.getCV(), ScoreMultiplier.CV);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_gc, scout.getGC(), ScoreMultiplier.GC);
            appendScoreDescription(scoreDescriptions, text, R.plurals.player_card_score_description_pp, scout.getPP(), ScoreMultiplier.PP);
        }

        // An empty builder means no scout had a count above zero, or the scout was null, and the
        // default description is shown.
        if (text.length() == 0) {
            text.append(scoreDescriptions.getResources().getString(R.string.player_card_score_default_description));
        }

        scoreDescriptions.setText(text);
    }

    /**
     * The count picks the plural form and is the first argument; count times multiplier, the
     * points, is the second. The string is parsed as HTML.
     */
    @SuppressWarnings("deprecation")
    private static void appendScoreDescription(TextView scoreDescriptions, SpannableStringBuilder text, @PluralsRes int pluralsId, int count, Double multiplier) {
        if (count > 0) {
            // For a count of 3 the plural form for 3 is picked and the arguments are 3 and 3 times
            // the multiplier.
            String description = scoreDescriptions.getResources().getQuantityString(pluralsId, count, count, count * multiplier);

            // A newline goes only between lines, so the text neither starts nor ends with one.
            if (text.length() > 0) {
                text.append("\n");
            }

            // From Android N onward fromHtml takes a mode; FROM_HTML_MODE_LEGACY keeps the parsing
            // of the older one-argument call used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text.append(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
            } else {
                text.append(Html.fromHtml(description));
            }
        }
    }

    /**
     * Stored, not applied: the next bindData reads it.
     */
    public void setListener(HomePlayerViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * The share adapter hands the card its position; captain lookups go by the player's id, so it
     * is not kept.
     */
    public void setSharePosition(int sharePosition) {
    }

    @Override
    public void bindData(HomePlayerBean player, boolean shared) {
        // May be null, which the open check below guards and getPlayerPositionName receives as is.
        PlayerPositionType position = Utils.getPlayerPosition(itemView.getContext(), player.getPositionId());

        // A closed market shows the real score, where a captain's is already doubled. Otherwise
        // the player's own score, which setScore doubles for the captain.
        Double score = isMarketClosed() ? player.getRealScore() : Utils.getPlayerScore(player);

        // Only a scored non-coach can be opened, and only while the market is closed.
        if (position != null && !position.equals(PlayerPositionType.COACH) && isMarketClosed() && score != null) {
            // Every branch sets clickable, enabled and the listener, because a recycled card may
            // carry the opposite state.
            itemView.setClickable(true);
            itemView.setEnabled(true);
            itemView.setOnClickListener(new CardClickListener());

            // The hint shows only on an openable card and only when the listener asks for it.
            mPlayerHint.setVisibility(needToShowPlayerHint() ? View.VISIBLE : View.GONE);
        } else {
            // Coaches, unscored players and any card while the market is open take no tap.
            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);

            mPlayerHint.setVisibility(View.GONE);
        }

        // Shared is passed on so the photo loads no URL and, below, price and descriptions stay
        // hidden.
        setPhoto(player.getPhotoUrl(), shared);
        setTeamShield(player.getTeamId());
        // The nickname is trimmed and upper-cased before icons are added, so the icon space
        // follows the last visible letter.
        setName(player.getNickname().trim().toUpperCase(Locale.getDefault()), player.getScout());
        mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(), position));
        setEnterExit(player.getEnter(), player.getExit());
        // The badge uses the same id lookup as setScore, so badge and score text agree.
        mCaptain.setVisibility(isPlayerCaptain(player.getId()) ? View.VISIBLE : View.GONE);
        setPrice(player, shared);
        setScore(score, player.isBench(), player.getId());

        // A shared card never opens, even if the bean is marked opened.
        if (player.isOpened() && !shared) {
            mBottomContainer.setVisibility(View.VISIBLE);
            setScoreDescriptions(mScoreDescriptions, player.getScout());
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Built anew at each bind that makes the card clickable; it reads the listener at tap time.
     */
    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the card is not laid out,
            // and that value is passed on as is.
            if (mListener != null) {
                mListener.onCardClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Every query reads as false without a listener; images then count as disabled.
     */
    public interface HomePlayerViewHolderListener {

        /**
         * False makes the photo load the fixed URL and the shield use the generic drawable.
         */
        boolean isImagesEnabled();

        /**
         * True switches to real scores, scout icons and openable cards, and hides the price.
         */
        boolean isMarketClosed();

        /**
         * Asked with the player's id by the badge, the captain score and the score multiplication.
         */
        boolean isPlayerCaptainById(int playerId);

        /**
         * Asked only for cards that can be opened.
         */
        boolean needToShowPlayerHint();

        /**
         * Receives the adapter position of the tapped card.
         */
        void onCardClicked(int position);
    }
}
