/*
 * Shows one player's details screen from a PlayerBean passed in the arguments under
 * "PLAYER_EXTRA". The fragment asks the PlayerDetailsManager singleton for that player's details
 * by id, and the success or error callback switches the inner UI helper between its loading,
 * content and error views. On success the UI fills the header views from the PlayerBean, draws
 * price and score bar charts from the manager's PlayerDetailsBean, and lists each nonzero scout
 * count in up to nineteen text slots. mStateMachine holds PLAYER_DETAILS while a request is due or
 * running and becomes null once a result arrives, so a later resume fetches again only if no
 * result came in. mPaused and the back stack listener pause and resume the screen when fragments
 * are pushed above it or popped off it.
 */
package br.com.jalmerix.cartoleiro.view.player.details;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.player.details.PlayerDetailsBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.player.details.PlayerDetailsManager;
import br.com.jalmerix.cartoleiro.util.ScoreMultiplier;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressWarnings("unused")
public class PlayerDetailsFragment extends BaseFragment implements PlayerDetailsManager.PlayerDetailsManagerListener {
    private static final String LOG_TAG = PlayerDetailsFragment.class.getSimpleName();

    /**
     * Has a single state. A non-null mStateMachine means a details request was started and has not
     * yet answered, so checkStateMachine restarts it on resume.
     */
    private enum StateMachine {
        PLAYER_DETAILS
    }

    /**
     * Back stack depth at the previous change. It is compared with the new depth to tell a push
     * from a pop.
     */
    private int mLastBackStackCount;
    private StateMachine mStateMachine = StateMachine.PLAYER_DETAILS;
    private Typeface mTypeface;
    /**
     * mPaused keeps onPause from detaching the manager twice and tells the back stack listener
     * that a resume is owed. mOnlyNegativeValues is set to true before each chart is built,
     * cleared by generateData as soon as any value is zero or positive, and then read by
     * setupChart.
     */
    private boolean mPaused, mOnlyNegativeValues;

    @BindView(R.id.player_details_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.player_details_fragment_scroll_container) ScrollView mScrollContainer;
    @BindView(R.id.player_details_fragment_error_container) LinearLayout mPlayerDetailsErrorContainer;
    @BindView(R.id.player_details_fragment_photo) ImageView mPhoto;
    @BindView(R.id.player_details_fragment_name) TextView mName;
    @BindView(R.id.player_details_fragment_games) TextView mGames;
    @BindView(R.id.player_details_fragment_score) TextView mScore;
    @BindView(R.id.player_details_fragment_average_score) TextView mAverageScore;
    @BindView(R.id.player_details_fragment_card_min_evaluation) TextView mMinEvaluation;
    @BindView(R.id.player_details_fragment_team_shield) ImageView mTeamShield;
    @BindView(R.id.player_details_fragment_status) ImageView mStatus;
    @BindView(R.id.player_details_fragment_position) TextView mPosition;
    @BindView(R.id.player_details_fragment_prices_chart) BarChart mPricesChart;
    @BindView(R.id.player_details_fragment_scores_chart) BarChart mScoresChart;

    /**
     * The slots are filled in order by handleScoreDescriptions. setScoreDescription maps index 1
     * to One, up through 19 to Nineteen.
     */
    @BindView(R.id.player_details_fragment_score_description_one) TextView mScoreDescriptionOne;
    @BindView(R.id.player_details_fragment_score_description_two) TextView mScoreDescriptionTwo;
    @BindView(R.id.player_details_fragment_score_description_three) TextView mScoreDescriptionThree;
    @BindView(R.id.player_details_fragment_score_description_four) TextView mScoreDescriptionFour;
    @BindView(R.id.player_details_fragment_score_description_five) TextView mScoreDescriptionFive;
    @BindView(R.id.player_details_fragment_score_description_six) TextView mScoreDescriptionSix;
    @BindView(R.id.player_details_fragment_score_description_seven) TextView mScoreDescriptionSeven;
    @BindView(R.id.player_details_fragment_score_description_eight) TextView mScoreDescriptionEight;
    @BindView(R.id.player_details_fragment_score_description_nine) TextView mScoreDescriptionNine;
    @BindView(R.id.player_details_fragment_score_description_ten) TextView mScoreDescriptionTen;
    @BindView(R.id.player_details_fragment_score_description_eleven) TextView mScoreDescriptionEleven;
    @BindView(R.id.player_details_fragment_score_description_twelve) TextView mScoreDescriptionTwelve;
    @BindView(R.id.player_details_fragment_score_description_thirteen) TextView mScoreDescriptionThirteen;
    @BindView(R.id.player_details_fragment_score_description_fourteen) TextView mScoreDescriptionFourteen;
    @BindView(R.id.player_details_fragment_score_description_fifteen) TextView mScoreDescriptionFifteen;
    @BindView(R.id.player_details_fragment_score_description_sixteen) TextView mScoreDescriptionSixteen;
    @BindView(R.id.player_details_fragment_score_description_seventeen) TextView mScoreDescriptionSeventeen;
    @BindView(R.id.player_details_fragment_score_description_eighteen) TextView mScoreDescriptionEighteen;
    @BindView(R.id.player_details_fragment_score_description_nineteen) TextView mScoreDescriptionNineteen;

    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    private Unbinder mUnbinder;

    /**
     * Created in onCreateView. The callbacks check it for null because they can run before a view
     * exists.
     */
    private UI mUI;

    @Override
    protected Bundle getAnalyticsBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", "player-details");

        return bundle;
    }

    /**
     * Handles lifecycle for changes that Android does not report to this fragment. If the stack
     * shrinks while this fragment is paused and at least two entries remain, a fragment above it
     * was popped, so it resumes by hand; for example, last 3, now 2, paused calls onResume. If the
     * stack grows from 2 to 3 or from 3 to 4, a fragment was pushed on top, so it pauses. The
     * depth is recorded in every case.
     */
    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        if (backStackEntryCount >= 2 && mPaused && backStackEntryCount < mLastBackStackCount) {
            mPaused = false;
            onResume();
        }
        else if ((backStackEntryCount == 3 && mLastBackStackCount == 2) || (backStackEntryCount == 4 && mLastBackStackCount == 3)) {
            onPause();
        }

        mLastBackStackCount = backStackEntryCount;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_details_fragment, container, false);

        // Views must be bound before the UI helper touches them.
        mUnbinder = ButterKnife.bind(this, rootView);

        mUI = new UI();
        // The screen starts with only the spinner showing until a callback arrives.
        mUI.toLoadindState();

        Context context = getActivity();
        if (context != null) {
            // If the asset fails to load, the exception is swallowed and mTypeface stays null. The
            // charts then keep the library's default font.
            try {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "roboto_slab_regular.ttf");
            } catch (Exception ignored) {

            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With fewer than two back stack entries, resuming leaves the title, back button and
        // request untouched.
        int backStackCount = getBackStackEntryCount();
        if (backStackCount >= 2) {
            setActivityTitle();
            showToolbarBackButton();
            // Restarts the details request only if no result has arrived since the last start.
            checkStateMachine();
            mPaused = false;
        }
    }

    @Override
    public void onPause() {
        // Only the first pause detaches the listener and stops the request. A second pause, from
        // both the back stack listener and the lifecycle, does nothing more.
        if (!mPaused) {
            PlayerDetailsManager.getInstance().removeListener();
            PlayerDetailsManager.getInstance().stopPlayersDetails();
        }

        mPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null)
            mUnbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onPlayerDetailsSuccess() {
        // Clearing the state keeps later resumes from fetching again. A retry goes through
        // loadData, which sets the state again.
        mStateMachine = null;

        // The player is read again from the arguments. A missing PlayerBean shows the error view
        // even though the fetch succeeded. If the arguments or the UI are null, the view is left
        // in its current state.
        final Bundle bundle = getArguments();
        if (bundle != null && mUI != null) {
            final PlayerBean playerBean = (PlayerBean) bundle.getSerializable("PLAYER_EXTRA");
            if (playerBean != null) {
                mUI.updateUI(playerBean);
                mUI.toNormalState();
            }
            else {
                mUI.toPlayerDetailsErrorState();
            }
        }
    }

    @Override
    public void onPlayerDetailsError() {
        mStateMachine = null;

        if (mUI != null)
            mUI.toPlayerDetailsErrorState();
    }

    @OnClick(R.id.player_details_fragment_button_retry)
    public void onPlayerDetailsErrorButtonClick() {
        // Shows the spinner again and restarts the fetch, whatever the current state is.
        loadData();
    }

    /**
     * Restarts the fetch only while a request is pending, for example after onPause stopped it
     * before it answered.
     */
    private void checkStateMachine() {
        if (mStateMachine != null && mStateMachine == StateMachine.PLAYER_DETAILS)
            startPlayerDetailsState();
    }

    private void loadData() {
        if (mUI != null)
            mUI.toLoadindState();

        startPlayerDetailsState();
    }

    /**
     * The title is the trimmed nickname. The string resource is used when there are no arguments
     * or no PlayerBean.
     */
    private void setActivityTitle() {
        String title = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            PlayerBean playerBean = (PlayerBean) bundle.getSerializable("PLAYER_EXTRA");
            if (playerBean != null)
                title = playerBean.getNickname().trim();
        }

        if (title == null)
            title = getString(R.string.player_details_fragment_empty_title);

        changeActivityTitle(title);
    }

    /**
     * The state is set before requesting, so a request cut off by a pause is restarted on the next
     * resume. Without a PlayerBean no request is made and the screen stays in its loading state.
     */
    private void startPlayerDetailsState() {
        mStateMachine = StateMachine.PLAYER_DETAILS;

        Bundle bundle = getArguments();
        if (bundle != null) {
            PlayerBean playerBean = (PlayerBean) bundle.getSerializable("PLAYER_EXTRA");
            if (playerBean != null) {
                PlayerDetailsManager.getInstance().setListener(this);
                PlayerDetailsManager.getInstance().getPlayerDetails(playerBean.getId());
            }
        }
    }

    /**
     * Formats chart bar labels with grouping and at most one decimal, trailing zeros dropped. For
     * example, 12345.67 becomes "12,345.7" and -3.0 becomes "-3" under default locale symbols.
     */
    private static final class CustomValueFormatter extends ValueFormatter {
        private final DecimalFormat mFormat;

        CustomValueFormatter() {
            mFormat = new DecimalFormat("###,###.#");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Inner class, so it can reach the bound views, mTypeface, mOnlyNegativeValues and the
     * fragment's resources. Each of the three state methods leaves exactly one of the scroll
     * container, error container and progress bar visible.
     */
    private class UI {

        private void toLoadindState() {
            mScrollContainer.setVisibility(View.GONE);
            mPlayerDetailsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toNormalState() {
            mScrollContainer.setVisibility(View.VISIBLE);
            mPlayerDetailsErrorContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        private void toPlayerDetailsErrorState() {
            mScrollContainer.setVisibility(View.GONE);
            mPlayerDetailsErrorContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        /**
         * Status and position are set only while a context is attached. The charts are drawn only
         * when the manager holds a PlayerDetailsBean. All description slots are hidden before
         * being refilled, so slots from an earlier fill do not stay visible.
         */
        private void updateUI(PlayerBean playerBean) {
            setPhoto(playerBean.getPhotoUrl());
            setTeamShield(playerBean.getTeamId());
            setName(playerBean.getNickname().trim().toUpperCase(Locale.getDefault()));
            setScore(mScore, playerBean.getScore());
            setScoreTextColor(mScore, playerBean.getScore());
            setScore(mAverageScore, playerBean.getAverageScore());
            setScoreTextColor(mAverageScore, playerBean.getAverageScore());
            setScore(mMinEvaluation, playerBean.getMinValuation());
            setScoreTextColor(mMinEvaluation, playerBean.getMinValuation());

            setGames(playerBean.getGames());

            Context activity = getContext();
            if (activity != null) {
                setStatus(Utils.getPlayerStatus(activity, playerBean.getStatusId()));
                setPosition(Utils.getPlayerPosition(activity, playerBean.getPositionId()));
            }

            PlayerDetailsBean playerDetailsBean = PlayerDetailsManager.getInstance().getPlayerDetailsBean();
            if (playerDetailsBean != null) {
                // The flag must be reset before each chart, because generateData can only clear
                // it. Otherwise the second chart would inherit the first chart's result.
                mOnlyNegativeValues = true;
                setupChart(mPricesChart, playerDetailsBean.getPricesList(), playerDetailsBean.getRoundsList(), getString(R.string.player_details_fragment_prices_chart_title));

                mOnlyNegativeValues = true;
                setupChart(mScoresChart, playerDetailsBean.getScoresList(), playerDetailsBean.getRoundsList(), getString(R.string.player_details_fragment_scores_chart_title));
            }

            View[] scoreDescriptionViews = new View[] {mScoreDescriptionOne, mScoreDescriptionTwo, mScoreDescriptionThree,
                    mScoreDescriptionFour, mScoreDescriptionFive, mScoreDescriptionSix, mScoreDescriptionSeven, mScoreDescriptionEight,
                    mScoreDescriptionNine, mScoreDescriptionTen, mScoreDescriptionEleven, mScoreDescriptionTwelve, mScoreDescriptionThirteen,
                    mScoreDescriptionFourteen, mScoreDescriptionFifteen, mScoreDescriptionSixteen, mScoreDescriptionSeventeen,
                    mScoreDescriptionEighteen, mScoreDescriptionNineteen};

            hideScoreDescriptions(scoreDescriptionViews);
            handleScoreDescriptions(playerBean.getScout());
        }

        private void hideScoreDescriptions(View[] views) {
            if (views != null) {
                for (View view : views) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * With no URL, or with images turned off, it loads a fixed local address instead of the
         * photo, so the avatar vector used as placeholder and error image is what ends up shown.
         * Otherwise the "FORMATO" token in the URL is replaced with the size "220x220". resize
         * with onlyScaleDown shrinks only images larger than 1024 pixels and never enlarges
         * smaller ones.
         */
        private void setPhoto(String photoUrl) {
            String url;
            if (photoUrl == null || !Utils.isImagesEnabled())
                url = "http://localhost";
            else
                url = photoUrl.replace("FORMATO", "220x220");

            Picasso.with(mPhoto.getContext()).load(Uri.parse(url))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null))
                    .error(Objects.requireNonNull(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null)))
                    .into(mPhoto);
        }

        /**
         * Falls back to the generic shield when the team has no resource (id 0 or less) or when
         * images are turned off.
         */
        private void setTeamShield(int teamId) {
            int resourceId = UtilsTeamsData.getShieldResourceId(teamId);
            if (resourceId <= 0 || !Utils.isImagesEnabled())
                resourceId = R.drawable.ic_team_shield;

            mTeamShield.setImageResource(resourceId);
        }

        private void setName(String name) {
            mName.setText(name);
        }

        /**
         * A status without a drawable hides the icon with INVISIBLE, so the icon keeps its space
         * in the layout.
         */
        private void setStatus(PlayerStatusType playerStatusType) {
            int resourceId = Utils.getPlayerStatusDrawableId(playerStatusType);
            if (resourceId > 0) {
                mStatus.setImageDrawable(VectorDrawableCompat.create(mStatus.getResources(), resourceId, null));
                mStatus.setVisibility(View.VISIBLE);
            }
            else {
                mStatus.setVisibility(View.INVISIBLE);
            }
        }

        private void setPosition(PlayerPositionType playerPositionType) {
            mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(), playerPositionType));
        }

        private void setGames(int games) {
            // Uses the default locale, so the digits follow the device's number style.
            final String text = String.format(Locale.getDefault(), "%d", games);
            mGames.setText(text);
        }

        /**
         * A null score shows "---". Otherwise it shows two decimals with grouping, for example
         * 1234.5 becomes "1,234.50" in an English locale.
         */
        private void setScore(TextView textView, Double score) {
            String text;
            if (score == null)
                text = "---";
            else
                text = String.format(Locale.getDefault(), "%1$,.2f", score);

            textView.setText(text);
        }

        /**
         * Null and zero keep the normal color; only strictly positive or strictly negative scores
         * change it.
         */
        private void setScoreTextColor(TextView textView, Double score) {
            int color = ContextCompat.getColor(textView.getContext(), R.color.score_default_normal_text);
            if (score != null) {
                if (score > 0)
                    color = ContextCompat.getColor(textView.getContext(), R.color.score_default_positive_text);
                else if (score < 0)
                    color = ContextCompat.getColor(textView.getContext(), R.color.score_default_negative_text);
            }

            textView.setTextColor(color);
        }

        /**
         * Pairs each value with xAxisArray[i] as its x position, so xAxisArray must be at least as
         * long as dataList and every value must be non-null. The bar color and the value label
         * color are chosen by sign. For example, [-2, 0, 3] gives negative, normal and positive
         * colors and clears mOnlyNegativeValues.
         */
        private BarData generateData(List<Float> dataList, float[] xAxisArray, String label) {
            ArrayList<BarEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            int color;

            int countSize = dataList.size();

            for (int i = 0; i < countSize; ++i) {
                Float value = dataList.get(i);
                entries.add(new BarEntry(xAxisArray[i], value));
                if (value > 0) {
                    color = getResources().getColor(R.color.player_details_fragment_chart_default_positive_color);
                    mOnlyNegativeValues = false;
                }
                else if (value < 0) {
                    color = getResources().getColor(R.color.player_details_fragment_chart_default_negative_color);
                }
                else {
                    color = getResources().getColor(R.color.player_details_fragment_chart_default_normal_color);
                    mOnlyNegativeValues = false;
                }

                colors.add(color);
            }

            BarDataSet barDataSet = new BarDataSet(entries, label);
            barDataSet.setColors(colors);
            barDataSet.setValueTextColors(colors);
            barDataSet.setValueFormatter(new CustomValueFormatter());

            List<IBarDataSet> dataSetList = new ArrayList<>();
            dataSetList.add(barDataSet);

            BarData barData = new BarData(dataSetList);
            barData.setValueTextSize(12f);
            // Bars sit one x unit apart (granularity 1), so a width of 0.9 leaves a small gap
            // between neighbours.
            barData.setBarWidth(0.9f);
            if (mTypeface != null)
                barData.setValueTypeface(mTypeface);

            return barData;
        }

        /**
         * Configures the chart before setting data. The label count equals the number of entries,
         * and both y axes keep 25 percent headroom above and below the data, with the zero line
         * drawn in the neutral color.
         */
        private void setupChart(BarChart barChart, List<Float> dataList, float[] xAxisArray, String label) {
            barChart.setExtraTopOffset(10f);
            barChart.setExtraBottomOffset(5f);
            barChart.setExtraLeftOffset(4f);
            barChart.setExtraRightOffset(4f);

            barChart.getDescription().setEnabled(false);
            barChart.getLegend().setEnabled(false);
            barChart.setDoubleTapToZoomEnabled(false);

            BarData barData = generateData(dataList, xAxisArray, label);
            barData.setHighlightEnabled(false);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(dataList.size());

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setDrawLabels(false);
            leftAxis.setDrawGridLines(false);
            leftAxis.setSpaceTop(25f);
            leftAxis.setSpaceBottom(25f);
            // When every value is negative, the left axis is capped at 0 so the bars hang down
            // from a zero line at the top. For example, [-1, -4] gives an axis maximum of 0.
            if (mOnlyNegativeValues)
                leftAxis.setAxisMaximum(0f);
            leftAxis.setDrawZeroLine(true);
            leftAxis.setZeroLineColor(getResources().getColor(R.color.player_details_fragment_chart_default_normal_color));
            leftAxis.setZeroLineWidth(0.7f);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setSpaceTop(25f);
            rightAxis.setSpaceBottom(25f);

            if (mTypeface != null) {
                xAxis.setTypeface(mTypeface);
                leftAxis.setTypeface(mTypeface);
                rightAxis.setTypeface(mTypeface);
            }

            barChart.setData(barData);
            barChart.setFitBars(true);
            // At most ten x units are visible at once; longer series scroll horizontally.
            barChart.setVisibleXRangeMaximum(10f);

            // Moves the visible window's left edge to x = current round minus one; for round 15
            // that is x = 14. This step is skipped when market data is missing or the round is 1
            // or lower.
            MarketBean marketBean = MarketManager.getInstance().getMarketBean();
            if (marketBean != null && marketBean.getRound() > 1)
                barChart.moveViewToX(marketBean.getRound() - 1);

            barChart.animateY(700);
        }

        /**
         * Index 1 to 19 picks a slot; any other index changes nothing. The plural string is chosen
         * by count and receives two format arguments: the count and multiplier times count. For
         * example, count 2 with a multiplier of 1.5 passes 2 and 3.0. The multiplier must be
         * non-null. The result is parsed as HTML, with the flag overload used on API 24 and above
         * and the older overload used below it.
         */
        private void setScoreDescription(int index, @PluralsRes int resourceId, int count, Double multiplier) {
            TextView textView = null;

            switch (index) {
                case 1:
                    textView = mScoreDescriptionOne;
                    break;
                case 2:
                    textView = mScoreDescriptionTwo;
                    break;
                case 3:
                    textView = mScoreDescriptionThree;
                    break;
                case 4:
                    textView = mScoreDescriptionFour;
                    break;
                case 5:
                    textView = mScoreDescriptionFive;
                    break;
                case 6:
                    textView = mScoreDescriptionSix;
                    break;
                case 7:
                    textView = mScoreDescriptionSeven;
                    break;
                case 8:
                    textView = mScoreDescriptionEight;
                    break;
                case 9:
                    textView = mScoreDescriptionNine;
                    break;
                case 10:
                    textView = mScoreDescriptionTen;
                    break;
                case 11:
                    textView = mScoreDescriptionEleven;
                    break;
                case 12:
                    textView = mScoreDescriptionTwelve;
                    break;
                case 13:
                    textView = mScoreDescriptionThirteen;
                    break;
                case 14:
                    textView = mScoreDescriptionFourteen;
                    break;
                case 15:
                    textView = mScoreDescriptionFifteen;
                    break;
                case 16:
                    textView = mScoreDescriptionSixteen;
                    break;
                case 17:
                    textView = mScoreDescriptionSeventeen;
                    break;
                case 18:
                    textView = mScoreDescriptionEighteen;
                    break;
                case 19:
                    textView = mScoreDescriptionNineteen;
                    break;
            }

            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 24) {
                    textView.setText(Html.fromHtml(textView.getResources().getQuantityString(resourceId, count, count, multiplier * count), Html.FROM_HTML_MODE_LEGACY));
                }
                else {
                    textView.setText(Html.fromHtml(textView.getResources().getQuantityString(resourceId, count, count, multiplier * count)));
                }
            }
        }

        /**
         * Checks nineteen scout fields in a fixed order, and each positive count fills the next
         * free slot, so the slots are packed with no gaps. For example, if only DS=3 and FC=1 are
         * positive, slot one gets DS and slot two gets FC. Since there are as many fields as
         * slots, index never goes above 19.
         */
        private void handleScoreDescriptions(ScoutBean scoutBean) {
            int index = 0;
            if (scoutBean != null) {
                if (scoutBean.getG() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_g, scoutBean.getG(), ScoreMultiplier.G);
                if (scoutBean.getDP() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_dp, scoutBean.getDP(), ScoreMultiplier.DP);
                if (scoutBean.getA() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_a, scoutBean.getA(), ScoreMultiplier.A);
                if (scoutBean.getSG() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_sg, scoutBean.getSG(), ScoreMultiplier.SG);
                if (scoutBean.getFT() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_ft, scoutBean.getFT(), ScoreMultiplier.FT);
                if (scoutBean.getDS() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_ds, scoutBean.getDS(), ScoreMultiplier.DS);
                if (scoutBean.getFD() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_fd, scoutBean.getFD(), ScoreMultiplier.FD);
                if (scoutBean.getDE() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_de, scoutBean.getDE(), ScoreMultiplier.DE);
                if (scoutBean.getPS() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_ps, scoutBean.getPS(), ScoreMultiplier.PS);
                if (scoutBean.getFF() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_ff, scoutBean.getFF(), ScoreMultiplier.FF);
                if (scoutBean.getFS() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_fs, scoutBean.getFS(), ScoreMultiplier.FS);
                if (scoutBean.getI() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_i, scoutBean.getI(), ScoreMultiplier.I);
                if (scoutBean.getFC() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_fc, scoutBean.getFC(), ScoreMultiplier.FC);
                if (scoutBean.getCA() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_ca, scoutBean.getCA(), ScoreMultiplier.CA);
                if (scoutBean.getGS() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_gs, scoutBean.getGS(), ScoreMultiplier.GS);
                if (scoutBean.getPC() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_pc, scoutBean.getPC(), ScoreMultiplier.PC);
                if (scoutBean.getCV() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_cv, scoutBean.getCV(), ScoreMultiplier.CV);
                if (scoutBean.getGC() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_gc, scoutBean.getGC(), ScoreMultiplier.GC);
                if (scoutBean.getPP() > 0)
                    setScoreDescription(++index, R.plurals.player_card_score_description_pp, scoutBean.getPP(), ScoreMultiplier.PP);
            }

            // A null scout, or one with no positive count, leaves every slot hidden, so slot one
            // shows the default description instead.
            if (index == 0) {
                mScoreDescriptionOne.setText(mScoreDescriptionOne.getResources().getString(R.string.player_card_score_default_description));
                mScoreDescriptionOne.setVisibility(View.VISIBLE);
            }
        }
    }
}
