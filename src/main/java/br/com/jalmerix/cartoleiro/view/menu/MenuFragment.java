/*
 * Drives the app's navigation drawer: it turns menu selections into fragment changes and keeps the
 * drawer header in step with the favorite team and the logged-in users. onCreateView finds the
 * NavigationView and builds the header helper UI. onResume refreshes that header and registers two
 * broadcast receivers, and onPause unregisters them, so broadcasts only reach the fragment while
 * it is resumed. Item selections, the open-fragment broadcast and an empty back stack all end in
 * setMenuItemChecked, which keeps one menu entry checked. The clear-cache dialog wipes the DAO
 * stores at once and the Room scout and player tables on a background thread.
 */
package br.com.jalmerix.cartoleiro.view.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.player.PlayerDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.player.ScoutDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamDAO;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.highlight.HighlightsFragment;
import br.com.jalmerix.cartoleiro.view.league.LeaguesFragment;
import br.com.jalmerix.cartoleiro.view.news.NewsFragment;
import br.com.jalmerix.cartoleiro.view.player.PlayersFragment;
import br.com.jalmerix.cartoleiro.view.round.RoundsFragment;
import br.com.jalmerix.cartoleiro.view.search.team.SearchTeamFragment;
import br.com.jalmerix.cartoleiro.view.settings.SettingsFragment;
import br.com.jalmerix.cartoleiro.view.standings.StandingsFragment;
import br.com.jalmerix.cartoleiro.view.team.TeamsFragment;
import br.com.jalmerix.cartoleiro.view.twitter.TwitterFragment;

import com.github.abdularis.civ.CircleImageView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Menu checking is done only through setMenuItemChecked, never by the NavigationView itself,
 * because onNavigationItemSelected returns false.
 */
public class MenuFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These values are positions in mNavigationView's menu as read by getMenu().getItem(index),
     * not resource ids, so they must match the item order in the menu resource; 8 and 10 are never
     * checked here. OpenFragmentReceiver compares the incoming extra against HOME_MENU_INDEX and
     * SETTINGS_MENU_INDEX.
     */
    public static final int HOME_MENU_INDEX = 0;
    private static final int LEAGUES_MENU_INDEX = 1;
    private static final int TEAMS_MENU_INDEX = 2;
    private static final int PLAYERS_MENU_INDEX = 3;
    private static final int HIGHLIGHTS_MENU_INDEX = 4;
    private static final int STANDINGS_MENU_INDEX = 5;
    private static final int ROUNDS_MENU_INDEX = 6;
    private static final int TWITTER_MENU_INDEX = 7;
    public static final int SETTINGS_MENU_INDEX = 9;
    private static final int NEWS_MENU_INDEX = 11;

    private NavigationView mNavigationView;
    /**
     * Both receivers are non-null only between a successful onResume and the next onPause, which
     * uses null as the sign that nothing is registered.
     */
    private UpdateReceiver mUpdateReceiver;
    private OpenFragmentReceiver mOpenFragmentReceiver;
    /**
     * Stays null until onCreateView, so onResume and UpdateReceiver check it before calling
     * updateUI.
     */
    private UI mUI;

    private class ClearCacheDialogNegativeButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Cancelling only closes the dialog; no cached data is touched.
            hideDialog();
        }
    }

    private class ClearCacheDialogPositiveButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each DAO clear runs synchronously on the click thread, scouts first, then players,
            // then teams.
            new ScoutDAO().clearScouts();

            new PlayerDAO().clearPlayers();

            new TeamDAO().clearTeams();

            // A new single-thread executor is created per click, so the two Room deletes run in
            // order on one background thread, scouts before players.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                RoomManager.getInstance().getAppDatabase().scoutRoomDAO().deleteAll();
                RoomManager.getInstance().getAppDatabase().playerRoomDAO().deleteAll();
            });
            // shutdown stops new tasks from being accepted but lets the already queued delete task
            // run to completion.
            executor.shutdown();

            hideDialog();

            // The toast is shown as soon as the task is queued, so it can appear before the Room
            // tables are actually empty.
            Toast.makeText(getContext(), getString(R.string.menu_fragment_clear_cache_toast_message), Toast.LENGTH_LONG).show();
        }
    }

    private class EditButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Nothing happens when the fragment is detached, because both opening the search
            // screen and closing the drawer need the activity.
            Activity activity = getActivity();

            if (activity != null) {
                Bundle bundle = new Bundle();
                // Passes ADDING_FAVORITE_TEAM_EXTRA as true to SearchTeamFragment. This call uses
                // false for openFragment's second argument, where every menu item uses true.
                bundle.putBoolean("ADDING_FAVORITE_TEAM_EXTRA", true);

                Fragment fragment = new SearchTeamFragment();
                fragment.setArguments(bundle);

                openFragment(fragment, false);

                // The drawer is looked up in the activity's layout, not in this fragment's view,
                // so the activity must contain R.id.drawer_layout.
                DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Each header avatar gets its own instance, holding the UserBean it was drawn for, so tapping
     * an avatar switches to exactly that user.
     */
    private class SelectUserButtonClickListener implements View.OnClickListener {
        private final UserBean mUserBean;

        SelectUserButtonClickListener(UserBean userBean) {
            this.mUserBean = userBean;
        }

        @Override
        public void onClick(View view) {
            // The active user is changed before any broadcast goes out, so receivers read the new
            // user. The UPDATE_MENU broadcast comes back to this fragment's UpdateReceiver, which
            // redraws the header through updateUI.
            Utils.changeActiveUser(this.mUserBean);

            FragmentActivity activity = getActivity();

            if (activity != null) {
                activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION"));

                activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));

                activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION"));

                activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_SETTINGS_INTENT_ACTION"));

                DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
            }

            // The analytics event is logged even when the activity is gone and no broadcast was
            // sent.
            Bundle params = new Bundle();
            params.putString("screen", "menu");

            CartoleiroApplication.getInstance().logEvent("change_user", params);
        }
    }

    /**
     * Holds the drawer header views, found once in the header view passed by onCreateView.
     * updateUI redraws them from the favorite team and the logged-in users list.
     */
    private class UI {
        private final TextView mName;
        private final TextView mUserName;
        private final ImageView mEdit;
        private final CircleImageView mUserOne;
        private final CircleImageView mUserTwo;
        private final CircleImageView mUserThree;
        private final ImageView mShield;

        UI(View view) {
            this.mShield = view.findViewById(R.id.menu_fragment_header_layout_shield);
            this.mUserOne = view.findViewById(R.id.menu_fragment_header_layout_user_one);
            this.mUserTwo = view.findViewById(R.id.menu_fragment_header_layout_user_two);
            this.mUserThree = view.findViewById(R.id.menu_fragment_header_layout_user_three);
            this.mEdit = view.findViewById(R.id.menu_fragment_header_layout_edit);
            this.mName = view.findViewById(R.id.menu_fragment_header_layout_name);
            this.mUserName = view.findViewById(R.id.menu_fragment_header_layout_user_name);

            this.setupUI();
        }

        /**
         * The edit icon is hidden for an authorized user and shown otherwise.
         */
        private void setEditVisibility() {
            if (Utils.isUserAuthorized()) {
                this.mEdit.setVisibility(View.GONE);
            } else {
                this.mEdit.setVisibility(View.VISIBLE);
            }
        }

        private void setName(String name) {
            this.mName.setText(name);
        }

        /**
         * A null URL is replaced with a placeholder address so Picasso gets a non-null Uri; a
         * failed load then shows the team shield vector. Images larger than 1024x1024 are scaled
         * down, and smaller ones are left at their size.
         */
        private void setShield(String image) {
            if (image == null)
                image = "http://localhost";

            Picasso.with(this.mShield.getContext())
                    .load(Uri.parse(image))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(this.mShield.getResources(), R.drawable.ic_team_shield, null))
                    .error(Objects.requireNonNull(VectorDrawableCompat.create(this.mShield.getResources(), R.drawable.ic_team_shield, null)))
                    .into(this.mShield);
        }

        private void setUserName(String userName) {
            this.mUserName.setText(userName);
        }

        /**
         * The slot is made visible before loading, so the avatar vector shows as placeholder or
         * error image whenever the photo is missing or fails to load.
         */
        private void setUserPhoto(CircleImageView userView, String image) {
            userView.setVisibility(View.VISIBLE);

            if (image == null)
                image = "http://localhost";

            Picasso.with(userView.getContext())
                    .load(Uri.parse(image))
                    .resize(1024, 1024)
                    .onlyScaleDown()
                    .placeholder(VectorDrawableCompat.create(userView.getResources(), R.drawable.ic_player_avatar, null))
                    .error(Objects.requireNonNull(VectorDrawableCompat.create(userView.getResources(), R.drawable.ic_player_avatar, null)))
                    .into(userView);
        }

        // Shows the inactive logged users in the header avatars; "had" marks that the active user was already passed
        private void setUsers() {
            // All three slots start hidden. Because the size switch has no default, lists with 0,
            // 1 or 5 and more users leave every avatar hidden.
            this.mUserOne.setVisibility(View.GONE);
            this.mUserTwo.setVisibility(View.GONE);
            this.mUserThree.setVisibility(View.GONE);

            List<UserBean> loggedUsersList = Utils.getLoggedUsersList();

            // Set once the active user has been seen, so later inactive users shift one slot left
            // to fill the gap the active user leaves.
            boolean had = false;

            for (int i = 0; i < loggedUsersList.size(); i++) {
                UserBean userBean = loggedUsersList.get(i);

                // The slot layout is chosen by the total number of users, not by the index. The
                // visibility lines at the end of each case repeat on every pass and give the same
                // result each time.
                switch (loggedUsersList.size()) {
                    // With two users, only the inactive one is drawn, always in the third slot.
                    case 2: {
                        if (!userBean.isActive()) {
                            setUserPhoto(this.mUserThree, userBean.getPhotoUrl());
                            this.mUserThree.setOnClickListener(new SelectUserButtonClickListener(userBean));
                        }

                        this.mUserOne.setVisibility(View.GONE);
                        this.mUserTwo.setVisibility(View.GONE);
                        this.mUserThree.setVisibility(View.VISIBLE);
                        break;
                    }

                    // Example with three users and the active one at index 0: i=0 sets had; i=1 is
                    // inactive with had true and goes to slot two; i=2 goes to slot three. With
                    // the active one at index 2: i=0 goes to slot two, i=1 (had false) goes to
                    // slot three, i=2 is skipped.
                    case 3: {
                        switch (i) {
                            case 0: {
                                if (!userBean.isActive()) {
                                    setUserPhoto(this.mUserTwo, userBean.getPhotoUrl());
                                    this.mUserTwo.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                } else {
                                    had = true;
                                }

                                break;
                            }

                            case 1: {
                                if (!userBean.isActive()) {
                                    if (had) {
                                        setUserPhoto(this.mUserTwo, userBean.getPhotoUrl());
                                        this.mUserTwo.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                    } else {
                                        setUserPhoto(this.mUserThree, userBean.getPhotoUrl());
                                        this.mUserThree.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                    }
                                }

                                break;
                            }

                            case 2: {
                                if (!userBean.isActive()) {
                                    setUserPhoto(this.mUserThree, userBean.getPhotoUrl());
                                    this.mUserThree.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                }

                                break;
                            }
                        }

                        this.mUserOne.setVisibility(View.GONE);
                        this.mUserTwo.setVisibility(View.VISIBLE);
                        this.mUserThree.setVisibility(View.VISIBLE);
                        break;
                    }

                    // Example with four users and the active one at index 2: i=0 goes to slot one,
                    // i=1 (had false) goes to slot two, i=2 sets had, i=3 goes to slot three. With
                    // the active one at index 0, indexes 1, 2 and 3 fill slots one, two and three.
                    case 4: {
                        switch (i) {
                            case 0:
                                if (!userBean.isActive()) {
                                    setUserPhoto(this.mUserOne, userBean.getPhotoUrl());
                                    this.mUserOne.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                } else {
                                    had = true;
                                }
                                break;

                            case 1: {
                                if (!userBean.isActive()) {
                                    if (had) {
                                        setUserPhoto(this.mUserOne, userBean.getPhotoUrl());
                                        this.mUserOne.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                    } else {
                                        setUserPhoto(this.mUserTwo, userBean.getPhotoUrl());
                                        this.mUserTwo.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                    }
                                } else {
                                    had = true;
                                }

                                break;
                            }

                            case 2: {
                                if (!userBean.isActive()) {
                                    if (had) {
                                        setUserPhoto(this.mUserTwo, userBean.getPhotoUrl());
                                        this.mUserTwo.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                    } else {
                                        setUserPhoto(this.mUserThree, userBean.getPhotoUrl());
                                        this.mUserThree.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                    }
                                }

                                break;
                            }

                            case 3: {
                                if (!userBean.isActive()) {
                                    setUserPhoto(this.mUserThree, userBean.getPhotoUrl());
                                    this.mUserThree.setOnClickListener(new SelectUserButtonClickListener(userBean));
                                }

                                break;
                            }
                        }

                        this.mUserOne.setVisibility(View.VISIBLE);
                        this.mUserTwo.setVisibility(View.VISIBLE);
                        this.mUserThree.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        private void setupUI() {
            // Only the edit icon gets its listener here; avatar listeners are set in setUsers,
            // because they depend on the current user list.
            this.mEdit.setOnClickListener(new EditButtonClickListener());
        }

        /**
         * Used when there is no favorite team. It hides the avatars too, so no user switcher is
         * shown.
         */
        private void toEmptyState() {
            this.mShield.setVisibility(View.GONE);
            this.mUserOne.setVisibility(View.GONE);
            this.mUserTwo.setVisibility(View.GONE);
            this.mUserThree.setVisibility(View.GONE);
            this.mEdit.setVisibility(View.GONE);
            this.mName.setVisibility(View.GONE);
            this.mUserName.setVisibility(View.GONE);
        }

        /**
         * The avatars are left alone here, because setUsers decides which of them are visible.
         */
        private void toNormalState() {
            this.mShield.setVisibility(View.VISIBLE);
            this.mEdit.setVisibility(View.VISIBLE);
            this.mName.setVisibility(View.VISIBLE);
            this.mUserName.setVisibility(View.VISIBLE);
        }

        private void updateUI() {
            // The favorite team alone decides between the filled and empty header. It also sets
            // the title of the home menu item.
            TeamBaseBean teamBaseBean = Utils.getFavoriteTeam();

            int title;

            if (teamBaseBean != null) {
                this.toNormalState();

                this.setShield(teamBaseBean.getShieldUrl());

                this.setName(teamBaseBean.getName());

                this.setUserName(teamBaseBean.getUserName());

                this.setEditVisibility();

                this.setUsers();

                title = R.string.menu_fragment_menu_home_logged_title;
            } else {
                this.toEmptyState();

                title = R.string.menu_fragment_menu_home_title;
            }

            // This relies on mNavigationView having been set in onCreateView, which always happens
            // before mUI is created.
            MenuFragment.this.mNavigationView.getMenu().getItem(HOME_MENU_INDEX).setTitle(MenuFragment.this.getString(title));
        }
    }

    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the registration filter already limits it.
            // The mUI check skips the update if the view was never created.
            if ((mUI != null) &&
                    (intent.getAction() != null) &&
                    (intent.getAction().equals("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"))) {
                mUI.updateUI();
            }
        }
    }

    private class OpenFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1 and matches neither branch, so the broadcast is ignored.
            // Only the home and settings positions are acted on; any other value does nothing.
            if ((intent.getAction() != null) &&
                    (intent.getAction().equals("br.com.jalmerix.custom.intent.action.OPEN_FRAGMENT_INTENT_ACTION"))) {
                if (intent.getIntExtra("OPEN_FRAGMENT_INTENT_EXTRA", -1) == HOME_MENU_INDEX) {
                    // Going home means emptying the back stack, the same as choosing the home menu
                    // item.
                    clearBackStask();

                    setMenuItemChecked(HOME_MENU_INDEX);
                } else if (intent.getIntExtra("OPEN_FRAGMENT_INTENT_EXTRA", -1) == SETTINGS_MENU_INDEX) {
                    openFragment(new SettingsFragment(), true);

                    setMenuItemChecked(SETTINGS_MENU_INDEX);
                }
            }
        }
    }

    /**
     * popBackStack only queues a pop, so the count read in the loop condition does not drop while
     * the loop runs, and one pop is queued per entry; for example, 3 entries queue 3 pops and
     * leave the stack empty. Exceptions from a pop are swallowed.
     */
    private void clearBackStask() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                try {
                    fragmentManager.popBackStack();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void setMenuItemChecked(int index) {
        // The current check is cleared at once, but the new item is checked 100 ms later through a
        // Handler on the calling thread's looper. For that short time no item is checked.
        MenuItem menuItem = this.mNavigationView.getCheckedItem();
        if (menuItem != null) menuItem.setChecked(false);

        new Handler().postDelayed(
                () -> mNavigationView.getMenu().getItem(index).setChecked(true),
                100
        );
    }

    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        // Whenever the back stack drops to zero entries, for example after the user presses back
        // from the last opened screen, the check returns to home.
        if (backStackEntryCount == 0) {
            this.setMenuItemChecked(HOME_MENU_INDEX);
        }
    }

    @Override
    protected Bundle getAnalyticsBundle() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mNavigationView must be assigned before setMenuItemChecked and the UI constructor run,
        // because both use it.
        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        this.mNavigationView = view.findViewById(R.id.nav_view);
        this.mNavigationView.setNavigationItemSelectedListener(this);

        this.setMenuItemChecked(HOME_MENU_INDEX);

        // The header is header view 0 of the NavigationView. Its contents are filled later, in
        // onResume, not here.
        this.mUI = new UI(this.mNavigationView.getHeaderView(0));

        return view;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Every branch that opens a screen uses openFragment with true and then checks the
        // matching position, so each new fragment needs both its id branch and an index constant.
        int itemId = menuItem.getItemId();

        if (itemId == R.id.menu_fragment_menu_home) {
            this.clearBackStask();

            this.setMenuItemChecked(HOME_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_leagues) {
            this.openFragment(new LeaguesFragment(), true);

            this.setMenuItemChecked(LEAGUES_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_teams) {
            this.openFragment(new TeamsFragment(), true);

            this.setMenuItemChecked(TEAMS_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_players) {
            this.openFragment(new PlayersFragment(), true);

            this.setMenuItemChecked(PLAYERS_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_highlights) {
            this.openFragment(new HighlightsFragment(), true);

            this.setMenuItemChecked(HIGHLIGHTS_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_standings) {
            this.openFragment(new StandingsFragment(), true);

            this.setMenuItemChecked(STANDINGS_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_rounds) {
            this.openFragment(new RoundsFragment(), true);

            this.setMenuItemChecked(ROUNDS_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_twitter) {
            this.openFragment(new TwitterFragment(), true);

            this.setMenuItemChecked(TWITTER_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_instagram) {
            // The external link is opened in a new task and leaves the checked item unchanged. The
            // event is logged before startActivity, so it is recorded even when no app can handle
            // the link and the ActivityNotFoundException is swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                CartoleiroApplication.getInstance().logEvent("cartoleiro_instagram", null);

                this.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (itemId == R.id.menu_fragment_menu_settings) {
            this.openFragment(new SettingsFragment(), true);

            this.setMenuItemChecked(SETTINGS_MENU_INDEX);
        } else if (itemId == R.id.menu_fragment_menu_clear_cache) {
            // Clearing the cache only shows a confirmation dialog here; the data is removed by
            // ClearCacheDialogPositiveButtonClickListener.
            this.showDialog(this.getString(R.string.dialog_title), 8, this.getString(R.string.menu_fragment_clear_cache_dialog_message),
                    this.getString(R.string.menu_fragment_clear_cache_dialog_positive_button_text), new ClearCacheDialogPositiveButtonClickListener(),
                    this.getString(R.string.menu_fragment_clear_cache_dialog_negative_button_text), new ClearCacheDialogNegativeButtonClickListener());
        } else if (itemId == R.id.menu_fragment_menu_news) {
            this.openFragment(new NewsFragment(), true);

            this.setMenuItemChecked(NEWS_MENU_INDEX);
        }

        // The drawer is closed after every selection, including the external link and the cache
        // dialog.
        Activity activity = getActivity();

        if (activity != null) {
            DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Returning false tells NavigationView not to mark the item as selected itself; checking
        // is left to setMenuItemChecked and its delay.
        return false;
    }

    @Override
    public void onPause() {
        // Errors from unregistering are swallowed. Each field is nulled even if the activity was
        // gone, so a later pause does not try to unregister it again.
        if (this.mUpdateReceiver != null) {
            try {
                Context context = this.getActivity();

                if (context != null)
                    context.unregisterReceiver(this.mUpdateReceiver);
            } catch (Exception ignored) {
            }

            this.mUpdateReceiver = null;
        }

        if (this.mOpenFragmentReceiver != null) {
            try {
                Context context = this.getActivity();

                if (context != null)
                    context.unregisterReceiver(this.mOpenFragmentReceiver);
            } catch (Exception ignored) {
            }

            this.mOpenFragmentReceiver = null;
        }

        // The receivers are torn down before the superclass pause runs.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.mUI != null) {
            // The header is refreshed on every resume, so changes made while the fragment was
            // paused show up even though no broadcast reached it then.
            this.mUI.updateUI();
        }

        Context context = this.getActivity();

        // New receivers are created on each resume to pair with onPause's unregister. If there is
        // no activity they stay null, and onPause then skips them.
        if (context != null) {
            this.mUpdateReceiver = new UpdateReceiver();
            this.mOpenFragmentReceiver = new OpenFragmentReceiver();

            context.registerReceiver(this.mUpdateReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));
            context.registerReceiver(this.mOpenFragmentReceiver, new IntentFilter("br.com.jalmerix.custom.intent.action.OPEN_FRAGMENT_INTENT_ACTION"));
        }
    }
}
