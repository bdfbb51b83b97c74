/*
 * Drives the screen where the user browses market players and builds a lineup. It loads round data
 * and then the player list, shows them in a RecyclerView with an optional field and bench block,
 * and passes buy, sell, captain, scheme and save actions to the managers. The work runs as a chain
 * of states: each start method records a StateMachine value, registers this fragment as the
 * manager's listener and fires a request, and the callback either starts the next state or
 * rebuilds the list in updateItems. Pausing removes every listener and stops requests, and
 * resuming replays the recorded state through checkStateMachine. ScheduleManager,
 * FavoriteTeamManager and MarketManager are reached through getInstance() and hold the filters,
 * team and market data that this fragment reads back, while RoundManager belongs to this instance.
 */
package br.com.jalmerix.cartoleiro.view.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.field.FieldPlayerAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.schedule.ScheduleAdapter;
import br.com.jalmerix.cartoleiro.model.bean.filter.ScheduleOrderItemType;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleBenchHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleItem;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.error.ScheduleCustomErrorBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundManager;
import br.com.jalmerix.cartoleiro.model.business.manager.schedule.ScheduleManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.base.FiltersActivity;
import br.com.jalmerix.cartoleiro.view.menu.MenuFragment;
import br.com.jalmerix.cartoleiro.view.player.details.PlayerDetailsFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for every manager and adapter it uses, so all asynchronous results and row
 * events come back to this one object through the interface methods below. Many callbacks check
 * mUI or mSwipeRefresh for null because they can run before onCreateView has built mUI, or after
 * ButterKnife has unbound the views.
 */
public class ScheduleFragment extends BaseFragment implements FiltersActivity.FiltersActivityListener,
    RoundManager.RoundManagerListener, ScheduleManager.ScheduleManagerListener,
        FavoriteTeamManager.FavoriteTeamManagerListener, ScheduleAdapter.ScheduleAdapterListener,
            FieldPlayerAdapter.FieldPlayerAdapterListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = "ScheduleFragment";

    @BindView(R.id.schedule_fragment_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.schedule_fragment_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.schedule_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.schedule_fragment_players_error_container)
    LinearLayout mPlayersErrorContainer;
    @BindView(R.id.schedule_fragment_players_empty_message)
    TextView mPlayersEmptyMessage;

    @BindView(R.id.schedule_fragment_remaining_patrimony)
    TextView mRemainingPatrimony;
    @BindView(R.id.schedule_fragment_total_price)
    TextView mTotalPrice;

    // Adapter do Recyclerview de Escalações
    private final ScheduleAdapter mAdapter;
    /**
     * Sort order sent to ScheduleManager on each filter pass. The constructor seeds it from the
     * manager, so a new instance keeps the order last stored there, and it falls back to
     * PRICE_PLUS when none is stored.
     */
    private ScheduleOrderItemType mOrderType;

    // Instância do Dialog
    private DialogPlus mDialogPlus;

    /**
     * The last request started, which checkStateMachine replays on resume. Null means the last
     * load ended in the error or empty view, and then nothing is replayed.
     */
    private StateMachine mStateMachine;

    /**
     * Snapshot of the three menu item visibilities, taken when another fragment is pushed on top
     * (back stack going from 1 to 2) and restored when the count returns to 1.
     */
    private boolean mIsSearchMenuItemVisible;
    private boolean mIsOrderMenuItemVisible;
    private boolean mIsScheduleFiltersMenuItemVisible;
    /**
     * Back stack count seen at the previous change. It lets backStackChangedListener react only to
     * the step from 1 to 2, not to every count of 2.
     */
    private int mLastBackStackCount;

    // Booleanos
    private boolean mPaused;

    // Adapter das escalações em campo
    private final FieldPlayerAdapter mFieldPlayerAdapter;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the fragment. The buy or sell receiver below is only registered between onResume and
     * onPause.
     */
    private ChangeFavoriteTeamReceiver mChangeFavoriteTeamReceiver;
    private UpdateBuyOrSellPlayerReceiver mUpdateBuyOrSellPlayerReceiver;

    // Classes das Views
    private Unbinder mUnbinder;
    /**
     * View-state helper, created in onCreateView after ButterKnife binding because its constructor
     * already uses the bound views.
     */
    private UI mUI;
    // Responsável por manipular os dados do Round (Rodada)
    private final RoundManager mRoundManager;

    /**
     * One value per kind of request. The normal start runs INITIAL_ROUND, then INITIAL_PLAYERS,
     * then UPDATE_PLAYERS once a non-empty list is shown; the other three states are entered from
     * user actions.
     */
    private enum StateMachine {
        INITIAL_ROUND,
        INITIAL_PLAYERS,
        UPDATE_PLAYERS,
        ORDER_FILTERS_PLAYERS,
        UPDATE_SCHEDULE,
        SAVE_SCHEDULE
    }

    /**
     * Starting at INITIAL_ROUND makes the first onResume fetch round data before players. The
     * adapters and RoundManager are final, so they outlive view recreation and keep their state
     * across it.
     */
    public ScheduleFragment() {
        mStateMachine = StateMachine.INITIAL_ROUND;

        mAdapter = new ScheduleAdapter();
        mFieldPlayerAdapter = new FieldPlayerAdapter();

        mRoundManager = new RoundManager();

        mOrderType = ScheduleManager.getInstance().getOrderType();
        if (mOrderType == null) {
            mOrderType = ScheduleOrderItemType.PRICE_PLUS;
        }
    }

    /**
     * Called by FiltersActivity when the user confirms filters. It shows the loader with the
     * search item kept visible, writes the three filters into ScheduleManager, and then reapplies
     * them together with the current order.
     */
    @Override
    public void updateFilters(int playerPositionId, PlayerStatusType filterStatusType,
                              List<Integer> filterTeamsList) {
        if (mUI != null) {
            mUI.toLoadindState(true);
        }

        ScheduleManager.getInstance().setPlayerPositionId(playerPositionId);
        ScheduleManager.getInstance().setFilterStatusType(filterStatusType);
        ScheduleManager.getInstance().setFilterTeamsList(filterTeamsList);

        startOrderFiltersPlayersState();
    }

    /**
     * Swipe refresh refetches players in the UPDATE_PLAYERS state. A failure then shows a snackbar
     * and leaves the current list in place instead of switching to the error view.
     */
    @Override
    public void onRefresh() {
        startUpdatePlayersState();
    }

    /**
     * Round data is only a step before the player fetch: when it finishes, players are requested
     * next.
     */
    @Override
    public void onRoundInformationsFinished() {
        startInitialPlayersState();
    }

    @Override
    public void onPlayersInformationsSuccess() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }

        updateItems();
    }

    @Override
    public void onPlayersInformationsError() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }

        // A failure during the first load, or when the state is already null, leaves nothing to
        // show. The full error view appears, and the state is cleared so that resuming does not
        // retry on its own. Its button goes through loadInitialData instead.
        if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_PLAYERS)) {
            if (mUI != null) {
                mUI.toPlayersErrorState();
            }

            mStateMachine = null;
        } else if (mUI != null) {
            // Atualização via swipe refresh mostrará erro
            mUI.showErrorSnackBar();
        }
    }

    @Override
    public void onPlayersFilterApplied() {
        // Stops the spinner and scrolls only when both the views and mUI exist; in every case the
        // list is still rebuilt below.
        if (mSwipeRefresh != null && mUI != null) {
            mSwipeRefresh.setRefreshing(false);

            // Index of the first player row. With the field closed the list is header then
            // players, so the index is 1. With the field open it is header, field, bench header,
            // bench, then players, so the index is 4.
            int offset = 1;

            Context context = getContext();
            if (context != null && PreferencesManager.getInstance().getBoolean(context,
                    "SCHEDULE_FIELD_KEY_2024")) {
                offset = 4;
            }

            mUI.mLayoutManager.scrollToPositionWithOffset(offset, 0);
        }

        updateItems();
    }

    /**
     * Rebuilds the whole adapter list from ScheduleManager.getPlayersList() and chooses the view
     * state. Search text, filter results, header toggles and opened cards all reach the screen
     * through this method. It is also where the state becomes UPDATE_PLAYERS or null after a load.
     */
    private void updateItems() {
        List<SchedulePlayerBean> schedulePlayerList =
                ScheduleManager.getInstance().getPlayersList();

        // An empty result clears the rows and sets the state to null, so resuming does not
        // refetch. The order and filter items stay visible so the user can change the criteria.
        if (schedulePlayerList.isEmpty()) {
            mStateMachine = null;
            mAdapter.setItems(new ArrayList<ScheduleItem>());
            mAdapter.notifyDataSetChanged();
            
            if (mUI != null) {
                mUI.toPlayersEmptyState();
                setOrderMenuItemVisibility(true);
                setScheduleFiltersMenuItemVisibility(true);
            }

        } else {
            mStateMachine = StateMachine.UPDATE_PLAYERS;

            ScheduleHeaderBean scheduleHeaderBean = new ScheduleHeaderBean();
            // The header holds a zero-based position, while FavoriteTeamManager holds a one-based
            // scheme id. For example, scheme 3 selects position 2, and onSchemesChanged adds the 1
            // back.
            scheduleHeaderBean.setSelectedPosition(
                    FavoriteTeamManager.getInstance().getSchemeId() - 1);

            List<ScheduleItem> items = new ArrayList<>();
            items.add(scheduleHeaderBean);

            Context context = getContext();
            // With the field open, three rows sit between the header and the players, so every
            // player row index grows by 3.
            if (context != null && PreferencesManager.getInstance()
                    .getBoolean(context, "SCHEDULE_FIELD_KEY_2024")) {

                // Campo e banco usam a mesma altura
                int fieldHeight = Utils.getFieldHeight(getActivity());

                ScheduleFieldBean scheduleFieldBean = new ScheduleFieldBean();
                scheduleFieldBean.setFieldHeight(fieldHeight);
                items.add(scheduleFieldBean);

                ScheduleBenchHeaderBean scheduleBenchHeaderBean = new ScheduleBenchHeaderBean();
                items.add(scheduleBenchHeaderBean);

                ScheduleBenchBean scheduleBenchBean = new ScheduleBenchBean();
                scheduleBenchBean.setFieldHeight(fieldHeight);
                items.add(scheduleBenchBean);
            }

            // Players go last, so the row indexes used by the adapter callbacks below index into
            // this same list.
            items.addAll(schedulePlayerList);

            mAdapter.setItems(items);

            mAdapter.notifyDataSetChanged();

            if (mUI != null) {
                mUI.toNormalState();
                setOrderMenuItemVisibility(true);
                setScheduleFiltersMenuItemVisibility(true);
            }

        }
    }

    /**
     * Entered from the error view's button. It shows the loader with the search item hidden and
     * retries only the player request, skipping the round request.
     */
    private void loadInitialData() {
        if (mUI != null) {
            mUI.toLoadindState(false);
        }

        startInitialPlayersState();
    }

    /**
     * Without a market bean no round is known, so nothing is requested and the state stays
     * INITIAL_ROUND. The next onResume tries again through checkStateMachine.
     */
    private void startInitialRoundState() {
        mStateMachine = StateMachine.INITIAL_ROUND;

        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (marketBean != null) {
            mRoundManager.setListener(this);

            mRoundManager.getRoundInformations(marketBean.getRound());
        }
    }

    /**
     * Sends the same request as startUpdatePlayersState and differs only in the state it records.
     * On failure, that state makes onPlayersInformationsError show the full error view instead of
     * a snackbar.
     */
    private void startInitialPlayersState() {
        mStateMachine = StateMachine.INITIAL_PLAYERS;

        ScheduleManager.getInstance().setListener(this);

        ScheduleManager.getInstance().getPlayersInformations();
    }

    /**
     * Recording UPDATE_PLAYERS means a failed refetch keeps the current list and only shows a
     * snackbar.
     */
    private void startUpdatePlayersState() {
        mStateMachine = StateMachine.UPDATE_PLAYERS;

        ScheduleManager.getInstance().setListener(this);

        ScheduleManager.getInstance().getPlayersInformations();
    }

    /**
     * Uses the swipe spinner as progress, pushes mOrderType into ScheduleManager and reapplies the
     * filters. The listener is set before the call so that onPlayersFilterApplied receives the
     * result.
     */
    private void startOrderFiltersPlayersState() {
        mStateMachine = StateMachine.ORDER_FILTERS_PLAYERS;

        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
        }

        ScheduleManager.getInstance().setListener(this);
        ScheduleManager.getInstance().setOrderType(mOrderType);

        ScheduleManager.getInstance().applyPlayersFilters();
    }

    /**
     * Swaps in the loader and scrolls to the top, where the header row sits. The result arrives in
     * onTeamScheduleUpdated. The manager gets Resources before the call, and onPause clears them
     * again.
     */
    private void startUpdateScheduleState(int newScheme) {
        mStateMachine = StateMachine.UPDATE_SCHEDULE;

        if (mUI != null) {
            mUI.toScheduleLoadingState();
            mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        FavoriteTeamManager.getInstance().setResources(getResources());
        FavoriteTeamManager.getInstance().setListener(this);
        FavoriteTeamManager.getInstance().updateTeamSchedule(newScheme);
    }

    /**
     * The progress dialog opened here is closed by hideDialog in onSaveScheduleSuccess,
     * onSaveScheduleError or onLoginError, and each of these then opens its own dialog.
     */
    private void startSaveScheduleState() {
        mStateMachine = StateMachine.SAVE_SCHEDULE;

        if (mUI != null) {
            mUI.showScheduleProgressDialog();
        }

        FavoriteTeamManager.getInstance().setResources(getResources());
        FavoriteTeamManager.getInstance().setListener(this);
        FavoriteTeamManager.getInstance().saveSchedule();
    }

    /**
     * Replays the recorded request after a pause, because onPause stopped whatever was running.
     * UPDATE_SCHEDULE is replayed with scheme 0, since the scheme chosen earlier is not kept in a
     * field. A null state replays nothing.
     */
    private void checkStateMachine() {
        if (mStateMachine != null) {
            switch (mStateMachine) {
                case INITIAL_ROUND:
                    startInitialRoundState();
                    break;
                case INITIAL_PLAYERS:
                    startInitialPlayersState();
                    break;
                case UPDATE_PLAYERS:
                    startUpdatePlayersState();
                    break;
                case ORDER_FILTERS_PLAYERS:
                    startOrderFiltersPlayersState();
                    break;
                case UPDATE_SCHEDULE:
                    startUpdateScheduleState(0);
                    break;
                case SAVE_SCHEDULE:
                    startSaveScheduleState();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The favourite-team receiver is registered on the activity here and kept until onDestroy.
        // A team change that arrives while another fragment is on top still sends the app back to
        // the home menu.
        mChangeFavoriteTeamReceiver = new ChangeFavoriteTeamReceiver();
        mUpdateBuyOrSellPlayerReceiver = new UpdateBuyOrSellPlayerReceiver();

        Context activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(mChangeFavoriteTeamReceiver, new IntentFilter(
                    "br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION"));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_fragment, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        // Arguments are optional. A position id of 0 means none was passed, and BENCH_EXTRA
        // defaults to false, so ScheduleManager is put in bench mode only when asked.
        Bundle args = getArguments();
        if (args != null) {
            // Verificar se a posição veio por parâmetro, e inserir o id da posição do parâmetro no manager
            int playerPositionId = args.getInt("PLAYER_POSITION_ID_EXTRA", 0);
            if (playerPositionId != 0) {
                ScheduleManager.getInstance().setPlayerPositionId(playerPositionId);
            }

            // The fragment becomes the FiltersActivity listener here and detaches in
            // onDestroyView. The position is also handed to the activity, so it holds the same
            // position as ScheduleManager.
            FragmentActivity activity = getActivity();
            if (activity instanceof FiltersActivity) {
                FiltersActivity filtersActivity = ((FiltersActivity) activity);
                filtersActivity.setFiltersListener(this);

                // Enviar a posição para a atividade de filtros
                if (playerPositionId != 0) {
                    filtersActivity.setPlayerPositionId(playerPositionId);
                }
            }

            boolean isBench = args.getBoolean("BENCH_EXTRA", false);
            ScheduleManager.getInstance().setBench(isBench);
        }

        // Must follow ButterKnife.bind, because setupUI uses the bound swipe and recycler views.
        // The loader stays until the first result arrives after onResume starts the state chain.
        mUI = new UI();
        mUI.toLoadindState(false);

        mUI.updatePatrimonyInformations();

        ScheduleManager.getInstance().setOrderType(mOrderType);

        // Define o status do filtro de jogadores
        if (ScheduleManager.getInstance().getFilterStatusType() == null) {
            ScheduleManager.getInstance().setFilterStatusType(PlayerStatusType.PROBABLE);
        }

        mAdapter.setListener(this);
        mFieldPlayerAdapter.setListener(this);

        // onDestroyView sets this receiver to null, so a recreated view needs a new instance
        // before onResume registers it again.
        if (mUpdateBuyOrSellPlayerReceiver == null) {
            mUpdateBuyOrSellPlayerReceiver = new UpdateBuyOrSellPlayerReceiver();
        }

        return view;
    }

    /**
     * Does nothing while paused. The three menu items are shown only once a player list is on
     * screen.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (!mPaused) {
            if (mUI != null) {
                mUI.setupSearchView();
            }

            if (mStateMachine != null && mStateMachine.equals(StateMachine.UPDATE_PLAYERS)) {
                setSearchMenuItemVisibility(true);
                setOrderMenuItemVisibility(true);
                setScheduleFiltersMenuItemVisibility(true);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns false when paused or when the item is not one of these, leaving it to other
     * handlers. Each order item logs an event, records the new order and refilters. The filters
     * item only asks FiltersActivity to open its loading filters view.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean itemSelected = false;
        boolean orderSelected = false;

        if (!mPaused) {
            itemSelected = true;

            switch(item.getItemId()) {
                case R.id.toolbar_menu_order_price_plus:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_price_plus",
                            null);
                    mOrderType = ScheduleOrderItemType.PRICE_PLUS;
                    orderSelected = true;
                    break;
                case R.id.toolbar_menu_order_price_minus:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_price_minus",
                            null);
                    mOrderType = ScheduleOrderItemType.PRICE_MINUS;
                    orderSelected = true;
                    break;

                case R.id.toolbar_menu_order_appreciation:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_appreciation",
                            null);
                    mOrderType = ScheduleOrderItemType.APPRECIATION;
                    orderSelected = true;
                    break;
                case R.id.toolbar_menu_order_devaluation:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_devaluation",
                            null);
                    mOrderType = ScheduleOrderItemType.DEVALUATION;
                    orderSelected = true;
                    break;

                case R.id.toolbar_menu_order_average:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_average",
                            null);
                    mOrderType = ScheduleOrderItemType.AVERAGE;
                    orderSelected = true;
                    break;
                case R.id.toolbar_menu_order_last:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_last",
                            null);
                    mOrderType = ScheduleOrderItemType.LAST;
                    orderSelected = true;
                    break;
                case R.id.toolbar_menu_order_min_valuation:
                    CartoleiroApplication.getInstance().logEvent("menu_schedule_order_min_valuation",
                            null);
                    mOrderType = ScheduleOrderItemType.MIN_VALUATION;
                    orderSelected = true;
                    break;

                case R.id.toolbar_menu_schedule_filters:
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FiltersActivity) {
                        ((FiltersActivity) activity).toLoadingFiltersView();
                    }
                    break;

                default:
                    itemSelected = false;
            }

            if (orderSelected) {
                startOrderFiltersPlayersState();
            }
        }

        return itemSelected;
    }

    @Override
    public void onDestroy() {
        // Errors from unregistering are swallowed, so a receiver that is no longer registered does
        // not break teardown.
        if (mChangeFavoriteTeamReceiver != null) {
            try {
                Context activity = getActivity();
                if (activity != null) {
                    activity.unregisterReceiver(mChangeFavoriteTeamReceiver);
                }
            } catch (Exception ignored) {}

            mChangeFavoriteTeamReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Cleans up shared state for the next view. The round list and ScheduleManager are reset, and
     * the adapter listeners are removed. The dialog reference is dropped, because its button
     * listeners are inner classes that hold this fragment.
     */
    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        FragmentActivity activity = getActivity();
        Utils.hideKeyboard(activity);
        clearSearchViewFocus();

        if (activity instanceof FiltersActivity) {
            ((FiltersActivity) activity).setFiltersListener(null);
            ((FiltersActivity) activity).hideDialogView();
        }

        mRoundManager.resetRoundList();

        ScheduleManager.getInstance().resetManager();

        mAdapter.removeListener();
        mFieldPlayerAdapter.removeListener();

        mDialogPlus = null;
        mUpdateBuyOrSellPlayerReceiver = null;

        super.onDestroyView();
    }

    @Override
    public boolean isImagesEnabled() {
        return Utils.isImagesEnabled();
    }

    @Override
    public boolean isStatusEnabled() {
        return true;
    }

    @Override
    public boolean needToShowPlayerHint() {
        return Utils.checkNeedToShowPlayerHint(getContext(), true);
    }

    /**
     * Maps a row to the state of its action button. Only player rows have one; other rows and
     * out-of-range positions give NOTHING. In bench mode, FavoriteTeamManager's bench rules decide
     * instead of the lineup rules.
     */
    @Override
    public ScheduleStatusType buttonState(int position) {
        ScheduleStatusType status = ScheduleStatusType.NOTHING;

        List<ScheduleItem> itemList = mAdapter.getItems();
        if (position >= 0 && position < itemList.size()) {
            ScheduleItem item = itemList.get(position);

            if (item instanceof SchedulePlayerBean) {
                PlayerBean playerBean = (PlayerBean) item;
                status = ScheduleManager.getInstance().isBench() ?
                        FavoriteTeamManager.getInstance().getBenchPlayerState(playerBean) :
                            FavoriteTeamManager.getInstance().getPlayerState(playerBean);
            }
        }

        return status;
    }

    /**
     * Reads the stored preference each time, the same one updateItems uses. It gives false when
     * there is no context.
     */
    @Override
    public boolean isFieldOpened() {
        boolean fieldOpened = false;

        Context context = getContext();
        if (context != null) {
            fieldOpened = PreferencesManager.getInstance().getBoolean(context,
                "SCHEDULE_FIELD_KEY_2024");
        }

        return fieldOpened;
    }

    /**
     * Answered by mRoundManager from the player's team id. Non-player rows and out-of-range
     * positions give false.
     */
    @Override
    public boolean isHomeTeam(int position) {
        List<ScheduleItem> itemList = mAdapter.getItems();
        if (position >= 0 && position < itemList.size()) {
            ScheduleItem item = itemList.get(position);

            if (item instanceof SchedulePlayerBean) {
                PlayerBean playerBean = (PlayerBean) item;
                return mRoundManager.isHomeTeam(playerBean.getTeamId());
            }
        }

        return false;
    }

    /**
     * Answered by mRoundManager from the player's team id. Non-player rows and out-of-range
     * positions give 0.
     */
    @Override
    public int getOpponentId(int position) {
        List<ScheduleItem> itemList = mAdapter.getItems();
        if (position >= 0 && position < itemList.size()) {
            ScheduleItem item = itemList.get(position);

            if (item instanceof SchedulePlayerBean) {
                PlayerBean playerBean = (PlayerBean) item;
                return mRoundManager.getOpponentId(playerBean.getTeamId());
            }
        }

        return 0;
    }

    @Override
    public List<HomeItem> getPlayersList() {
        return FavoriteTeamManager.getInstance().getPlayersList();
    }

    /**
     * Prefers a copy of the bench list held by FavoriteTeamManager, and falls back to the team
     * bean's bench when that copy is empty. Without a team the result is an empty list, never
     * null.
     */
    @Override
    public List<HomeItem> getBenchPlayersList() {
        List<HomeItem> benchPlayerList = new ArrayList<>();

        HomeTeamBean homeTeamBean = FavoriteTeamManager.getInstance().getTeam();
        if (homeTeamBean != null) {
            benchPlayerList = new ArrayList<>(FavoriteTeamManager.getInstance().getBenchPlayersList());

            if (benchPlayerList.isEmpty()) {
                benchPlayerList.addAll(homeTeamBean.getBenchPlayersList());
            }
        }

        return benchPlayerList;
    }

    @Override
    public List<Integer> getDeletedPositionsList() {
        return FavoriteTeamManager.getInstance().getDeletedPositionsList();
    }

    /**
     * Compares the id with the captain id stored in FavoriteTeamManager. It is used by the adapter
     * and to choose the captain icon colour in onPlayerClicked.
     */
    @Override
    public boolean isPlayerCaptainById(int id) {
        return id == FavoriteTeamManager.getInstance().getCaptainId();
    }

    /**
     * Flips whether the field block is shown, stores the new value, logs it and rebuilds the list.
     * Without a context the preference is left as it is and updateItems only redraws.
     */
    @Override
    public void onHeaderClicked() {
        Context context = getContext();
        if (context != null) {
            boolean fieldOpened = PreferencesManager.getInstance().getBoolean(context,
                "SCHEDULE_FIELD_KEY_2024");

            PreferencesManager.getInstance().saveBoolean(context, "SCHEDULE_FIELD_KEY_2024",
                !fieldOpened);

            Bundle fieldOpenedBundle = new Bundle();
            fieldOpenedBundle.putBoolean("opened", !fieldOpened);
            CartoleiroApplication.getInstance().logEvent("schedule_field", fieldOpenedBundle);
        }

        updateItems();
    }

    /**
     * A player already in the lineup (matched by id) is sold with buyOrSellPlayer, even in bench
     * mode. Only a player who is not in the lineup goes through buyOrSellBenchPlayer, and only in
     * bench mode. Example: in bench mode, player 42 is absent from getPlayersList, so isSell stays
     * false and the bench path is taken.
     */
    @Override
    public void onButtonClicked(int position) {
        List<ScheduleItem> itemList = mAdapter.getItems();
        if (position >= 0 && position < itemList.size()) {
            ScheduleItem item = itemList.get(position);

            if (item instanceof SchedulePlayerBean) {
                PlayerBean playerBean = (PlayerBean) item;

                boolean isSell = false;
                for (HomeItem homeItem : FavoriteTeamManager.getInstance().getPlayersList()) {
                    if (homeItem instanceof HomePlayerBean
                            && ((HomePlayerBean) homeItem).getId() == playerBean.getId()) {
                        isSell = true;
                        break;
                    }
                }

                // The loader stays up until UpdateBuyOrSellPlayerReceiver gets its broadcast and
                // calls toNormalState.
                if (mUI != null) {
                    mUI.toLoadindState(true);
                }

                if (!isSell && ScheduleManager.getInstance().isBench()) {
                    FavoriteTeamManager.getInstance().buyOrSellBenchPlayer(playerBean);
                } else {
                    FavoriteTeamManager.getInstance().buyOrSellPlayer(playerBean);
                }
            }
        }
    }

    /**
     * The position is the adapter row index. It is passed unchanged to ScheduleManager together
     * with the field flag, because the flag changes which rows hold players.
     */
    @Override
    public void onCardClicked(int position) {
        Utils.hideKeyboard(getActivity());
        clearSearchViewFocus();

        Context context = getContext();
        if (context != null) {
            boolean isOpen = PreferencesManager.getInstance()
                    .getBoolean(context, "SCHEDULE_FIELD_KEY_2024");
            ScheduleManager.getInstance().updatePlayerOpened(position, isOpen);

            updateItems();
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString("screen", "schedule");
        CartoleiroApplication.getInstance().logEvent("player_clicked", eventBundle);
    }

    /**
     * Hands the row's bean to PlayerDetailsFragment as a Serializable argument. If opening it
     * raises the back stack from 1 to 2, backStackChangedListener pauses this fragment.
     */
    @Override
    public void onGraphClicked(int position) {
        List<ScheduleItem> itemList = mAdapter.getItems();
        if (position >= 0 && position < itemList.size()) {
            ScheduleItem item = itemList.get(position);

            if (item instanceof SchedulePlayerBean) {
                SchedulePlayerBean schedulePlayerBean = (SchedulePlayerBean) item;

                Bundle args = new Bundle();
                args.putSerializable("PLAYER_EXTRA", schedulePlayerBean);

                Fragment fragment = new PlayerDetailsFragment();
                fragment.setArguments(args);

                openFragment(fragment, false);
            }
        }
    }

    /**
     * A position id of 0 is ignored. Otherwise the filters switch to that position and bench mode,
     * and the list is refiltered.
     */
    @Override
    public void onEmptyPlayerClicked(int playerPositionId, boolean isBench) {
        if (playerPositionId != 0) {
            ScheduleManager.getInstance().setBench(isBench);
            ScheduleManager.getInstance().setPlayerPositionId(playerPositionId);

            FragmentActivity activity = getActivity();
            if (activity instanceof FiltersActivity) {
                ((FiltersActivity) activity).setPlayerPositionId(playerPositionId);
            }

            if (mUI != null) {
                mUI.toLoadindState(true);
            }

            startOrderFiltersPlayersState();
        }
    }

    @Override
    public void removeDeletedPosition(int positionId) {
        // Called from the adapter so that a position recorded in PlayerDeleteClickListener leaves
        // the deleted list.
        FavoriteTeamManager.getInstance().removeOnDeletedPositionsList(positionId);
    }

    @Override
    public void onTeamSubsFinished() {
        // Não faz nada aqui
    }

    /**
     * The new scheme is in place, so positions recorded as deleted are cleared before the rows are
     * rebuilt.
     */
    @Override
    public void onTeamScheduleUpdated() {
        FavoriteTeamManager.getInstance().clearDeletedPositionsList();

        updateItems();
    }

    @Override
    public void onTeamInformationsUpdated() {
        // Não faz nada aqui
    }

    @Override
    public void onTeamInformationsSuccess() {
        // Não faz nada aqui
    }

    @Override
    public void onTeamInformationsError() {
        // Não faz nada aqui
    }

    /**
     * selectedPosition is zero-based, so position 0 means scheme 1. Utils.checkSchemeChange
     * returns null to let the update start. Otherwise it returns a message that is shown in a
     * dialog, and no update starts.
     */
    @Override
    public void onSchemesChanged(int selectedPosition) {
        Context context = getContext();
        if (context != null) {
            int newScheme = selectedPosition + 1;

            String message = Utils.checkSchemeChange(context, newScheme,
                    FavoriteTeamManager.getInstance().getPlayersList());
            if (message == null) {
                startUpdateScheduleState(newScheme);
            } else if (mUI != null) {
                mUI.showSchemeChangeDialog(message);
            }
        }
    }

    @OnClick(R.id.schedule_fragment_players_error_button)
    public void onPlayersErrorButtonClick() {
        // Retry from the error view, starting again at the player request.
        loadInitialData();
    }

    /**
     * Groups view switching and dialogs. Each to...State method sets all five views, so only one
     * of loader, list, empty message or error container shows, and then closes any open dialog.
     */
    private class UI {

        private Snackbar mErrorSnackbar;

        private LinearLayoutManager mLayoutManager;

        UI() {
            setupUI();
        }

        /**
         * Collapses the search view and attaches a fresh query listener. It runs at setup, from
         * onCreateOptionsMenu, and when the screen returns to the top of the back stack.
         */
        private void setupSearchView() {
            SearchView searchView = getSearchView();

            if (searchView != null) {
                searchView.setIconified(true);
                searchView.requestFocus();
                searchView.setOnQueryTextListener(new OnQueryTextListener());
            }
        }

        /**
         * The layout manager is kept in a field so that other methods can scroll with
         * scrollToPositionWithOffset.
         */
        private void setupUI() {
            mLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);

            mSwipeRefresh.setOnRefreshListener(ScheduleFragment.this);
            Context context = getContext();
            if (context != null) {
                mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context,
                        R.color.swipe_refresh_progress_background));
            }

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            setupSearchView();
        }

        /**
         * Runs only while the fragment is attached, because getResources needs a context. Any
         * previous snackbar is dismissed so that repeated failures do not stack.
         */
        private void showErrorSnackBar() {
            if (isAdded()) {
                if (mErrorSnackbar != null) {
                    mErrorSnackbar.dismiss();
                }

                Resources resources = getResources();
                mErrorSnackbar = Snackbar.make(mSwipeRefresh,
                        resources.getString(R.string.players_fragment_information_error_message),
                        Snackbar.LENGTH_SHORT);
                mErrorSnackbar.show();
            }
        }

        /**
         * The parameter decides whether the search item stays visible during loading.
         * updateFilters and the row actions keep it visible, while the first load and the retry
         * hide it.
         */
        private void toLoadindState(boolean searchMenuItemVisibility) {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayersErrorContainer.setVisibility(View.GONE);
            mPlayersEmptyMessage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            setSearchMenuItemVisibility(searchMenuItemVisibility);

            hideDialog();
        }

        private void toPlayersEmptyState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayersErrorContainer.setVisibility(View.GONE);
            mPlayersEmptyMessage.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);

            setSearchMenuItemVisibility(true);

            hideDialog();
        }

        private void toNormalState() {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mPlayersErrorContainer.setVisibility(View.GONE);
            mPlayersEmptyMessage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);

            setSearchMenuItemVisibility(true);

            hideDialog();
        }

        private void toPlayersErrorState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayersErrorContainer.setVisibility(View.VISIBLE);
            mPlayersEmptyMessage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);

            setSearchMenuItemVisibility(false);

            hideDialog();
        }

        /**
         * Unlike toLoadindState, this leaves the search menu item as it is.
         */
        private void toScheduleLoadingState() {
            mSwipeRefresh.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayersErrorContainer.setVisibility(View.GONE);
            mPlayersEmptyMessage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            hideDialog();
        }

        private void showLoginDialog() {
            showDialog(getString(R.string.dialog_title), 8,
                    getString(R.string.schedule_fragment_login_dialog_message),
                    getString(R.string.dialog_neutral_button_text),
                    new LoginDialogNeutralButtonClickListener(), "", null);
        }

        private void showSchemeChangeDialog(String message) {
            showDialog(getString(R.string.dialog_title), 8, message,
                    getString(R.string.dialog_neutral_button_text),
                    new SchemeChangeDialogNeutralButtonClickListener(), "", null);
        }

        private void showScheduleProgressDialog() {
            showDialog(getString(R.string.schedule_fragment_schedule_progress_dialog_title),
                    0, getString(R.string.schedule_fragment_schedule_progress_dialog_message),
                    "", null, "", null);
        }

        private void showScheduleSuccessDialog() {
            showDialog(getString(R.string.dialog_title), 8,
                    getString(R.string.schedule_fragment_schedule_success_dialog_message),
                    getString(R.string.dialog_neutral_button_text),
                    new ScheduleSuccessDialogNeutralButtonClickListener(), "", null);
        }

        /**
         * A null error bean uses the generic message with an empty body. With a bean, a null or
         * empty message becomes an empty string, and a missing body stays empty. Both parts fill
         * the custom-error format string. The positive button retries the save, and the negative
         * one returns to UPDATE_PLAYERS.
         */
        private void showScheduleErrorDialog(ScheduleCustomErrorBean scheduleCustomErrorBean) {
            String errorMessage = "";
            String errorBody = "";

            if (scheduleCustomErrorBean != null) {
                errorMessage = scheduleCustomErrorBean.getMessage();
                if (errorMessage == null || errorMessage.isEmpty()) {
                    errorMessage = "";
                }

                String errorString = scheduleCustomErrorBean.getBody();
                if (errorString != null && !errorString.isEmpty()) {
                    errorBody = errorString;
                }
            } else {
                errorMessage = getString(R.string.schedule_fragment_schedule_error_dialog_message);
            }

            showDialog(getString(R.string.dialog_title), 8,
                    getString(R.string.schedule_fragment_schedule_custom_error_dialog_message,
                            errorMessage, errorBody),
                    getString(R.string.dialog_positive_button_text),
                    new ScheduleErrorDialogPositiveButtonClickListener(),
                    getString(R.string.dialog_negative_button_text),
                    new ScheduleErrorDialogNegativeButtonClickListener());
        }

        /**
         * mTotalPrice shows the team's patrimony minus
         * FavoriteTeamManager.getRemainingPatrimony(), floored at 0. mRemainingPatrimony shows the
         * manager value itself.
         */
        private void updatePatrimonyInformations() {
            HomeTeamBean teamBean = FavoriteTeamManager.getInstance().getTeam();
            if (teamBean != null) {
                double totalValue = teamBean.getPatrimony();

                MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                if (marketBean != null) {
                    int round = marketBean.getRound();
                    // In round 1 the total is raised to at least 100.0. Example: patrimony 80
                    // becomes 100, and minus a manager value of 93.5 that gives 6.50.
                    if (round == 1 && totalValue < 100.0) {
                        totalValue = 100.0;
                    }
                }

                double remainingPatrimony = totalValue -
                        FavoriteTeamManager.getInstance().getRemainingPatrimony();
                if (remainingPatrimony < 0) {
                    remainingPatrimony = 0.0;
                }

                // Printed with two decimals and grouping separators in the device locale.
                mTotalPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", remainingPatrimony));
            }

            // Written even when there is no team, whereas mTotalPrice is only set when a team
            // exists.
            mRemainingPatrimony.setText(String.format(Locale.getDefault(), "%1$,.2f",
                    FavoriteTeamManager.getInstance().getRemainingPatrimony()));
        }
    }

    /**
     * Sets the captain for the player in the open dialog, closes the dialog and redraws every row
     * so the captain mark moves.
     */
    private final class PlayerCaptainClickListener implements View.OnClickListener {
        private final PlayerBean mPlayerBean;

        PlayerCaptainClickListener(PlayerBean playerBean) {
            mPlayerBean = playerBean;
        }

        @Override
        public void onClick(View view) {
            FavoriteTeamManager.getInstance().updateCaptain(mPlayerBean.getId());
            mDialogPlus.dismiss();
            mAdapter.notifyDataSetChanged();
        }
    }

    private final class PlayerDeleteClickListener implements View.OnClickListener {
        private final PlayerBean mPlayerBean;
        private final int mPlayerPositionId;

        PlayerDeleteClickListener(PlayerBean playerBean, int playerPositionId) {
            mPlayerBean = playerBean;
            mPlayerPositionId = playerPositionId;
        }

        @Override
        public void onClick(View view) {
            if (mUI != null) {
                mUI.toLoadindState(true);
            }

            // Bench players leave through the bench path. Lineup players first have their field
            // position recorded as deleted when it is positive, then go through buyOrSellPlayer.
            if (mPlayerBean.isBench()) {
                FavoriteTeamManager.getInstance().buyOrSellBenchPlayer(mPlayerBean);
            } else {
                if (mPlayerPositionId > 0) {
                    FavoriteTeamManager.getInstance().addOnDeletedPositionsList(mPlayerPositionId);
                }

                FavoriteTeamManager.getInstance().buyOrSellPlayer(mPlayerBean);
            }

            mDialogPlus.dismiss();
        }
    }

    /**
     * Opens a dialog for one tapped field player, reusing mFieldPlayerAdapter with a one-item
     * list. The dialog is stored in mDialogPlus because the button listeners dismiss it through
     * that field.
     */
    @Override
    public void onPlayerClicked(PlayerBean playerBean, int playerPositionId) {
        Context context = getContext();
        if (context != null && playerBean != null) {
            List<PlayerBean> playerList = new ArrayList<>();
            playerList.add(playerBean);
            mFieldPlayerAdapter.setItems(playerList);

            final int margin = getResources().getDimensionPixelSize(
                    R.dimen.schedule_fragment_field_dialog_player_horizontal_margin);
            mDialogPlus = DialogPlus.newDialog(context)
                    .setHeader(R.layout.field_dialog_header)
                    .setFooter(R.layout.field_dialog_footer)
                    .setAdapter(mFieldPlayerAdapter)
                    .setCancelable(true)
                    .setMargin(margin, 0, margin, 0)
                    .setContentBackgroundResource(R.drawable.border_top)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create();

            TextView playerName = (TextView) mDialogPlus.getHeaderView()
                    .findViewById(R.id.field_dialog_header_title);
            String nick = playerBean.getNickname().trim().toUpperCase(Locale.getDefault());
            playerName.setText(nick);

            View footerView = mDialogPlus.getFooterView();

            Button deleteButton = (Button) footerView.findViewById(R.id.field_dialog_footer_sell_button);
            deleteButton.setClickable(true);
            deleteButton.setEnabled(true);
            deleteButton.setOnClickListener(new PlayerDeleteClickListener(
                    playerBean, playerPositionId));

            ImageView captainImageView = (ImageView) footerView.findViewById(
                    R.id.field_dialog_footer_captain);
            captainImageView.setOnClickListener(new PlayerCaptainClickListener(playerBean));

            boolean showCaptainIcon = false;

            // The captain icon shows only for a non-bench player whose position resolves and is
            // not coach; an unresolved position hides it. Orange marks the current captain and
            // gray marks the others.
            PlayerPositionType positionType = Utils.getPlayerPosition(
                    getContext(), playerBean.getPositionId());
            if (!playerBean.isBench() && positionType != null &&
                    !positionType.equals(PlayerPositionType.COACH)) {
                showCaptainIcon = true;
            }

            if (showCaptainIcon) {
                int resId = R.drawable.ic_captain_gray;
                if (isPlayerCaptainById(playerBean.getId())) {
                    resId = R.drawable.ic_captain_orange;
                }

                captainImageView.setImageResource(resId);
                captainImageView.setVisibility(View.VISIBLE);
                captainImageView.setClickable(true);
                captainImageView.setEnabled(true);
            } else {
                captainImageView.setVisibility(View.GONE);
                captainImageView.setClickable(false);
                captainImageView.setEnabled(false);
            }

            mDialogPlus.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only when this fragment is the single back stack entry. With another fragment on
        // top, backStackChangedListener calls onResume again once the count returns to 1.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(getString(R.string.toolbar_menu_schedule_title));

            showToolbarBackButton();

            checkStateMachine();

            Context activity = getActivity();
            if (activity != null) {
                // Registered here and unregistered in onPause, so buy or sell updates are handled
                // only while this screen is active.
                activity.registerReceiver(mUpdateBuyOrSellPlayerReceiver, new IntentFilter(
                        "br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION"));
            }

            mPaused = false;
        }
    }

    @Override
    public void onSaveScheduleClicked() {
        // Called from the adapter's save action and starts the save flow with its progress dialog.
        startSaveScheduleState();
    }

    @Override
    public void onSaveScheduleSuccess() {
        // The progress dialog is closed first. The state stays SAVE_SCHEDULE until a dialog button
        // sets UPDATE_PLAYERS, so a pause in between would replay the save.
        hideDialog();

        if (mUI != null) {
            mUI.showScheduleSuccessDialog();
        }
    }

    @Override
    public void onSaveScheduleError(ScheduleCustomErrorBean scheduleCustomErrorBean) {
        hideDialog();

        if (mUI != null) {
            mUI.showScheduleErrorDialog(scheduleCustomErrorBean);
        }
    }

    @Override
    public void onLoginError() {
        // The login dialog's button broadcasts a request to open the home menu.
        hideDialog();

        if (mUI != null) {
            mUI.showLoginDialog();
        }
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "schedule");
        return bundle;
    }

    /**
     * Treats a fragment pushed on top as a pause. On the step from 1 to 2 it hides the keyboard,
     * saves and hides the three menu items, and calls onPause. On the way back to 1 it clears the
     * search text, restores the items, resets the search view and calls onResume. Any other change
     * only records the count.
     */
    @Override
    protected void backStackChangedListener(int backStackCount) {
        if (backStackCount == 1 && mPaused) {
            mPaused = false;
            ScheduleManager.getInstance().setSearchText(null);

            setSearchMenuItemVisibility(mIsSearchMenuItemVisible);
            setOrderMenuItemVisibility(mIsOrderMenuItemVisible);
            setScheduleFiltersMenuItemVisibility(mIsScheduleFiltersMenuItemVisible);

            if (mUI != null) {
                mUI.setupSearchView();
            }

            onResume();
        } else if (backStackCount == 2 && mLastBackStackCount == 1) {
            Utils.hideKeyboard(getActivity());
            clearSearchViewFocus();

            mIsSearchMenuItemVisible = isSearchMenuItemVisible();
            mIsOrderMenuItemVisible = isOrderMenuItemVisible();
            mIsScheduleFiltersMenuItemVisible = isScheduleFiltersMenuItemVisible();

            setSearchMenuItemVisibility(false);
            setOrderMenuItemVisibility(false);
            setScheduleFiltersMenuItemVisibility(false);

            onPause();
        }

        mLastBackStackCount = backStackCount;
    }

    @Override
    public void onPause() {
        // mPaused makes this teardown run once, even when both backStackChangedListener and the
        // lifecycle call it. All three managers lose their listener and stop pending work, so
        // their callbacks do not run while the screen is paused.
        if (!mPaused) {
            if (mUpdateBuyOrSellPlayerReceiver != null) {
                try {
                    Context activity = getActivity();
                    if (activity != null) {
                        activity.unregisterReceiver(mUpdateBuyOrSellPlayerReceiver);
                    }
                } catch (Exception ignored) {}
            }

            mRoundManager.removeListener();
            mRoundManager.stopRoundInformations();

            ScheduleManager.getInstance().removeListener();
            ScheduleManager.getInstance().stopPlayersInformations();
            ScheduleManager.getInstance().stopApplyPlayersFilters();

            FavoriteTeamManager.getInstance().clearResources();
            FavoriteTeamManager.getInstance().removeListener();
            FavoriteTeamManager.getInstance().stopSaveSchedule();
        }

        mPaused = true;

        super.onPause();
    }

    private class SellDialogNeutralButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only closes the current dialog.
            hideDialog();
        }
    }

    private class LoginDialogNeutralButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Closes the dialog and broadcasts a request to open the home menu index.
            hideDialog();

            Context activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent("br.com.jalmerix.custom.intent.action.OPEN_FRAGMENT_INTENT_ACTION");
                intent.putExtra("OPEN_FRAGMENT_INTENT_EXTRA", MenuFragment.HOME_MENU_INDEX);
                activity.sendBroadcast(intent);
            }
        }
    }

    private class SchemeChangeDialogNeutralButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Rebinds the header at index 0 after a rejected scheme, so the header row is drawn
            // again from its bean.
            mAdapter.notifyItemChanged(0);
            hideDialog();
        }
    }

    private class ScheduleSuccessDialogNeutralButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideDialog();
            // Setting UPDATE_PLAYERS here keeps the next resume from replaying the save.
            mStateMachine = StateMachine.UPDATE_PLAYERS;
        }
    }

    private class ScheduleErrorDialogPositiveButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideDialog();
            // Retry: closes the dialog and starts the save again with a new progress dialog.
            startSaveScheduleState();
        }
    }

    private class ScheduleErrorDialogNegativeButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideDialog();
            // Giving up on the save returns to UPDATE_PLAYERS, so resuming refetches players
            // instead of saving.
            mStateMachine = StateMachine.UPDATE_PLAYERS;
        }
    }

    private class OnQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String newText) {
            // Submitting only closes focus and the keyboard, because filtering already runs on
            // every text change.
            clearSearchViewFocus();
            Utils.hideKeyboard(getActivity());

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each change stores the text, scrolls to the top and rebuilds.
            // backStackChangedListener clears the text when the screen returns to the top.
            ScheduleManager.getInstance().setSearchText(newText);

            if (mUI != null) {
                mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
            }

            updateItems();

            return true;
        }
    }

    private class ChangeFavoriteTeamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any favourite-team change sends the app to the home menu. It does this through a
            // broadcast restricted to this app's package by setPackage.
            if (intent.getAction() != null
                    && intent.getAction().equals("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION")) {

                Context activity = getActivity();
                if (activity != null) {
                    Intent openFragmentIntent = new Intent("br.com.jalmerix.custom.intent.action.OPEN_FRAGMENT_INTENT_ACTION");
                    openFragmentIntent.putExtra("OPEN_FRAGMENT_INTENT_EXTRA", MenuFragment.HOME_MENU_INDEX);
                    openFragmentIntent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(openFragmentIntent);
                }
            }
        }

    }

    private class UpdateBuyOrSellPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a buy or sell, redraws all rows, refreshes both patrimony values and leaves
            // the loading view set by onButtonClicked or PlayerDeleteClickListener.
            if (intent.getAction() != null
                    && intent.getAction().equals("br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION")) {
                mAdapter.notifyDataSetChanged();

                if (mUI != null) {
                    mUI.updatePatrimonyInformations();

                    mUI.toNormalState();
                }
            }
        }
    }

}
