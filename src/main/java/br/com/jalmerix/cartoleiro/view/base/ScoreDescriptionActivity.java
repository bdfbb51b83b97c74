/*
 * Base activity that shows a player's score breakdown as an overlay view inside its own layout. A
 * subclass calls initScoreDescriptionUI with a layout that holds the overlay views; until then the
 * show, hide and back-press paths do nothing of their own. Showing the overlay locks the
 * navigation drawer closed, clears all nineteen description lines, fills them in order from the
 * player's scout counts, and sets the title, the teams badge and the graph. Hiding it unlocks the
 * drawer. The teams badge and the graph each open another fragment through the inherited
 * openFragment and then hide the overlay, while the neutral button only hides it.
 */
package br.com.jalmerix.cartoleiro.view.base;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamManager;
import br.com.jalmerix.cartoleiro.util.ScoreMultiplier;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.player.PlayerTeamsFragment;
import br.com.jalmerix.cartoleiro.view.player.details.PlayerDetailsFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

public abstract class ScoreDescriptionActivity extends BaseActivity {

    /**
     * Null until initScoreDescriptionUI runs; every public entry point checks it before use.
     */
    private BaseUI mUI;

    /**
     * Binds the overlay views found under view; calling it again replaces the earlier binding with
     * a new one.
     */
    protected void initScoreDescriptionUI(View view) {
        mUI = new BaseUI(view);
    }

    @Override
    public void onBackPressed() {
        // Back is passed on only while the overlay is not visible, so a visible overlay swallows
        // the press rather than closing. While mUI is still null the press is swallowed too.
        if (mUI != null && !mUI.isShowingScoreDescriptionView()) {
            try {
                // An IllegalStateException thrown by the superclass back handling is dropped, so
                // the press then has no effect instead of ending the activity with a crash.
                super.onBackPressed();
            } catch (IllegalStateException ignore) { }
        }
    }

    /**
     * Calling this while the overlay is already hidden just unlocks the drawer again and leaves
     * the view GONE.
     */
    public void toHideScoreDescriptionView() {
        if (mUI != null) mUI.toHideScoreDescriptionViewState();
    }

    public void toShowScoreDescriptionView(PlayerBean playerBean, int playerTeams, boolean isLeague, boolean showGraph) {
        // A null playerBean leaves the overlay untouched. A negative playerTeams hides the teams
        // badge, and showGraph controls whether the graph icon appears.
        if (mUI != null && playerBean != null)
            mUI.toNormalScoreDescriptionViewState(playerBean, playerTeams, isLeague, showGraph);
        // The event is logged with no parameters on every call, even when mUI or playerBean is
        // null and nothing is shown.
        CartoleiroApplication.getInstance().logEvent("score_description", null);
    }

    @SuppressWarnings("WeakerAccess")
    class BaseUI {

        @BindView(R.id.score_description_view_container) View mScoreDescriptionView;
        @BindView(R.id.score_description_view_inside_container_title) TextView mScoreDescriptionTitle;
        @BindView(R.id.score_description_view_teams_container) RelativeLayout mPlayerTeamsContainer;
        @BindView(R.id.score_description_view_inside_container_teams_container_image) ImageView mPlayerTeamsImage;
        @BindView(R.id.score_description_view_inside_container_teams_container_teams) TextView mPlayerTeams;
        @BindView(R.id.score_description_view_graph) ImageView mGraph;
        /**
         * The nineteen description slots each hold one line. They are filled starting from One, so
         * a slot's position reflects how many earlier scout checks matched, not a fixed scout
         * kind.
         */
        @BindView(R.id.score_description_view_score_description_one) TextView mScoreDescriptionOne;
        @BindView(R.id.score_description_view_score_description_two) TextView mScoreDescriptionTwo;
        @BindView(R.id.score_description_view_score_description_three) TextView mScoreDescriptionThree;
        @BindView(R.id.score_description_view_score_description_four) TextView mScoreDescriptionFour;
        @BindView(R.id.score_description_view_score_description_five) TextView mScoreDescriptionFive;
        @BindView(R.id.score_description_view_score_description_six) TextView mScoreDescriptionSix;
        @BindView(R.id.score_description_view_score_description_seven) TextView mScoreDescriptionSeven;
        @BindView(R.id.score_description_view_score_description_eight) TextView mScoreDescriptionEight;
        @BindView(R.id.score_description_view_score_description_nine) TextView mScoreDescriptionNine;
        @BindView(R.id.score_description_view_score_description_ten) TextView mScoreDescriptionTen;
        @BindView(R.id.score_description_view_score_description_eleven) TextView mScoreDescriptionEleven;
        @BindView(R.id.score_description_view_score_description_twelve) TextView mScoreDescriptionTwelve;
        @BindView(R.id.score_description_view_score_description_thirteen) TextView mScoreDescriptionThirteen;
        @BindView(R.id.score_description_view_score_description_fourteen) TextView mScoreDescriptionFourteen;
        @BindView(R.id.score_description_view_score_description_fifteen) TextView mScoreDescriptionFifteen;
        @BindView(R.id.score_description_view_score_description_sixteen) TextView mScoreDescriptionSixteen;
        @BindView(R.id.score_description_view_score_description_seventeen) TextView mScoreDescriptionSeventeen;
        @BindView(R.id.score_description_view_score_description_eighteen) TextView mScoreDescriptionEighteen;
        @BindView(R.id.score_description_view_score_description_nineteen) TextView mScoreDescriptionNineteen;
        @BindView(R.id.score_description_view_inside_container_buttons_container_neutral_button) TextView mNeutralButton;

        BaseUI(View view) {
            // Binding must come before setupUI, which reads mNeutralButton; a missing view id
            // makes this bind throw.
            ButterKnife.bind(this, view);
            setupUI();
        }

        /**
         * Builds the title as the name, one space, then icons for eight scout kinds in a fixed
         * order. insertImageToText is called once per unit of each count, and the builder it
         * returns replaces nameWithScouts each time. For example, counts of 2 and 1 for the first
         * two kinds make two calls with the first drawable and one with the second. A null
         * scoutBean, or all eight counts at zero, returns the plain name with no trailing space.
         */
        private SpannableStringBuilder getNameWithScouts(String name, ScoutBean scoutBean) {
            SpannableStringBuilder nameWithScouts = new SpannableStringBuilder(name);
            if (scoutBean != null) {
                // A single space separates the name from the first scout icon
                boolean hasAppendedSpace = false;
                // Each of the eight loops follows the same pattern: whichever loop runs first
                // appends the single space, then every pass adds one icon. A zero or negative
                // count runs no passes.
                for (int i = 0; i < scoutBean.getSG(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    // The context comes from the title view, so this relies on the binding being
                    // in place.
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_sg,
                            nameWithScouts);
                }
                for (int i = 0; i < scoutBean.getG(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_goal,
                            nameWithScouts);
                }
                for (int i = 0; i < scoutBean.getGC(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_own_goal,
                            nameWithScouts);
                }
                for (int i = 0; i < scoutBean.getA(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_set_up,
                            nameWithScouts);
                }
                for (int i = 0; i < scoutBean.getPP(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_missed_penalty,
                            nameWithScouts);
                }
                for (int i = 0; i < scoutBean.getDP(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_penalty_defense,
                            nameWithScouts);
                }
                for (int i = 0; i < scoutBean.getCA(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_yellow_card,
                            nameWithScouts);
                }
                // Red-card icons come last, after yellow cards, which fixes their position at the
                // end of the title.
                for (int i = 0; i < scoutBean.getCV(); i++) {
                    if (!hasAppendedSpace) {
                        nameWithScouts.append(" ");
                        hasAppendedSpace = true;
                    }
                    nameWithScouts = Utils.insertImageToText(mScoreDescriptionTitle.getContext(),
                            R.drawable.ic_player_scout_red_card,
                            nameWithScouts);
                }
            }
            return nameWithScouts;
        }

        /**
         * Writes one line per scout kind with a positive count into the next free slot. Nineteen
         * kinds are checked in a fixed order and there are nineteen slots, so a slot is always
         * available. For example, if only A and CA are positive, A's line goes to slot One, CA's
         * to slot Two, and the rest stay as the caller left them. If scoutBean is null or no count
         * is positive, slot One shows the default description instead. This method only makes
         * slots visible; hiding stale ones is the caller's job.
         */
        private void handleScoreDescriptions(ScoutBean scoutBean) {
            // Counts the lines written so far and also serves as the 1-based slot number for the
            // next one.
            int descriptionAmount = 0;
            if (scoutBean != null) {
                if (scoutBean.getG() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_g,
                            scoutBean.getG(),
                            ScoreMultiplier.G);
                }
                if (scoutBean.getDP() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_dp,
                            scoutBean.getDP(),
                            ScoreMultiplier.DP);
                }
                if (scoutBean.getA() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_a,
                            scoutBean.getA(),
                            ScoreMultiplier.A);
                }
                if (scoutBean.getSG() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_sg,
                            scoutBean.getSG(),
                            ScoreMultiplier.SG);
                }
                if (scoutBean.getFT() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_ft,
                            scoutBean.getFT(),
                            ScoreMultiplier.FT);
                }
                if (scoutBean.getDS() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_ds,
                            scoutBean.getDS(),
                            ScoreMultiplier.DS);
                }
                if (scoutBean.getFD() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_fd,
                            scoutBean.getFD(),
                            ScoreMultiplier.FD);
                }
                if (scoutBean.getDE() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_de,
                            scoutBean.getDE(),
                            ScoreMultiplier.DE);
                }
                // The order of these checks decides the order of lines on screen; moving a check
                // moves its line.
                if (scoutBean.getPS() > 0) {
                    descriptionAmount++;
                    setScoreDescription(descriptionAmount,
                            R.plurals.player_card_score_description_ps,
                            scoutBean.getPS(),
                            ScoreMultiplier.PS);
                }
                if (scoutBean.getFF() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_ff,
                            scoutBean.getFF(),
                            ScoreMultiplier.FF);
                }
                if (scoutBean.getFS() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_fs,
                            scoutBean.getFS(),
                            ScoreMultiplier.FS);
                }
                if (scoutBean.getI() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_i,
                            scoutBean.getI(),
                            ScoreMultiplier.I);
                }
                if (scoutBean.getFC() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_fc,
                            scoutBean.getFC(),
                            ScoreMultiplier.FC);
                }
                if (scoutBean.getCA() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_ca,
                            scoutBean.getCA(),
                            ScoreMultiplier.CA);
                }
                if (scoutBean.getGS() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_gs,
                            scoutBean.getGS(),
                            ScoreMultiplier.GS);
                }
                if (scoutBean.getPC() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_pc,
                            scoutBean.getPC(),
                            ScoreMultiplier.PC);
                }
                if (scoutBean.getCV() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_cv,
                            scoutBean.getCV(),
                            ScoreMultiplier.CV);
                }
                if (scoutBean.getGC() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_gc,
                            scoutBean.getGC(),
                            ScoreMultiplier.GC);
                }
                if (scoutBean.getPP() > 0) {
                    descriptionAmount++;
                    setScoreDescription(
                            descriptionAmount,
                            R.plurals.player_card_score_description_pp,
                            scoutBean.getPP(),
                            ScoreMultiplier.PP);
                }
            }
            // Slot One is reused for the fallback because nothing was written to it.
            if (descriptionAmount == 0) {
                mScoreDescriptionOne.setText(
                        mScoreDescriptionOne.getResources().getString(
                                R.string.player_card_score_default_description));
                mScoreDescriptionOne.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A null array and null entries are skipped; every other view is set to GONE so it takes
         * no layout space.
         */
        private void hideScoreDescriptions(View[] padDescriptions) {
            if (padDescriptions != null) for (View view : padDescriptions) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Both INVISIBLE and GONE count as not showing; only VISIBLE returns true.
         */
        private boolean isShowingScoreDescriptionView() {
            return mScoreDescriptionView.getVisibility() == View.VISIBLE;
        }

        /**
         * Maps the 1-based slot number to a TextView; a number outside 1 to 19 selects no view and
         * the call does nothing. The text is the plural resource res chosen by limitAt, formatted
         * with limitAt and limitAt times multiplier, then parsed as HTML. For example, a count of
         * 2 with a multiplier of 1.5 selects the plural form for 2 and formats it with 2 and 3.0.
         * multiplier must be non-null, since it is unboxed for the product.
         */
        private void setScoreDescription(int descriptionAmount, int res, int limitAt, Double multiplier) {
            TextView scoreDescription = null;
            if (descriptionAmount == 1) {
                scoreDescription = mScoreDescriptionOne;
            } else if (descriptionAmount == 2) {
                scoreDescription = mScoreDescriptionTwo;
            } else if (descriptionAmount == 3) {
                scoreDescription = mScoreDescriptionThree;
            } else if (descriptionAmount == 4) {
                scoreDescription = mScoreDescriptionFour;
            } else if (descriptionAmount == 5) {
                scoreDescription = mScoreDescriptionFive;
            } else if (descriptionAmount == 6) {
                scoreDescription = mScoreDescriptionSix;
            } else if (descriptionAmount == 7) {
                scoreDescription = mScoreDescriptionSeven;
            } else if (descriptionAmount == 8) {
                scoreDescription = mScoreDescriptionEight;
            } else if (descriptionAmount == 9) {
                scoreDescription = mScoreDescriptionNine;
            } else if (descriptionAmount == 10) {
                scoreDescription = mScoreDescriptionTen;
            } else if (descriptionAmount == 11) {
                scoreDescription = mScoreDescriptionEleven;
            } else if (descriptionAmount == 12) {
                scoreDescription = mScoreDescriptionTwelve;
            } else if (descriptionAmount == 13) {
                scoreDescription = mScoreDescriptionThirteen;
            } else if (descriptionAmount == 14) {
                scoreDescription = mScoreDescriptionFourteen;
            } else if (descriptionAmount == 15) {
                scoreDescription = mScoreDescriptionFifteen;
            } else if (descriptionAmount == 16) {
                scoreDescription = mScoreDescriptionSixteen;
            } else if (descriptionAmount == 17) {
                scoreDescription = mScoreDescriptionSeventeen;
            } else if (descriptionAmount == 18) {
                scoreDescription = mScoreDescriptionEighteen;
            } else if (descriptionAmount == 19) {
                scoreDescription = mScoreDescriptionNineteen;
            }
            // Visibility is set before the text, so the slot appears even if the resource produces
            // an empty string.
            if (scoreDescription != null) {
                scoreDescription.setVisibility(View.VISIBLE);
                // From API 24 the fromHtml form that takes a flag is used with the legacy mode;
                // older versions have only the single-argument form, which parses in the legacy
                // way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    scoreDescription.setText(
                            Html.fromHtml(scoreDescription.getResources().getQuantityString(
                                    res,
                                    limitAt,
                                    limitAt,
                                    limitAt * multiplier), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    scoreDescription.setText(
                            Html.fromHtml(scoreDescription.getResources().getQuantityString(
                                    res,
                                    limitAt,
                                    limitAt,
                                    limitAt * multiplier)));
                }
            }
        }

        private void setupUI() {
            // The neutral button's only effect is to hide the overlay.
            mNeutralButton.setOnClickListener(new ScoreDescriptionNeutralButtonClickListener());
        }

        /**
         * Unlocks the drawer that the show path locked. The description lines and title keep their
         * content until the next show.
         */
        private void toHideScoreDescriptionViewState() {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mScoreDescriptionView.setVisibility(View.GONE);
        }

        /**
         * Order matters here: every slot is hidden before handleScoreDescriptions fills from slot
         * One, so lines left over from an earlier player with more scouts do not stay visible. The
         * container is made visible only at the end, after all its content is set.
         */
        private void toNormalScoreDescriptionViewState(PlayerBean playerBean, int playerTeams, boolean isLeague, boolean showGraph) {
            // The drawer stays locked closed for as long as the overlay shows; hiding the overlay
            // unlocks it.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Lists the slots from One to Nineteen for the bulk hide; it must include every slot
            // that setScoreDescription can fill.
            View[] padDescriptions = {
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
            };
            hideScoreDescriptions(padDescriptions);
            handleScoreDescriptions(playerBean.getScout());
            // A negative team count or a bench player hides the teams badge and disables its image
            // so it cannot receive clicks. Otherwise the badge shows the count, and a click opens
            // the teams list for this player.
            if (playerTeams < 0 || playerBean.isBench()) {
                mPlayerTeamsContainer.setVisibility(View.GONE);
                mPlayerTeamsImage.setClickable(false);
                mPlayerTeamsImage.setEnabled(false);
            } else {
                mPlayerTeamsContainer.setVisibility(View.VISIBLE);
                mPlayerTeamsImage.setClickable(true);
                mPlayerTeamsImage.setEnabled(true);
                mPlayerTeamsImage.setOnClickListener(
                        new PlayerTeamsImageClickListener(playerBean, isLeague));
                // Formatted with the default locale, so the digits follow the device settings.
                mPlayerTeams.setText(String.format(Locale.getDefault(), "%d", playerTeams));
            }
            if (showGraph) {
                mGraph.setVisibility(View.VISIBLE);
                // A new listener is attached on each show, so a click acts on the player shown at
                // that moment.
                mGraph.setOnClickListener(new GraphClickListener(playerBean));
                mGraph.setClickable(true);
                mGraph.setEnabled(true);
            } else {
                mGraph.setVisibility(View.GONE);
                mGraph.setClickable(false);
                mGraph.setEnabled(false);
            }
            // Scout icons are added to the title only while the market is closed; otherwise only
            // the trimmed nickname shows. Both branches call trim, so getNickname must return
            // non-null.
            if (Utils.isMarketClosed(mScoreDescriptionTitle.getContext())) {
                SpannableStringBuilder nameWithScouts =
                        getNameWithScouts(playerBean.getNickname().trim(), playerBean.getScout());
                mScoreDescriptionTitle.setText(nameWithScouts);
            } else {
                mScoreDescriptionTitle.setText(playerBean.getNickname().trim());
            }
            // Making the container visible is what isShowingScoreDescriptionView checks, so back
            // presses are swallowed from this point on.
            mScoreDescriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captures the player and mode when the overlay is filled, so a later click uses the player
     * that was shown.
     */
    private class PlayerTeamsImageClickListener implements View.OnClickListener {

        private final boolean mIsLeague;
        private final PlayerBean mPlayerBean;

        PlayerTeamsImageClickListener(PlayerBean playerBean, boolean isLeague) {
            mPlayerBean = playerBean;
            mIsLeague = isLeague;
        }

        @Override
        public void onClick(View view) {
            Bundle playerTeamsBundle = new Bundle();
            // putSerializable requires PlayerBean to be Serializable; the same key is used by the
            // graph listener.
            playerTeamsBundle.putSerializable("PLAYER_EXTRA", mPlayerBean);
            if (mIsLeague) {
                playerTeamsBundle.putBoolean(
                        "NO_CAPTAIN_EXTRA",
                        LeagueTeamManager.getInstance().withoutCaptain());
            } else {
                playerTeamsBundle.putBoolean(
                        "NO_CAPTAIN_EXTRA",
                        TeamManager.getInstance().withoutCaptain());
                playerTeamsBundle.putBoolean("PLAYER_TEAMS_IS_FAVORITE_TEAMS_EXTRA", true);
            }
            Fragment playerTeamsFragment = new PlayerTeamsFragment();
            playerTeamsFragment.setArguments(playerTeamsBundle);
            // The second argument is false here and in the graph listener.
            openFragment(playerTeamsFragment, false);
            toHideScoreDescriptionView();
        }
    }

    private class GraphClickListener implements View.OnClickListener {

        private final PlayerBean mPlayerBean;

        GraphClickListener(PlayerBean playerBean) {
            mPlayerBean = playerBean;
        }

        @Override
        public void onClick(View view) {
            Bundle playerDetailsBundle = new Bundle();
            playerDetailsBundle.putSerializable("PLAYER_EXTRA", mPlayerBean);
            Fragment playerDetailsFragment = new PlayerDetailsFragment();
            playerDetailsFragment.setArguments(playerDetailsBundle);
            openFragment(playerDetailsFragment, false);
            toHideScoreDescriptionView();
        }
    }

    private class ScoreDescriptionNeutralButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            toHideScoreDescriptionView();
        }
    }
}
