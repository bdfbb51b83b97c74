/*
 * Fills one player card in a RecyclerView list from a PlayerBean and reports taps on the card or
 * its graph to a listener. bindData is the single entry point: it reads the player's position,
 * photo, team, name, prices and scouts and writes every bound view, choosing between a price view
 * and a score view by asking the listener whether the market is closed. The listener is also asked
 * whether images are enabled and whether the hint icon shows, so a null listener gives a usable
 * card with images off, market open and no hint. Because recycled holders keep the last player's
 * view state, each bind sets visibility, text and clickability in both branches, and hides all
 * score description slots before filling them again.
 */
package br.com.jalmerix.cartoleiro.view.player.viewholder;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.util.ScoreMultiplier;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Objects;

public class PlayerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views bound by ButterKnife in the constructor, so every field is set before bindData or any
     * margin method runs.
     */
    @BindView(R.id.player_card_container) CardView mContainer;
    @BindView(R.id.player_card_photo) ImageView mPhoto;
    @BindView(R.id.player_card_team_shield) ImageView mTeamShield;
    @BindView(R.id.player_card_name) TextView mName;
    @BindView(R.id.player_card_position) TextView mPosition;
    @BindView(R.id.player_card_score) TextView mScore;
    @BindView(R.id.player_card_price) TextView mPrice;
    @BindView(R.id.player_card_min_evaluation) TextView mMinEvaluation;
    @BindView(R.id.player_card_graph) ImageView mGraph;
    @BindView(R.id.player_card_price_change) TextView mPriceChange;
    @BindView(R.id.player_card_games) TextView mGames;
    @BindView(R.id.player_card_divider) View mDivider;
    @BindView(R.id.player_card_bottom_container) GridLayout mBottomContainer;
    @BindView(R.id.player_card_score_title) TextView mScoreTitle;
    /**
     * Nineteen numbered description slots, one for each scout type handleScoreDescriptions can
     * show, filled in order from slot one.
     */
    @BindView(R.id.player_card_score_description_one) TextView mScoreDescriptionOne;
    @BindView(R.id.player_card_score_description_two) TextView mScoreDescriptionTwo;
    @BindView(R.id.player_card_score_description_three) TextView mScoreDescriptionThree;
    @BindView(R.id.player_card_score_description_four) TextView mScoreDescriptionFour;
    @BindView(R.id.player_card_score_description_five) TextView mScoreDescriptionFive;
    @BindView(R.id.player_card_score_description_six) TextView mScoreDescriptionSix;
    @BindView(R.id.player_card_score_description_seven) TextView mScoreDescriptionSeven;
    @BindView(R.id.player_card_score_description_eight) TextView mScoreDescriptionEight;
    @BindView(R.id.player_card_score_description_nine) TextView mScoreDescriptionNine;
    @BindView(R.id.player_card_score_description_ten) TextView mScoreDescriptionTen;
    @BindView(R.id.player_card_score_description_eleven) TextView mScoreDescriptionEleven;
    @BindView(R.id.player_card_score_description_twelve) TextView mScoreDescriptionTwelve;
    @BindView(R.id.player_card_score_description_thirteen) TextView mScoreDescriptionThirteen;
    @BindView(R.id.player_card_score_description_fourteen) TextView mScoreDescriptionFourteen;
    @BindView(R.id.player_card_score_description_fifteen) TextView mScoreDescriptionFifteen;
    @BindView(R.id.player_card_score_description_sixteen) TextView mScoreDescriptionSixteen;
    @BindView(R.id.player_card_score_description_seventeen) TextView mScoreDescriptionSeventeen;
    @BindView(R.id.player_card_score_description_eighteen) TextView mScoreDescriptionEighteen;
    @BindView(R.id.player_card_score_description_nineteen) TextView mScoreDescriptionNineteen;
    @BindView(R.id.player_card_player_hint) ImageView mPlayerHint;
    @BindView(R.id.player_card_price_games_container) LinearLayout mPriceGamesContainer;

    /**
     * Source of market, image and hint state and target of click events; it may stay null, and
     * every use below checks for that and falls back to a default.
     */
    private PlayerViewHolderListener mListener;

    public PlayerViewHolder(final View itemView) {
        super(itemView);
        // Binding must happen here, before any setter reads the annotated fields; until then they
        // are null.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the name followed by one inline icon per scout event, in the order SG, G, GC, A, PP,
     * DP, CA, CV. For example a name "NAME" with G=2 and CA=1 becomes "NAME " then two goal icons
     * then one yellow card icon. A null scout, or one with all these counts at zero, returns just
     * the name with no trailing space.
     */
    private SpannableStringBuilder getNameWithScouts(final String name,
                                                     final ScoutBean scout) {
        SpannableStringBuilder nameWithScouts = new SpannableStringBuilder(name);

        if (scout != null) {
            // only the first icon is separated from the name by a space
            boolean needSpace = true;
            for (int i = 0; i < scout.getSG(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                // The builder returned by the helper replaces the local one, so the next icon is
                // added to the result of the previous one.
                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_sg, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getG(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_goal, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getGC(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_own_goal, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getA(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_set_up, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getPP(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_missed_penalty, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getDP(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_penalty_defense, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getCA(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_yellow_card, nameWithScouts);

                needSpace = false;
            }

            for (int i = 0; i < scout.getCV(); i++) {
                if (needSpace) {
                    nameWithScouts.append(" ");
                }

                nameWithScouts = Utils.insertImageToText(mName.getContext(),
                        R.drawable.ic_player_scout_red_card, nameWithScouts);

                needSpace = false;
            }
        }

        return nameWithScouts;
    }

    /**
     * Shows one line per non-zero scout count, counting `position` up from 1 so the lines fill
     * consecutive slots with no gaps. For example G=1 and CA=2 put the G line in slot one and the
     * CA line in slot two, whatever the order of the slot views in the layout. It relies on
     * bindData having hidden all slots first, since it only turns slots on.
     */
    private void handleScoreDescriptions(final ScoutBean scout) {
        int position = 0;

        if (scout != null) {
            if (scout.getG() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_g,
                        scout.getG(), ScoreMultiplier.G);
            }

            if (scout.getDP() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_dp,
                        scout.getDP(), ScoreMultiplier.DP);
            }

            if (scout.getA() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_a,
                        scout.getA(), ScoreMultiplier.A);
            }

            if (scout.getSG() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_sg,
                        scout.getSG(), ScoreMultiplier.SG);
            }

            if (scout.getFT() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_ft,
                        scout.getFT(), ScoreMultiplier.FT);
            }

            if (scout.getDS() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_ds,
                        scout.getDS(), ScoreMultiplier.DS);
            }

            if (scout.getFD() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_fd,
                        scout.getFD(), ScoreMultiplier.FD);
            }

            if (scout.getDE() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_de,
                        scout.getDE(), ScoreMultiplier.DE);
            }

            if (scout.getPS() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_ps,
                        scout.getPS(), ScoreMultiplier.PS);
            }

            if (scout.getFF() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_ff,
                        scout.getFF(), ScoreMultiplier.FF);
            }

            if (scout.getFS() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_fs,
                        scout.getFS(), ScoreMultiplier.FS);
            }

            if (scout.getI() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_i,
                        scout.getI(), ScoreMultiplier.I);
            }

            if (scout.getFC() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_fc,
                        scout.getFC(), ScoreMultiplier.FC);
            }

            if (scout.getCA() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_ca,
                        scout.getCA(), ScoreMultiplier.CA);
            }

            if (scout.getGS() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_gs,
                        scout.getGS(), ScoreMultiplier.GS);
            }

            if (scout.getPC() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_pc,
                        scout.getPC(), ScoreMultiplier.PC);
            }

            if (scout.getCV() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_cv,
                        scout.getCV(), ScoreMultiplier.CV);
            }

            if (scout.getGC() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_gc,
                        scout.getGC(), ScoreMultiplier.GC);
            }

            if (scout.getPP() > 0) {
                position++;
                setScoreDescription(position, R.plurals.player_card_score_description_pp,
                        scout.getPP(), ScoreMultiplier.PP);
            }
        }

        // No scout, or every count zero, still leaves one visible line with the default text, so
        // the expanded area is never empty.
        if (position == 0) {
            mScoreDescriptionOne.setText(
                    mScoreDescriptionOne.getResources().getString(R.string.player_card_score_default_description));

            mScoreDescriptionOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every non-null view in the array to GONE; a null array or null entries are skipped.
     */
    private void hideScoreDescriptions(final View[] textFields) {
        if (textFields != null) {
            for (final View textField : textFields) {
                if (textField != null) {
                    textField.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Negates the listener's answer, so with no listener images count as disabled and the photo
     * and shield fall back to their generic drawables.
     */
    private boolean isImagesDisabled() {
        return !(mListener != null ? mListener.isImagesEnabled() : false);
    }

    private boolean isMarketClosed() {
        return mListener != null ? mListener.isMarketClosed() : false;
    }

    /**
     * Asks by adapter position; RecyclerView returns NO_POSITION (-1) while the holder is not laid
     * out, and that value is passed on unchanged.
     */
    private boolean needToShowPlayerHint() {
        return mListener != null ? mListener.needToShowPlayerHint(getAdapterPosition()) : false;
    }

    /**
     * The index sent is the adapter position at tap time, not the position at bind time, so it
     * follows later inserts and removals.
     */
    private void notifyCardClicked() {
        if (mListener != null) {
            mListener.onCardClicked(getAdapterPosition());
        }
    }

    private void notifyGraphClicked() {
        if (mListener != null) {
            mListener.onGraphClicked(getAdapterPosition());
        }
    }

    /**
     * The divider and the grid always share one visibility, driven by the player's opened flag.
     */
    private void setBottomContainerVisibility(final boolean isExpanded) {
        if (isExpanded) {
            mDivider.setVisibility(View.VISIBLE);
            mBottomContainer.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the default locale, so digits follow device settings, for example 12 gives "12".
     */
    private void setGames(final int games) {
        mGames.setText(String.format(Locale.getDefault(), "%d",
                games));
    }

    /**
     * Scout icons only appear once the market is closed; while it is open the plain name is shown
     * so that a recycled holder loses its earlier icons.
     */
    private void setName(final String name, final ScoutBean scout) {
        if (isMarketClosed()) {
            final SpannableStringBuilder nameWithScouts = getNameWithScouts(name, scout);

            mName.setText(nameWithScouts);
        } else {
            mName.setText(name);
        }
    }

    /**
     * When images are enabled the FORMATO token in the URL is replaced with "220x220"; with no
     * URL, or with images off, a fixed local URL is loaded instead. Either way the same avatar
     * vector serves as placeholder while loading and as error image.
     */
    private void setPhoto(final String photoImageUrl) {
        final String imageScale = "220x220";
        final String finalUrl;

        if ((photoImageUrl != null) && !isImagesDisabled()) {
            finalUrl = photoImageUrl.replace("FORMATO", imageScale);
        } else {
            finalUrl = "http://localhost";
        }

        Picasso.with(mPhoto.getContext())
                .load(Uri.parse(finalUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(mPhoto.getResources(),
                        R.drawable.ic_player_avatar, null))
                .error(Objects.requireNonNull(VectorDrawableCompat.create(mPhoto.getResources(),
                        R.drawable.ic_player_avatar, null)))
                .into(mPhoto);
    }

    private void setPlayerHintVisibility() {
        if (needToShowPlayerHint()) {
            mPlayerHint.setVisibility(View.VISIBLE);
        } else {
            mPlayerHint.setVisibility(View.GONE);
        }
    }

    /**
     * A null position type is passed to the helper as is; bindData can produce null for an unknown
     * position id.
     */
    private void setPosition(final PlayerPositionType playerPosition) {
        mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(), playerPosition));
    }

    /**
     * Grouping and decimal marks follow the default locale, for example 1234.5 prints as
     * "1,234.50" in a US locale and "1.234,50" in a Brazilian one; a null price prints "null".
     */
    private void setPrice(final Double price) {
        mPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", price));
    }

    private void setPriceChange(final Double priceChange) {
        mPriceChange.setText(String.format(Locale.getDefault(), "%1$,.2f", priceChange));
    }

    /**
     * Zero, null and positive or negative change get three different colors; exactly 0.0 keeps the
     * normal color.
     */
    private void setPriceChangeTextColor(final Double priceChange) {
        int priceChangeTextColor = R.color.price_default_normal_text;

        if (priceChange != null) {
            if (priceChange > 0.0) {
                priceChangeTextColor = R.color.price_default_positive_text;
            } else if (priceChange < 0.0) {
                priceChangeTextColor = R.color.price_default_negative_text;
            }
        }

        mPriceChange.setTextColor(
                ContextCompat.getColor(mPriceChange.getContext(), priceChangeTextColor));
    }

    /**
     * Shared by the main score and the minimum evaluation fields; null shows "---" rather than a
     * number, otherwise two decimals with locale grouping.
     */
    private void setScore(final TextView textField, final Double score) {
        if (score == null) {
            textField.setText("---");
        } else {
            textField.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
        }
    }

    /**
     * Maps a 1-based slot number to its view, makes it visible and fills it with a plural string
     * given the count and the total points, multiplier times count. For example a count of 2 with
     * a multiplier of 8.0 passes 2 and 16.0 to the string. Slot numbers outside 1..19 leave
     * everything untouched. The multiplier must not be null, since it is unboxed for the product.
     */
    private void setScoreDescription(final int position,
                                     final int pluralResId,
                                     final int quantity,
                                     final Double multiplier) {
        TextView scoreDescription = null;

        if (position == 1) {
            scoreDescription = mScoreDescriptionOne;
        } else if (position == 2) {
            scoreDescription = mScoreDescriptionTwo;
        } else if (position == 3) {
            scoreDescription = mScoreDescriptionThree;
        } else if (position == 4) {
            scoreDescription = mScoreDescriptionFour;
        } else if (position == 5) {
            scoreDescription = mScoreDescriptionFive;
        } else if (position == 6) {
            scoreDescription = mScoreDescriptionSix;
        } else if (position == 7) {
            scoreDescription = mScoreDescriptionSeven;
        } else if (position == 8) {
            scoreDescription = mScoreDescriptionEight;
        } else if (position == 9) {
            scoreDescription = mScoreDescriptionNine;
        } else if (position == 10) {
            scoreDescription = mScoreDescriptionTen;
        } else if (position == 11) {
            scoreDescription = mScoreDescriptionEleven;
        } else if (position == 12) {
            scoreDescription = mScoreDescriptionTwelve;
        } else if (position == 13) {
            scoreDescription = mScoreDescriptionThirteen;
        } else if (position == 14) {
            scoreDescription = mScoreDescriptionFourteen;
        } else if (position == 15) {
            scoreDescription = mScoreDescriptionFifteen;
        } else if (position == 16) {
            scoreDescription = mScoreDescriptionSixteen;
        } else if (position == 17) {
            scoreDescription = mScoreDescriptionSeventeen;
        } else if (position == 18) {
            scoreDescription = mScoreDescriptionEighteen;
        } else if (position == 19) {
            scoreDescription = mScoreDescriptionNineteen;
        }

        if (scoreDescription != null) {
            scoreDescription.setVisibility(View.VISIBLE);

            Spanned multilineText;

            // The flag-taking fromHtml exists from API 24 (N); older devices use the one-argument
            // form, which gives the same legacy parsing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                multilineText = Html.fromHtml(
                        scoreDescription.getResources().getQuantityString(
                                pluralResId, quantity, quantity, multiplier * quantity),
                        Html.FROM_HTML_MODE_LEGACY);
            } else {
                //noinspection deprecation
                multilineText = Html.fromHtml(
                        scoreDescription.getResources().getQuantityString(pluralResId, quantity, quantity, multiplier * quantity));
            }

            scoreDescription.setText(multilineText);
        }
    }

    /**
     * Same three-way rule as the price change color: positive, negative, and zero or null each get
     * their own color.
     */
    private void setScoreTextColor(final TextView textField, final Double score) {
        int scoreTextColor = R.color.score_default_normal_text;

        if (score != null) {
            if (score > 0) {
                scoreTextColor = R.color.score_default_positive_text;
            } else if (score < 0) {
                scoreTextColor = R.color.score_default_negative_text;
            }
        }

        textField.setTextColor(
                ContextCompat.getColor(textField.getContext(), scoreTextColor));
    }

    /**
     * The score title shows only while the market is open, where the main score field holds the
     * average score.
     */
    private void setScoreTitleVisibility() {
        if (isMarketClosed()) {
            mScoreTitle.setVisibility(View.GONE);
        } else {
            mScoreTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A shield id of zero or below, or images switched off, falls back to the generic shield
     * drawable.
     */
    private void setTeamShield(final int teamId) {
        int teamShieldResourceId = UtilsTeamsData.getShieldResourceId(teamId);

        if ((teamShieldResourceId <= 0) || isImagesDisabled()) {
            teamShieldResourceId = R.drawable.ic_team_shield;
        }

        mTeamShield.setImageResource(teamShieldResourceId);
    }

    /**
     * Writes the whole card for one player; the nickname must not be null, as it is trimmed and
     * upper-cased before use. Coaches and unknown positions get a card that cannot be tapped and
     * has no hint, while any other position gets a fresh click listener and a hint set by the
     * listener. The closed-market branch shows the round score and disables the graph; the open
     * branch shows price, price change, minimum evaluation, games and average score and enables
     * the graph.
     */
    public void bindData(final PlayerBean player) {
        final PlayerPositionType playerPositionType =
                Utils.getPlayerPosition(itemView.getContext(), player.getPositionId());

        // Both the enabled and clickable flags and the click listener are reset here, since a
        // recycled holder may keep the state of a player bound earlier.
        if ((playerPositionType == null)
                || playerPositionType.equals(PlayerPositionType.COACH)) {
            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);

            mPlayerHint.setVisibility(View.GONE);
        } else {
            itemView.setClickable(true);
            itemView.setEnabled(true);
            itemView.setOnClickListener(new CardClickListener());

            setPlayerHintVisibility();
        }

        setPhoto(player.getPhotoUrl());

        setTeamShield(player.getTeamId());

        setName(player.getNickname().trim().toUpperCase(Locale.getDefault()),
                player.getScout());

        setPosition(playerPositionType);

        if (isMarketClosed()) {
            mPriceGamesContainer.setVisibility(View.GONE);

            // The round score is computed by the helper twice, once for the text and once for the
            // color.
            setScore(mScore, Utils.getPlayerScore(player));

            setScoreTextColor(mScore, Utils.getPlayerScore(player));

            // A disabled graph view no longer reports taps, so onGraphClick is not reached while
            // the market is closed.
            mGraph.setClickable(false);
            mGraph.setEnabled(false);
        } else {
            mPriceGamesContainer.setVisibility(View.VISIBLE);

            setPrice(player.getPrice());

            setPriceChange(player.getPriceChange());

            setPriceChangeTextColor(player.getPriceChange());

            setScore(mMinEvaluation, player.getMinValuation());
            setScoreTextColor(mMinEvaluation, player.getMinValuation());

            setGames(player.getGames());

            setScore(mScore, player.getAverageScore());
            setScoreTextColor(mScore, player.getAverageScore());

            mGraph.setClickable(true);
            mGraph.setEnabled(true);
        }

        setScoreTitleVisibility();

        setBottomContainerVisibility(player.isOpened());

        // Every slot must be hidden before handleScoreDescriptions runs; it only sets slots
        // visible, so lines left over from the earlier player would otherwise stay on screen.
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
                mScoreDescriptionNineteen});
        handleScoreDescriptions(player.getScout());
    }

    /**
     * ButterKnife wires this to the graph view during binding in the constructor.
     */
    @OnClick(R.id.player_card_graph)
    public void onGraphClick() {
        notifyGraphClicked();
    }

    /**
     * The container's layout params are cast to LinearLayout.LayoutParams, so the card container
     * must sit in a LinearLayout or this throws ClassCastException; the same holds for the other
     * three margin setters.
     */
    public void setContainerDefaultMarginBottom() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin =
                mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);

        // Setting the params again makes the view lay itself out with the new margin.
        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * Only the top margin changes; the bottom margin keeps whatever an earlier call set.
     */
    public void setContainerDefaultMarginTop() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin =
                mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);

        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * Uses the larger card_view_margin dimension instead of the small one, for cards that need
     * more space at the bottom.
     */
    public void setContainerLargeMarginBottom() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin =
                mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);

        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * Large top margin counterpart; the holder keeps no record of which margin it has, so each
     * bind must set the margins it needs.
     */
    public void setContainerLargeMarginTop() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin =
                mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);

        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * May be set before or after bindData, but values read during binding come from whichever
     * listener is set at that moment.
     */
    public void setListener(final PlayerViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * Created again on each bind of a tappable card and cleared for coach cards, so the card only
     * reacts to taps in the tappable state.
     */
    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            notifyCardClicked();
        }
    }

    /**
     * Contract the host implements: three queries read during binding and two callbacks fired on
     * taps, each given the holder's current adapter position.
     */
    public interface PlayerViewHolderListener {

        boolean isImagesEnabled();
        boolean isMarketClosed();
        boolean needToShowPlayerHint(final int position);

        void onCardClicked(final int position);
        void onGraphClicked(final int position);
    }
}
