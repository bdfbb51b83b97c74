/*
 * Static helpers for a fantasy-football Android client, grouped around a few stores that live
 * outside this class: the local database reached through fresh DAO instances, PreferencesManager
 * for flags and counters, MarketManager's current market bean, ScoreManager and RoundValidManager
 * for live round data, and Firebase Remote Config from the application singleton. User,
 * favorite-team, league and team-group helpers pass beans straight to DAOs, and the group helpers
 * pick one of ten per-group tables by the group's table id. Enum mappers compare raw integers with
 * integer resources and turn enums back into strings, colors and drawables. Header builders
 * combine the active user's token or a remote-config value with a user agent. needToDownloadSubs
 * reads the stored lineup against live scores to decide whether bench data must be fetched again.
 */
package br.com.jalmerix.cartoleiro.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueServerBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.bean.market.ClosureBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketStatusType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.team.FavoriteTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupEightBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFiveBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFourBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupNineBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupOneBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSevenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSixBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupThreeBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTwoBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundValidManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.user.UserAgentManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.league.LeaguesDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.FavoriteTeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamsDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.group.TeamGroupsDAO;
import br.com.jalmerix.cartoleiro.model.persistence.dao.user.UserDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.PlayerRoomDAO;
import br.com.jalmerix.cartoleiro.view.custom.CenteredImageSpan;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every result comes from the DAOs, preferences, managers or remote config at
 * the moment of the call; two calls in a row can differ if another thread writes the database or
 * the market bean in between.
 */
public final class Utils {

    /**
     * The private constructor stops instantiation; all members are static.
     */
    private Utils() {
        // Intentionally left blank
    }

    /**
     * Activates only the first stored user whose team id is positive, in the order the DAO returns
     * them, and stops there. Other users keep whatever active flag they already had, so a caller
     * that wants exactly one active user should clear the others first or use changeActiveUser.
     * With no qualifying user nothing is written.
     */
    public static void activeNextUser() {
        List<UserBean> users = getLoggedUsersList();

        for (UserBean user : users) {
            if (user.getTeamId() > 0) {
                user.setActive(1);

                // The save goes through addLoggedUser, which also clears favorites when the user
                // table is empty; here the list was just read as non-empty, so only the
                // insert-or-update runs.
                addLoggedUser(user);

                break;
            }
        }
    }

    /**
     * Converts the team to its favorite-team bean and upserts it; a null team is ignored without
     * logging anything.
     */
    public static void addFavoriteTeam(TeamBaseBean teamBean) {
        if (teamBean != null) {
            new FavoriteTeamDAO().insertOrUpdateFavoriteTeam(teamBean.toFavoriteTeamBean());
        }
    }

    /**
     * Upserts the league when present, but the analytics event is sent on every call, including a
     * null league.
     */
    public static void addLeagueToLeaguesList(LeagueBaseBean leagueBean) {
        if (leagueBean != null) {
            new LeaguesDAO().insertOrUpdateLeague(leagueBean);
        }

        CartoleiroApplication.getInstance().logEvent("add_league", null);
    }

    /**
     * Upserts the user. When no user is stored yet, favorite teams are removed first; because that
     * runs before the insert, removeFavoriteTeam looks up the active user while the user table has
     * no rows and so takes its branch that deletes every stored favorite.
     */
    public static void addLoggedUser(UserBean user) {
        if (user != null) {
            if (getLoggedUsersList().isEmpty()) {
                removeFavoriteTeam();
            }

            new UserDAO().insertOrUpdateUser(user);
        }
    }

    /**
     * Saves the team into one of ten group tables chosen by the group's table id (1 to 10); each
     * table takes its own bean type, produced by the matching toSaveGroup…TeamBean conversion. A
     * null group, or an id outside 1 to 10, writes nothing.
     */
    public static void addTeamToTeamsList(TeamGroupBean teamGroupBean, TeamBaseBean teamBean) {
        if (teamBean != null) {
            TeamsDAO dao = new TeamsDAO();

            if (teamGroupBean != null) {
                switch (teamGroupBean.getTableId()) {
                    case 1:
                        dao.insertOrUpdateGroupOneTeam(teamBean.toSaveGroupOneTeamBean());
                        break;
                    case 2:
                        dao.insertOrUpdateGroupTwoTeam(teamBean.toSaveGroupTwoTeamBean());
                        break;
                    case 3:
                        dao.insertOrUpdateGroupThreeTeam(teamBean.toSaveGroupThreeTeamBean());
                        break;
                    case 4:
                        dao.insertOrUpdateGroupFourTeam(teamBean.toSaveGroupFourTeamBean());
                        break;
                    case 5:
                        dao.insertOrUpdateGroupFiveTeam(teamBean.toSaveGroupFiveTeamBean());
                        break;
                    case 6:
                        dao.insertOrUpdateGroupSixTeam(teamBean.toSaveGroupSixTeamBean());
                        break;
                    case 7:
                        dao.insertOrUpdateGroupSevenTeam(teamBean.toSaveGroupSevenTeamBean());
                        break;
                    case 8:
                        dao.insertOrUpdateGroupEightTeam(teamBean.toSaveGroupEightTeamBean());
                        break;
                    case 9:
                        dao.insertOrUpdateGroupNineTeam(teamBean.toSaveGroupNineTeamBean());
                        break;
                    case 10:
                        dao.insertOrUpdateGroupTenTeam(teamBean.toSaveGroupTenTeamBean());
                        break;
                    default:
                        // Intentionally left blank
                        break;
                }
            }
        }

        // The add_team event is logged on every call, even when nothing was saved because the team
        // or group was null or the table id was unknown.
        CartoleiroApplication.getInstance().logEvent("add_team", null);
    }

    /**
     * Rewrites every stored user: the one whose id equals the given user's id gets active 1, all
     * others 0. Ids are compared with equals, so they must be non-null on the given bean. If the
     * given id matches no stored user, every user ends up inactive.
     */
    public static void changeActiveUser(UserBean userBean) {
        if (userBean != null) {
            List<UserBean> users = getLoggedUsersList();

            UserDAO userDAO = new UserDAO();

            for (UserBean user : users) {
                if (userBean.getId().equals(user.getId())) {
                    user.setActive(1);
                } else {
                    user.setActive(0);
                }

                userDAO.insertOrUpdateUser(user);
            }
        }
    }

    /**
     * Writes the whole group bean back, so the caller must have set the new name on it first; any
     * other edited field is persisted too.
     */
    public static void changeTeamGroupsName(TeamGroupBean teamGroupBean) {
        new TeamGroupsDAO().updateTeamGroup(teamGroupBean);
    }

    /**
     * Performs the same full-bean update as changeTeamGroupsName; the no-captain value must
     * already be set on the bean before the call.
     */
    public static void changeTeamGroupsNoCaptain(TeamGroupBean teamGroupBean) {
        new TeamGroupsDAO().updateTeamGroup(teamGroupBean);
    }

    /**
     * Flips the active user's no-captain setting: it reads withoutCaptain, stores the negation,
     * and upserts the user. Requires an active user to exist.
     */
    public static void changeUserWithoutCaptain() {
        UserDAO userDAO = new UserDAO();

        UserBean activeUser = userDAO.getActiveUser();

        activeUser.setNoCaptain(!activeUser.withoutCaptain());

        userDAO.insertOrUpdateUser(activeUser);
    }

    /**
     * Only reads the flag and never clears it, unlike the one-shot checks below; the caller
     * decides when it is handled.
     */
    public static boolean checkNeedToHandleManyUserUpdate(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "MANY_USERS_UPDATE_KEY_2024");
    }

    /**
     * One-shot check: a true flag is returned once and saved back as false in the same call, so
     * the next call returns false until something stores true again.
     */
    public static boolean checkNeedToRemoveLeagues(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        boolean show = preferences.getBoolean(context, "REMOVE_LEAGUES_KEY_2024");

        if (show) {
            preferences.saveBoolean(context, "REMOVE_LEAGUES_KEY_2024", false);
        }

        return show;
    }

    /**
     * Returns false for every input; the context is not read.
     */
    public static boolean checkNeedToShowConsent(Context context) {
        return false;
    }

    /**
     * The hint is shown only when the stored flag is true and either the market is closed or the
     * caller is on the right-hand players tab. The flag is cleared only when the hint is actually
     * shown, so if the condition fails the flag stays set and a later call can still show it.
     * Example: flag true, market open, left tab → returns false and keeps the flag; same call on
     * the right tab → returns true and clears it.
     */
    public static boolean checkNeedToShowPlayerHint(Context context, boolean isRightPlayersTab) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        boolean show = preferences.getBoolean(context, "PLAYER_HINT_KEY_2024");

        if (show && (isMarketClosed(context) || isRightPlayersTab)) {
            preferences.saveBoolean(context, "PLAYER_HINT_KEY_2024", false);
        } else {
            show = false;
        }

        return show;
    }

    /**
     * Same one-shot pattern as checkNeedToShowPlayerHint with its own key, but the only trigger is
     * a closed market.
     */
    public static boolean checkNeedToShowPlayerHintHome(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        boolean show = preferences.getBoolean(context, "HOME_PLAYER_HINT_KEY_2024");

        if (show && isMarketClosed(context)) {
            preferences.saveBoolean(context, "HOME_PLAYER_HINT_KEY_2024", false);
        } else {
            show = false;
        }

        return show;
    }

    /**
     * Same one-shot pattern for the round-game screen, again triggered only by a closed market and
     * stored under a separate key so each screen shows its hint once.
     */
    public static boolean checkNeedToShowPlayerHintRoundGame(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        boolean show = preferences.getBoolean(context, "ROUND_GAME_PLAYER_HINT_KEY_2024");

        if (show && isMarketClosed(context)) {
            preferences.saveBoolean(context, "ROUND_GAME_PLAYER_HINT_KEY_2024", false);
        } else {
            show = false;
        }

        return show;
    }

    /**
     * Counts calls in preferences and returns true on the call that finds the stored count at 999.
     * That call resets count to -1 before the save, so 0 is stored and the cycle starts again.
     * Example: stored 998 → saves 999, returns false; next call reads 999 → saves 0, returns true.
     * From a stored 0, the dialog therefore appears on the 1000th call.
     */
    public static boolean checkNeedToShowRateDialog(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        boolean show = false;

        int count = preferences.getInteger(context, "RATE_DIALOG_COUNT_KEY_2024");

        if (count == 999) {
            count = -1;

            show = true;
        }

        preferences.saveInteger(context, "RATE_DIALOG_COUNT_KEY_2024", count + 1);

        return show;
    }

    public static boolean checkNeedToShowTutorial(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "TUTORIAL_KEY_2024");
    }

    /**
     * Shows the update notes once per threshold: when the stored value is below 215, it returns
     * true and saves 215, so later calls compare 215 > 215 and return false. Raising the literal
     * in both places makes the notes appear again for every user whose stored value is lower.
     */
    public static boolean checkNeedToShowUpdates(Context context) {
        boolean show = false;

        if (215 > PreferencesManager.getInstance()
                .getInteger(context,
                        "UPDATES_KEY_2024")) {
            show = true;
        }

        if (show) {
            PreferencesManager.getInstance()
                    .saveInteger(context,
                            "UPDATES_KEY_2024",
                            215);
        }

        return show;
    }

    /**
     * Compares the lineup with the target formation and builds a message about surplus players.
     * Each difference is the formation's slot count minus the players currently in that position,
     * so a negative value means too many. The first surplus found, checked in the order full back,
     * defender, midfielder, forward, supplies the plural quantity, and a later surplus in midfield
     * or attack picks the combined message. Example: formation wants 2 full backs and 4
     * midfielders, lineup has 3 and 5 → both differences are -1, giving
     * scheme_change_full_back_midfielder with quantity 1. Returns null when no position is over
     * its count.
     */
    public static String checkSchemeChange(Context context, int schemeId, List<HomeItem> playersList) {
        Resources resources = context.getResources();

        String message = null;

        if (resources != null) {
            int fullBackScheme = getPositionFullBackCount(context, schemeId);
            int defenderScheme = getPositionDefenderCount(context, schemeId);
            int midfielderScheme = getPositionMidfielderCount(context, schemeId);
            int forwardScheme = getPositionForwardCount(context, schemeId);

            // PlayerPositionType ordinals are passed here; getPositionCount adds one to each
            // before comparing with the players' stored position ids.
            int fullBackDifference = fullBackScheme - getPositionCount(playersList, PlayerPositionType.FULL_BACK.ordinal());
            int defenderDifference = defenderScheme - getPositionCount(playersList, PlayerPositionType.DEFENDER.ordinal());
            int midfielderDifference = midfielderScheme - getPositionCount(playersList, PlayerPositionType.MIDFIELDER.ordinal());
            int forwardDifference = forwardScheme - getPositionCount(playersList, PlayerPositionType.FORWARD.ordinal());

            // Only midfield and attack are checked as the second surplus in the full-back and
            // defender branches, and only attack in the midfield branch, so each message names at
            // most two positions.
            if (fullBackDifference < 0) {
                if (midfielderDifference < 0) {
                    message = resources.getQuantityString(R.plurals.scheme_change_full_back_midfielder, -fullBackDifference);
                } else if (forwardDifference < 0) {
                    message = resources.getQuantityString(R.plurals.scheme_change_full_back_forward, -fullBackDifference);
                } else {
                    message = resources.getQuantityString(R.plurals.scheme_change_full_back, -fullBackDifference);
                }
            } else if (defenderDifference < 0) {
                if (midfielderDifference < 0) {
                    message = resources.getQuantityString(R.plurals.scheme_change_defender_midfielder, -defenderDifference);
                } else if (forwardDifference < 0) {
                    message = resources.getQuantityString(R.plurals.scheme_change_defender_forward, -defenderDifference);
                } else {
                    message = resources.getQuantityString(R.plurals.scheme_change_defender, -defenderDifference);
                }
            } else if (midfielderDifference < 0) {
                if (forwardDifference < 0) {
                    message = resources.getQuantityString(R.plurals.scheme_change_midfielder_forward, -midfielderDifference);
                } else {
                    message = resources.getQuantityString(R.plurals.scheme_change_midfielder, -midfielderDifference);
                }
            } else if (forwardDifference < 0) {
                message = resources.getQuantityString(R.plurals.scheme_change_forward, -forwardDifference);
            }
        }

        return message;
    }

    /**
     * Returns true once the user has rated: the rated flag reads true until it is saved false.
     */
    public static boolean checkUserRated(Context context) {
        // The stored flag is negated, so an unset or false flag makes this method return true.
        PreferencesManager preferences = PreferencesManager.getInstance();

        return !preferences.getBoolean(context, "USER_RATED_KEY_2024");
    }

    /**
     * Deletes every favorite team row, for all users, without looking at the active user.
     */
    public static void clearFavoriteTeamsList() {
        new FavoriteTeamDAO().clearFavoriteTeams();
    }

    /**
     * Empties the group table chosen by table id 1 to 10, passing the bean class that identifies
     * the table; a null group or other id leaves all tables unchanged.
     */
    public static void clearTeamsList(TeamGroupBean teamGroupBean) {
        TeamsDAO dao = new TeamsDAO();

        if (teamGroupBean != null) {
            switch (teamGroupBean.getTableId()) {
                case 1:
                    dao.clearGroup(SavedTeamGroupOneBean.class);
                    break;
                case 2:
                    dao.clearGroup(SavedTeamGroupTwoBean.class);
                    break;
                case 3:
                    dao.clearGroup(SavedTeamGroupThreeBean.class);
                    break;
                case 4:
                    dao.clearGroup(SavedTeamGroupFourBean.class);
                    break;
                case 5:
                    dao.clearGroup(SavedTeamGroupFiveBean.class);
                    break;
                case 6:
                    dao.clearGroup(SavedTeamGroupSixBean.class);
                    break;
                case 7:
                    dao.clearGroup(SavedTeamGroupSevenBean.class);
                    break;
                case 8:
                    dao.clearGroup(SavedTeamGroupEightBean.class);
                    break;
                case 9:
                    dao.clearGroup(SavedTeamGroupNineBean.class);
                    break;
                case 10:
                    dao.clearGroup(SavedTeamGroupTenBean.class);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }
    }

    /**
     * Rounds half-up to the given number of decimals. Building the BigDecimal from the Double's
     * string form keeps the decimal value the user sees: 2.345 with 2 decimals becomes 2.35,
     * whereas a BigDecimal built from the binary double would hold 2.34499… and round to 2.34. The
     * value must not be null, and a negative decimals count rounds to tens, hundreds and so on.
     */
    public static double formatDouble(Double value, int decimals) {
        BigDecimal bigDecimal = new BigDecimal(value.toString());

        return bigDecimal.setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static UserBean getActiveUser() {
        return new UserDAO().getActiveUser();
    }

    public static List<LeagueBaseBean> getAddedLeaguesList() {
        return new LeaguesDAO().getLeaguesList();
    }

    /**
     * Returns a new mutable list copied from the chosen group table, which also widens the
     * table-specific element type to SavedTeamBean. A null group, or a table id outside 1 to 10,
     * yields an empty list rather than null.
     */
    public static List<SavedTeamBean> getAddedTeamsList(TeamGroupBean teamGroupBean) {
        TeamsDAO dao = new TeamsDAO();

        List<SavedTeamBean> teamsList;

        if (teamGroupBean != null) {
            switch (teamGroupBean.getTableId()) {
                case 1:
                    teamsList = new ArrayList<>(dao.getGroupOneTeamsList());
                    break;
                case 2:
                    teamsList = new ArrayList<>(dao.getGroupTwoTeamsList());
                    break;
                case 3:
                    teamsList = new ArrayList<>(dao.getGroupThreeTeamsList());
                    break;
                case 4:
                    teamsList = new ArrayList<>(dao.getGroupFourTeamsList());
                    break;
                case 5:
                    teamsList = new ArrayList<>(dao.getGroupFiveTeamsList());
                    break;
                case 6:
                    teamsList = new ArrayList<>(dao.getGroupSixTeamsList());
                    break;
                case 7:
                    teamsList = new ArrayList<>(dao.getGroupSevenTeamsList());
                    break;
                case 8:
                    teamsList = new ArrayList<>(dao.getGroupEightTeamsList());
                    break;
                case 9:
                    teamsList = new ArrayList<>(dao.getGroupNineTeamsList());
                    break;
                case 10:
                    teamsList = new ArrayList<>(dao.getGroupTenTeamsList());
                    break;
                default:
                    teamsList = new ArrayList<>();
                    break;
            }
        } else {
            teamsList = new ArrayList<>();
        }

        return teamsList;
    }

    /**
     * Sends the active user's token as a bearer when isUserAuthorized holds. Otherwise it uses the
     * remote-config "bearer" value, and when remote config is unavailable no Authorization header
     * is set at all. Origin, Referer and the user agent from getUserAgent are added in every case.
     */
    public static Map<String, String> getAuthorizedRequestHeaders() {
        Map<String, String> headers = new HashMap<>();

        if (isUserAuthorized()) {
            headers.put("Authorization", "Bearer " + getActiveUser().getToken());
        } else {
            FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

            if (firebaseRemoteConfig != null) {
                headers.put("Authorization", "Bearer " + firebaseRemoteConfig.getString("bearer"));
            }
        }

        headers.put("Origin", "https://cartola.globo.com");
        headers.put("Referer", "https://cartola.globo.com/");
        headers.put("User-Agent", getUserAgent());

        return headers;
    }

    /**
     * Starts from a fixed mobile browser string; remote config can replace it with its own value
     * when newBrowserUserAgent is on, or with UserAgentManager's value when only userAgent is on.
     * newBrowserUserAgent is checked first and wins when both are on.
     */
    public static String getBrowserUserAgent() {
        String userAgent = "Mozilla/5.0 (Linux; Android 9.0; SM-G975F/DS Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Mobile Safari/537.36";

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            if (firebaseRemoteConfig.getBoolean("newBrowserUserAgent")) {
                userAgent = firebaseRemoteConfig.getString("browserUserAgentValue");
            } else if (firebaseRemoteConfig.getBoolean("userAgent")) {
                userAgent = UserAgentManager.getInstance().getUserAgent();
            }
        }

        return userAgent;
    }

    /**
     * With an active user whose team id is positive, the favorite is looked up by that team id and
     * may be null if none is stored. Otherwise the first favorite in the DAO's list is returned.
     * An IllegalStateException from the DAO is swallowed, leaving the result null.
     */
    public static TeamBaseBean getFavoriteTeam() {
        TeamBaseBean teamBean = null;

        UserBean user = getActiveUser();

        if (user != null && user.getTeamId() > 0) {
            FavoriteTeamDAO favoriteTeamDAO = new FavoriteTeamDAO();

            teamBean = favoriteTeamDAO.getFavoriteTeam(user.getTeamId());
        } else {
            try {
                FavoriteTeamDAO favoriteTeamDAO = new FavoriteTeamDAO();

                List<FavoriteTeamBean> teams = favoriteTeamDAO.getFavoriteTeamsList();

                if (teams != null && !teams.isEmpty()) {
                    // The loop only takes the first element and breaks.
                    for (FavoriteTeamBean team : teams) {
                        teamBean = team;

                        break;
                    }
                }
            } catch (IllegalStateException ignored) {
                // Intentionally left blank
            }
        }

        return teamBean;
    }

    /**
     * Computes the pixel height available for the field. Starting from the display height, it
     * subtracts the status bar times a resource factor, the action bar size when the theme defines
     * one, and the ad container's minimum height, then keeps the result at or above
     * field_theme_height. Example: display 2000, status bar 60 with factor 1, action bar 140, ads
     * 150 → 1650, unless the minimum is larger. Returns 0 for a null activity, null resources, or
     * any exception along the way.
     */
    public static int getFieldHeight(Activity activity) {
        int height = 0;

        try {
            if (activity != null) {
                Resources resources = activity.getResources();

                if (resources != null) {
                    Point size = new Point();

                    activity.getWindowManager().getDefaultDisplay().getSize(size);

                    int screenHeight = size.y;

                    // The platform's status_bar_height dimension is looked up by name; an id of 0
                    // means it was not found, and then nothing is subtracted for it.
                    int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");

                    if (statusBarId > 0) {
                        int statusBarHeight = resources.getDimensionPixelSize(statusBarId);

                        // Multiplying by the integer factor lets a resource qualifier decide
                        // whether the status bar counts: 0 skips the subtraction and 1 subtracts
                        // it once.
                        int factor = resources.getInteger(R.integer.field_status_bar_subtraction);

                        statusBarHeight *= factor;

                        screenHeight -= statusBarHeight;
                    }

                    TypedValue typedValue = new TypedValue();

                    // resolveAttribute returns false when the theme has no actionBarSize, and then
                    // no action-bar height is subtracted.
                    boolean hasActionBar = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);

                    if (hasActionBar) {
                        int actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.getDisplayMetrics());

                        screenHeight -= actionBarSize;
                    }

                    int adsHeight = activity.getResources().getDimensionPixelSize(R.dimen.ads_container_minHeight);

                    screenHeight -= adsHeight;

                    int minimumHeight = activity.getResources().getDimensionPixelSize(R.dimen.field_theme_height);

                    height = screenHeight < minimumHeight ? minimumHeight : screenHeight;
                }
            }
        } catch (Exception ignored) {
            height = 0;
        }

        return height;
    }

    public static List<UserBean> getLoggedUsersList() {
        return new UserDAO().getUsersList();
    }

    /**
     * Whenever remote config is available, its loginUserAgentValue replaces the built-in string
     * with no flag check; the literal is used only when remote config is null.
     */
    public static String getLoginUserAgent() {
        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.32 Safari/537.36";

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            userAgent = firebaseRemoteConfig.getString("loginUserAgentValue");
        }

        return userAgent;
    }


    /**
     * Formats the market closing time from the closure bean, zero-padding hour and minute to two
     * digits: hour 9 and minute 5 become "09" and "05". If the closure day matches today the
     * "closed today" template gets only hour and minute; otherwise the date template gets day,
     * month, hour and minute. Returns null when there is no market bean or closure, or when day or
     * month is not positive.
     */
    public static String getMarketClosedDate(Resources resources) {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (marketBean != null) {
            ClosureBean closure = marketBean.getClosure();

            if (closure != null) {
                int day = closure.getDay();
                int month = closure.getMonth();

                if (day > 0 && month > 0) {
                    int hour = closure.getHour();
                    int minute = closure.getMinute();

                    String hourString;

                    if (hour < 10) {
                        hourString = "0" + Integer.toString(hour);
                    } else {
                        hourString = Integer.toString(hour);
                    }

                    String minuteString;

                    if (minute < 10) {
                        minuteString = "0" + Integer.toString(minute);
                    } else {
                        minuteString = Integer.toString(minute);
                    }

                    if (Utils.isMarketClosingToday()) {
                        return String.format(resources.getString(R.string.market_bean_closed_today_date), hourString, minuteString);
                    }

                    return String
                            .format(resources.getString(R.string.market_bean_closed_date), day, month, hourString, minuteString);
                }
            }
        }

        return null;
    }

    /**
     * Maps the market bean's numeric status to MarketStatusType by comparing it with integer
     * resources, checked in the order opened, closed, updating, maintenance, end. Returns null for
     * a null context or resources, a missing market bean, or a status equal to none of them. The
     * isMarket… helpers below compare this result with a constant through equals, so a null status
     * makes each of them false.
     */
    public static MarketStatusType getMarketStatus(Context context) {
        if (context != null) {
            Resources resources = context.getResources();

            if (resources != null) {
                MarketBean marketBean = MarketManager.getInstance().getMarketBean();

                if (marketBean != null) {
                    int status = marketBean.getMarketStatusValue();

                    MarketStatusType statusType = null;

                    if (status == resources.getInteger(R.integer.market_status_opened)) {
                        statusType = MarketStatusType.OPENED;
                    } else if (status == resources.getInteger(R.integer.market_status_closed)) {
                        statusType = MarketStatusType.CLOSED;
                    } else if (status == resources.getInteger(R.integer.market_status_updating)) {
                        statusType = MarketStatusType.UPDATING;
                    } else if (status == resources.getInteger(R.integer.market_status_maintenance)) {
                        statusType = MarketStatusType.MAINTENANCE;
                    } else if (status == resources.getInteger(R.integer.market_status_end)) {
                        statusType = MarketStatusType.END;
                    }

                    return statusType;
                }
            }
        }

        return null;
    }

    /**
     * Null or an unlisted status falls back to the player_status_none color, so callers always get
     * a usable color id.
     */
    public static int getPlayerFieldStatusColorId(PlayerStatusType statusType) {
        int id = R.color.player_status_none;

        if (statusType != null) {
            switch (statusType) {
                case DOUBT:
                    id = R.color.player_status_doubt;
                    break;
                case SUSPENDED:
                    id = R.color.player_status_suspended;
                    break;
                case INJURED:
                    id = R.color.player_status_injured;
                    break;
                case PROBABLE:
                    id = R.color.player_status_probable;
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return id;
    }

    /**
     * Converts a raw position id to PlayerPositionType by comparing it with integer resources; an
     * id matching none of the six resources gives null.
     */
    public static PlayerPositionType getPlayerPosition(Context context, int positionId) {
        Resources resources = context.getResources();

        PlayerPositionType positionType = null;

        if (resources != null) {
            if (positionId == resources.getInteger(R.integer.player_position_goalkeeper)) {
                positionType = PlayerPositionType.GOALKEEPER;
            } else if (positionId == resources.getInteger(R.integer.player_position_full_back)) {
                positionType = PlayerPositionType.FULL_BACK;
            } else if (positionId == resources.getInteger(R.integer.player_position_defender)) {
                positionType = PlayerPositionType.DEFENDER;
            } else if (positionId == resources.getInteger(R.integer.player_position_midfielder)) {
                positionType = PlayerPositionType.MIDFIELDER;
            } else if (positionId == resources.getInteger(R.integer.player_position_forward)) {
                positionType = PlayerPositionType.FORWARD;
            } else if (positionId == resources.getInteger(R.integer.player_position_coach)) {
                positionType = PlayerPositionType.COACH;
            }
        }

        return positionType;
    }

    /**
     * Null or an unlisted position returns the player_position_unknown string instead of null.
     */
    public static String getPlayerPositionName(Context context, PlayerPositionType positionType) {
        String positionName = context.getString(R.string.player_position_unknown);

        if (positionType != null) {
            switch (positionType) {
                case GOALKEEPER:
                    positionName = context.getString(R.string.player_position_goalkeeper);
                    break;
                case FULL_BACK:
                    positionName = context.getString(R.string.player_position_full_back);
                    break;
                case DEFENDER:
                    positionName = context.getString(R.string.player_position_defender);
                    break;
                case MIDFIELDER:
                    positionName = context.getString(R.string.player_position_midfielder);
                    break;
                case FORWARD:
                    positionName = context.getString(R.string.player_position_forward);
                    break;
                case COACH:
                    positionName = context.getString(R.string.player_position_coach);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return positionName;
    }

    /**
     * Uses the round score when it is set and falls back to the general score otherwise; a null
     * player gives null, and so does a player whose two scores are both null.
     */
    public static Double getPlayerScore(PlayerBean playerBean) {
        return playerBean != null ? playerBean.getRoundScore() != null
                ? playerBean.getRoundScore()
                : playerBean.getScore()
                : null;
    }

    /**
     * Only four statuses are mapped; any other id, including one with no matching resource, gives
     * null, which the two status-to-resource helpers turn into the "none" color or 0.
     */
    public static PlayerStatusType getPlayerStatus(Context context, int statusId) {
        Resources resources = context.getResources();

        PlayerStatusType statusType = null;

        if (resources != null) {
            if (statusId == resources.getInteger(R.integer.player_status_doubt)) {
                statusType = PlayerStatusType.DOUBT;
            } else if (statusId == resources.getInteger(R.integer.player_status_suspended)) {
                statusType = PlayerStatusType.SUSPENDED;
            } else if (statusId == resources.getInteger(R.integer.player_status_injured)) {
                statusType = PlayerStatusType.INJURED;
            } else if (statusId == resources.getInteger(R.integer.player_status_probable)) {
                statusType = PlayerStatusType.PROBABLE;
            }
        }

        return statusType;
    }

    /**
     * Returns 0 for null or unlisted statuses; 0 is never a valid Android resource id, so callers
     * can test it to skip the icon.
     */
    public static int getPlayerStatusDrawableId(PlayerStatusType statusType) {
        int id = 0;

        if (statusType != null) {
            switch (statusType) {
                case DOUBT:
                    id = R.drawable.ic_player_status_doubt;
                    break;
                case SUSPENDED:
                    id = R.drawable.ic_player_status_suspended;
                    break;
                case INJURED:
                    id = R.drawable.ic_player_status_injured;
                    break;
                case PROBABLE:
                    id = R.drawable.ic_player_status_probable;
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return id;
    }

    /**
     * Counts only HomePlayerBean items, skipping other HomeItem kinds in the list. The caller
     * passes an enum ordinal, and the + 1 turns that zero-based ordinal into the one-based
     * position id stored on each player: ordinal 1 matches players whose position id is 2. An
     * empty list gives 0.
     */
    private static int getPositionCount(List<HomeItem> playersList, int positionId) {
        int count = 0;

        for (HomeItem item : playersList) {
            if (item instanceof HomePlayerBean) {
                if (((HomePlayerBean) item).getPositionId() == positionId + 1) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Reads the defender count of one of seven formations from integer resources, selected by
     * scheme id 1 to 7; other ids, or null resources, give 0.
     */
    public static int getPositionDefenderCount(Context context, int schemeId) {
        Resources resources = context.getResources();

        int count = 0;

        if (resources != null) {
            switch (schemeId) {
                case 1:
                    count = resources.getInteger(R.integer.scheme_343_defender);
                    break;
                case 2:
                    count = resources.getInteger(R.integer.scheme_352_defender);
                    break;
                case 3:
                    count = resources.getInteger(R.integer.scheme_433_defender);
                    break;
                case 4:
                    count = resources.getInteger(R.integer.scheme_442_defender);
                    break;
                case 5:
                    count = resources.getInteger(R.integer.scheme_451_defender);
                    break;
                case 6:
                    count = resources.getInteger(R.integer.scheme_532_defender);
                    break;
                case 7:
                    count = resources.getInteger(R.integer.scheme_541_defender);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return count;
    }

    /**
     * Forward count for scheme ids 1 to 7 from integer resources; any other id gives 0, which
     * checkSchemeChange then treats as zero allowed forwards.
     */
    public static int getPositionForwardCount(Context context, int schemeId) {
        Resources resources = context.getResources();

        int count = 0;

        if (resources != null) {
            switch (schemeId) {
                case 1:
                    count = resources.getInteger(R.integer.scheme_343_forward);
                    break;
                case 2:
                    count = resources.getInteger(R.integer.scheme_352_forward);
                    break;
                case 3:
                    count = resources.getInteger(R.integer.scheme_433_forward);
                    break;
                case 4:
                    count = resources.getInteger(R.integer.scheme_442_forward);
                    break;
                case 5:
                    count = resources.getInteger(R.integer.scheme_451_forward);
                    break;
                case 6:
                    count = resources.getInteger(R.integer.scheme_532_forward);
                    break;
                case 7:
                    count = resources.getInteger(R.integer.scheme_541_forward);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return count;
    }

    /**
     * Full-back count for scheme ids 1 to 7; any other id gives 0.
     */
    public static int getPositionFullBackCount(Context context, int schemeId) {
        Resources resources = context.getResources();

        int count = 0;

        if (resources != null) {
            switch (schemeId) {
                case 1:
                    count = resources.getInteger(R.integer.scheme_343_full_back);
                    break;
                case 2:
                    count = resources.getInteger(R.integer.scheme_352_full_back);
                    break;
                case 3:
                    count = resources.getInteger(R.integer.scheme_433_full_back);
                    break;
                case 4:
                    count = resources.getInteger(R.integer.scheme_442_full_back);
                    break;
                case 5:
                    count = resources.getInteger(R.integer.scheme_451_full_back);
                    break;
                case 6:
                    count = resources.getInteger(R.integer.scheme_532_full_back);
                    break;
                case 7:
                    count = resources.getInteger(R.integer.scheme_541_full_back);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return count;
    }


    /**
     * Midfielder count for scheme ids 1 to 7; any other id gives 0.
     */
    public static int getPositionMidfielderCount(Context context, int schemeId) {
        Resources resources = context.getResources();

        int count = 0;

        if (resources != null) {
            switch (schemeId) {
                case 1:
                    count = resources.getInteger(R.integer.scheme_343_midfielder);
                    break;
                case 2:
                    count = resources.getInteger(R.integer.scheme_352_midfielder);
                    break;
                case 3:
                    count = resources.getInteger(R.integer.scheme_433_midfielder);
                    break;
                case 4:
                    count = resources.getInteger(R.integer.scheme_442_midfielder);
                    break;
                case 5:
                    count = resources.getInteger(R.integer.scheme_451_midfielder);
                    break;
                case 6:
                    count = resources.getInteger(R.integer.scheme_532_midfielder);
                    break;
                case 7:
                    count = resources.getInteger(R.integer.scheme_541_midfielder);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return count;
    }

    /**
     * Builds the same headers as getAuthorizedRequestHeaders: the user token when authorized,
     * otherwise the remote-config bearer when config exists, plus Origin, Referer and User-Agent.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();

        if (isUserAuthorized()) {
            headers.put("Authorization", "Bearer " + getActiveUser().getToken());
        } else {
            FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance()
                    .getFirebaseRemoteConfig();

            if (firebaseRemoteConfig != null) {
                headers.put("Authorization",
                        "Bearer " + firebaseRemoteConfig.getString("bearer"));
            }
        }

        headers.put("Origin", "https://cartola.globo.com");
        headers.put("Referer", "https://cartola.globo.com/");
        headers.put("User-Agent", getUserAgent());

        return headers;
    }

    /**
     * Maps a playoff round key to its title string; null or an unlisted key returns
     * round_title_unknown.
     */
    public static String getRoundTitle(Context context,
                                       LeaguePlayoffRoundKeyBean.RoundKeyType roundKeyType) {
        String finalTitle = context.getString(R.string.round_title_unknown);

        if (roundKeyType != null) {
            switch (roundKeyType) {
                case FIRST:
                    finalTitle = context.getString(R.string.round_title_first);
                    break;
                case LAST_16:
                    finalTitle = context.getString(R.string.round_title_last_16);
                    break;
                case LAST_8:
                    finalTitle = context.getString(R.string.round_title_last_8);
                    break;
                case SEMIFINAL:
                    finalTitle = context.getString(R.string.round_title_semifinal);
                    break;
                case FINAL:
                    finalTitle = context.getString(R.string.round_title_final);
                    break;
                case THIRD_PLACE:
                    finalTitle = context.getString(R.string.round_title_third_place);
                    break;
                default:
                    // Intentionally left blank
                    break;
            }
        }

        return finalTitle;
    }

    public static List<TeamGroupBean> getTeamGroups() {
        return new TeamGroupsDAO().getTeamGroupsList();
    }

    /**
     * Starts from a fixed mobile browser string. When remote config is available, a true
     * newUserAgent supplies userAgentValue; otherwise a true userAgent flag defers to
     * UserAgentManager. With both flags off, or no remote config, the literal is returned.
     */
    public static String getUserAgent() {
        String userAgent = "Mozilla/5.0 (Linux; Android 10; SM-G981B)" +
                " AppleWebKit/537.36 (KHTML, like Gecko)" +
                " Chrome/80.0.3987.162 Mobile Safari/537.36";

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            if (firebaseRemoteConfig.getBoolean("newUserAgent")) {
                userAgent = firebaseRemoteConfig.getString("userAgentValue");
            } else if (firebaseRemoteConfig.getBoolean("userAgent")) {
                userAgent = UserAgentManager.getInstance().getUserAgent();
            }
        }

        return userAgent;
    }

    /**
     * The cookie string is passed through unchanged and no Authorization header is added; this map
     * carries only the cookie, Origin, Referer and the user agent from getUserAgent.
     */
    public static Map<String, String> getUserDataRequestHeaders(String useCookie) {
        Map<String, String> headers = new HashMap<>();

        headers.put("Cookie", useCookie);
        headers.put("Origin", "https://cartola.globo.com");
        headers.put("Referer", "https://cartola.globo.com/");
        headers.put("User-Agent", getUserAgent());

        return headers;
    }

    /**
     * Compares names with exact, case-sensitive equals, so "Liga" and "liga" count as different
     * groups.
     */
    public static boolean groupExists(String groupName) {
        List<TeamGroupBean> teamGroups = new TeamGroupsDAO().getTeamGroupsList();

        for (TeamGroupBean teamGroup : teamGroups) {
            if (teamGroup.getName().equals(groupName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hides the soft keyboard for whichever view has focus. When nothing has focus, a new
     * unattached View supplies the window token, so the call below never dereferences a null view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                View currentFocusedView = activity.getCurrentFocus();

                if (currentFocusedView == null) {
                    currentFocusedView = new View(activity);
                }

                inputManager
                        .hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Appends one character to the builder and sets a CenteredImageSpan over it, from length-1 to
     * length, so the icon is drawn in place of that character. Example: "abc" becomes "abci" with
     * the span over index 3 to 4. The drawable gets bounds from its intrinsic size only when it is
     * non-null. Any exception is swallowed and the same builder is returned, possibly with the
     * character appended but no span.
     */
    public static SpannableStringBuilder insertImageToText(Context context, int resourceId, SpannableStringBuilder text) {
        try {
            Drawable icon = ContextCompat.getDrawable(context, resourceId);

            if (icon != null) {
                int offset = 0;
                int iconWidth = icon.getIntrinsicWidth();
                int iconHeight = icon.getIntrinsicHeight();

                icon.setBounds(offset, offset, iconWidth, iconHeight);
            }

            text.append("i");

            CenteredImageSpan span = new CenteredImageSpan(icon);

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed later at either edge out of the span, so
            // the icon stays one character wide.
            text.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
            // Intentionally left blank
        }

        return text;
    }

    /**
     * False when remote config is unavailable; otherwise the catimba key decides.
     */
    public static boolean isCatimbaEnabled() {
        boolean enabled = false;

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            enabled = firebaseRemoteConfig.getBoolean("catimba");
        }

        return enabled;
    }

    public static boolean isConsentAdsEnabled(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "CONSENT_ADS_KEY_2024");
    }

    public static boolean isConsentFirebaseEnabled(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "CONSENT_FIREBASE_KEY_2024");
    }

    /**
     * A null context returns false without touching preferences.
     */
    public static boolean isFieldActive(Context context) {
        boolean active = false;

        if (context != null) {
            PreferencesManager preferences = PreferencesManager.getInstance();

            active = preferences.getBoolean(context, "FIELD_KEY_2024");
        }

        return active;
    }

    public static boolean isGoalsNotificationsEnabled(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "GOALS_NOTIFICATIONS_KEY");
    }

    /**
     * Same remote-config pattern as isCatimbaEnabled, keyed on images; missing config means
     * disabled.
     */
    public static boolean isImagesEnabled() {
        boolean enabled = false;

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            enabled = firebaseRemoteConfig.getBoolean("images");
        }

        return enabled;
    }

    /**
     * Missing remote config means interstitials are off.
     */
    public static boolean isInterstitialEnabled() {
        boolean enabled = false;

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            enabled = firebaseRemoteConfig.getBoolean("interstitial");
        }

        return enabled;
    }

    /**
     * Linear scan over every stored league comparing ids; reloads the list from the database on
     * each call.
     */
    public static boolean isLeagueAddedToLeaguesList(int leagueId) {
        List<LeagueBaseBean> leaguesList = getAddedLeaguesList();

        for (LeagueBaseBean league : leaguesList) {
            if (leagueId == league.getId()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMarketClosed(Context context) {
        return MarketStatusType.CLOSED.equals(getMarketStatus(context));
    }

    /**
     * Reads the closure day and month from the current market bean; false when either bean is
     * missing.
     */
    public static boolean isMarketClosingToday() {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (marketBean != null) {
            ClosureBean closure = marketBean.getClosure();

            if (closure != null) {
                return isMarketClosingToday(closure.getDay(), closure.getMonth());
            }
        }

        return false;
    }

    public static boolean isMarketEnded(Context context) {
        return MarketStatusType.END.equals(getMarketStatus(context));
    }

    public static boolean isMarketNotificationsEnabled(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "MARKET_NOTIFICATIONS_KEY");
    }

    public static boolean isMarketOpened(Context context) {
        return MarketStatusType.OPENED.equals(getMarketStatus(context));
    }

    public static boolean isPartnersNotificationsEnabled(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "PARTNERS_NOTIFICATIONS_KEY");
    }

    /**
     * Loads the whole group table through getAddedTeamsList and scans it for the id; a null group
     * gives false.
     */
    public static boolean isTeamAddedToTeamsList(TeamGroupBean teamGroupBean, int teamId) {
        if (teamGroupBean != null) {
            List<SavedTeamBean> teamsList = getAddedTeamsList(teamGroupBean);

            for (SavedTeamBean team : teamsList) {
                if (teamId == team.getId()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isUpdateNotificationsEnabled(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        return preferences.getBoolean(context, "UPDATE_NOTIFICATIONS_KEY");
    }

    /**
     * Unlike the other remote-config switches this one defaults to true when remote config is
     * unavailable; otherwise either userAgent or newUserAgent being on enables it.
     */
    public static boolean isUserAgentEnabled() {
        boolean enabled = false;

        FirebaseRemoteConfig firebaseRemoteConfig = CartoleiroApplication.getInstance().getFirebaseRemoteConfig();

        if (firebaseRemoteConfig != null) {
            enabled = firebaseRemoteConfig.getBoolean("userAgent") || firebaseRemoteConfig.getBoolean("newUserAgent");
        } else {
            enabled = true;
        }

        return enabled;
    }

    /**
     * True only when an active user exists and its status equals AUTHORIZED; the header builders
     * use this to choose between the user token and the remote-config bearer.
     */
    public static boolean isUserAuthorized() {
        UserBean userBean = getActiveUser();

        return userBean != null && UserBean.UserStatus.AUTHORIZED.equals(userBean.getStatus());
    }

    /**
     * A missing active user counts as having a captain.
     */
    public static boolean isUserWithoutCaptain() {
        UserBean userBean = getActiveUser();

        return userBean != null && userBean.withoutCaptain();
    }

    /**
     * Decides whether bench substitution data should be fetched for a stored team. It proceeds
     * only when a market bean exists, the stored team was saved for the same round and market
     * status, and at least one bench slot (thirteen to seventeen) holds a non-zero id. Slots one
     * to twelve are checked in order: for each one without a score, the result is true if that
     * player's club game is not valid, or if the club is playing and some bench player in the same
     * position has already scored. Returns false when no such case is found.
     */
    public static boolean needToDownloadSubs(int teamId) {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        if (marketBean != null) {
            TeamDAO teamDAO = new TeamDAO();

            TeamDBBean localTeamBean = teamDAO.getTeam(teamId);

            // A stored team from another round or market status is not examined at all, so a stale
            // lineup never triggers a download.
            if (localTeamBean != null
                    && localTeamBean.getRound() == marketBean.getRound()
                    && localTeamBean.getMarketStatusValue() == marketBean.getMarketStatusValue()) {
                if (localTeamBean.getPlayerIdThirteen() != 0
                        || localTeamBean.getPlayerIdFourteen() != 0
                        || localTeamBean.getPlayerIdFifteen() != 0
                        || localTeamBean.getPlayerIdSixteen() != 0
                        || localTeamBean.getPlayerIdSeventeen() != 0) {
                    boolean scoredPlayerOne = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdOne());
                    boolean scoredPlayerTwo = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdTwo());
                    boolean scoredPlayerThree = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdThree());
                    boolean scoredPlayerFour = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdFour());
                    boolean scoredPlayerFive = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdFive());
                    boolean scoredPlayerSix = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdSix());
                    boolean scoredPlayerSeven = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdSeven());
                    boolean scoredPlayerEight = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdEight());
                    boolean scoredPlayerNine = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdNine());
                    boolean scoredPlayerTen = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdTen());
                    boolean scoredPlayerEleven = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdEleven());
                    boolean scoredPlayerTwelve = ScoreManager.getInstance().hasPlayer(localTeamBean.getPlayerIdTwelve());

                    // When all twelve main slots already have scores no substitution can apply, so
                    // the bench lookups below are skipped entirely.
                    if (!(scoredPlayerOne
                            && scoredPlayerTwo
                            && scoredPlayerThree
                            && scoredPlayerFour
                            && scoredPlayerFive
                            && scoredPlayerSix
                            && scoredPlayerSeven
                            && scoredPlayerEight
                            && scoredPlayerNine
                            && scoredPlayerTen
                            && scoredPlayerEleven
                            && scoredPlayerTwelve)) {
                        // The five bench players and their scored flags are looked up once here
                        // and reused by every slot check below.
                        PlayerRoomDAO playerRoomDAO = RoomManager.getInstance().getAppDatabase().playerRoomDAO();

                        PlayerRoomBean playerThirteenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdThirteen());
                        PlayerRoomBean playerFourteenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdFourteen());
                        PlayerRoomBean playerFifteenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdFifteen());
                        PlayerRoomBean playerSixteenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdSixteen());
                        PlayerRoomBean playerSeventeenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdSeventeen());

                        boolean scoredPlayerThirteen = ScoreManager.getInstance().hasPlayer(
                                localTeamBean.getPlayerIdThirteen());
                        boolean scoredPlayerFourteen = ScoreManager.getInstance().hasPlayer(
                                localTeamBean.getPlayerIdFourteen());
                        boolean scoredPlayerFifteen = ScoreManager.getInstance().hasPlayer(
                                localTeamBean.getPlayerIdFifteen());
                        boolean scoredPlayerSixteen = ScoreManager.getInstance().hasPlayer(
                                localTeamBean.getPlayerIdSixteen());
                        boolean scoredPlayerSeventeen = ScoreManager.getInstance().hasPlayer(
                                localTeamBean.getPlayerIdSeventeen());

                        if (!scoredPlayerOne) {
                            PlayerRoomBean playerOneBean = playerRoomDAO.getPlayer(
                                    localTeamBean.getPlayerIdOne());

                            // The invalid-game test comes before the playing test, so a slot whose
                            // club game is invalid returns true even with no matching bench
                            // player.
                            if (playerOneBean != null &&
                                    !RoundValidManager.getInstance().isTeamGameValid(playerOneBean.getTeamId())) {
                                return true;
                            }

                            // A substitute counts only if it shares the slot's position id and has
                            // a score; a bench player with no stored record gives a null bean and
                            // never matches.
                            if (playerOneBean != null && ScoreManager.getInstance().isTeamPlaying(playerOneBean.getTeamId())) {
                                if (playerThirteenBean != null &&
                                        playerThirteenBean.getPositionId() == playerOneBean.getPositionId() &&
                                        scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerOneBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerOneBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerOneBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerOneBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        // Slots two to twelve repeat the slot-one checks with their own player;
                        // the first slot that qualifies ends the method with true.
                        if (!scoredPlayerTwo) {
                            PlayerRoomBean playerTwoBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdTwo());

                            if (playerTwoBean != null && !RoundValidManager.getInstance().isTeamGameValid(playerTwoBean.getTeamId())) {
                                return true;
                            }

                            if (playerTwoBean != null && ScoreManager.getInstance().isTeamPlaying(playerTwoBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerTwoBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerTwoBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerTwoBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerTwoBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerTwoBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerThree) {
                            PlayerRoomBean playerThreeBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdThree());

                            if (playerThreeBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerThreeBean.getTeamId())) {
                                return true;
                            }

                            if (playerThreeBean != null && ScoreManager.getInstance().isTeamPlaying(playerThreeBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerThreeBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerThreeBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerThreeBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerThreeBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId()
                                        == playerThreeBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerFour) {
                            PlayerRoomBean playerFourBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdFour());

                            if (playerFourBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerFourBean.getTeamId())) {
                                return true;
                            }

                            if (playerFourBean != null && ScoreManager.getInstance().isTeamPlaying(playerFourBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerFourBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerFourBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerFourBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerFourBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerFourBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerFive) {
                            PlayerRoomBean playerFiveBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdFive());

                            if (playerFiveBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerFiveBean.getTeamId())) {
                                return true;
                            }

                            if (playerFiveBean != null && ScoreManager.getInstance().isTeamPlaying(playerFiveBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerFiveBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerFiveBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerFiveBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerFiveBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerFiveBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerSix) {
                            PlayerRoomBean playerSixBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdSix());

                            if (playerSixBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerSixBean.getTeamId())) {
                                return true;
                            }

                            if (playerSixBean != null && ScoreManager.getInstance().isTeamPlaying(playerSixBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerSixBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerSixBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerSixBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerSixBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerSixBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerSeven) {
                            PlayerRoomBean playerSevenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdSeven());

                            if (playerSevenBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerSevenBean.getTeamId())) {
                                return true;
                            }

                            if (playerSevenBean != null
                                    && ScoreManager.getInstance().isTeamPlaying(playerSevenBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerSevenBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerSevenBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerSevenBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerSevenBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerSevenBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerEight) {
                            PlayerRoomBean playerEightBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdEight());

                            if (playerEightBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerEightBean.getTeamId())) {
                                return true;
                            }

                            if (playerEightBean != null
                                    && ScoreManager.getInstance().isTeamPlaying(playerEightBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerEightBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerEightBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerEightBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerEightBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerEightBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerNine) {
                            PlayerRoomBean playerNineBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdNine());

                            if (playerNineBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerNineBean.getTeamId())) {
                                return true;
                            }

                            if (playerNineBean != null
                                    && ScoreManager.getInstance().isTeamPlaying(playerNineBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerNineBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerNineBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerNineBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerNineBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerNineBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerTen) {
                            PlayerRoomBean playerTenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdTen());

                            if (playerTenBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerTenBean.getTeamId())) {
                                return true;
                            }

                            if (playerTenBean != null
                                    && ScoreManager.getInstance().isTeamPlaying(playerTenBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerTenBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerTenBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerTenBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerTenBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerTenBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerEleven) {
                            PlayerRoomBean playerElevenBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdEleven());

                            if (playerElevenBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerElevenBean.getTeamId())) {
                                return true;
                            }

                            if (playerElevenBean != null
                                    && ScoreManager.getInstance().isTeamPlaying(playerElevenBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerElevenBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerElevenBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerElevenBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerElevenBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                if (playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerElevenBean.getPositionId()
                                        && scoredPlayerSeventeen) {
                                    return true;
                                }
                            }
                        }

                        if (!scoredPlayerTwelve) {
                            PlayerRoomBean playerTwelveBean = playerRoomDAO.getPlayer(localTeamBean.getPlayerIdTwelve());

                            if (playerTwelveBean != null
                                    && !RoundValidManager.getInstance().isTeamGameValid(playerTwelveBean.getTeamId())) {
                                return true;
                            }

                            if (playerTwelveBean != null
                                    && ScoreManager.getInstance().isTeamPlaying(playerTwelveBean.getTeamId())) {
                                if (playerThirteenBean != null
                                        && playerThirteenBean.getPositionId() == playerTwelveBean.getPositionId()
                                        && scoredPlayerThirteen) {
                                    return true;
                                }

                                if (playerFourteenBean != null
                                        && playerFourteenBean.getPositionId() == playerTwelveBean.getPositionId()
                                        && scoredPlayerFourteen) {
                                    return true;
                                }

                                if (playerFifteenBean != null
                                        && playerFifteenBean.getPositionId() == playerTwelveBean.getPositionId()
                                        && scoredPlayerFifteen) {
                                    return true;
                                }

                                if (playerSixteenBean != null
                                        && playerSixteenBean.getPositionId() == playerTwelveBean.getPositionId()
                                        && scoredPlayerSixteen) {
                                    return true;
                                }

                                // For the last slot, when its club is playing, the
                                // seventeenth-bench test is returned directly, which gives the
                                // same result as testing it and then falling through to false.
                                return playerSeventeenBean != null
                                        && playerSeventeenBean.getPositionId() == playerTwelveBean.getPositionId()
                                        && scoredPlayerSeventeen;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * With an active user, only that user's favorite, keyed by its team id, is deleted; with no
     * active user every stored favorite is deleted one by one. addLoggedUser relies on the second
     * branch when the first user is being added.
     */
    public static void removeFavoriteTeam() {
        FavoriteTeamDAO favoriteTeamDAO = new FavoriteTeamDAO();

        UserBean activeUser = Utils.getActiveUser();

        if (activeUser != null) {
            favoriteTeamDAO.deleteFavoriteTeam(activeUser.getTeamId());
        } else {
            List<FavoriteTeamBean> teams = favoriteTeamDAO.getFavoriteTeamsList();

            if (teams != null && !teams.isEmpty()) {
                for (FavoriteTeamBean team : teams) {
                    favoriteTeamDAO.deleteFavoriteTeam(team.getId());
                }
            }
        }
    }

    /**
     * Deletes by league id when the bean is present; the remove_league event is logged on every
     * call, including a null league.
     */
    public static void removeLeagueToLeaguesList(LeagueBaseBean leagueBean) {
        if (leagueBean != null) {
            new LeaguesDAO().deleteLeague(leagueBean.getId());
        }

        CartoleiroApplication.getInstance().logEvent("remove_league", null);
    }

    /**
     * Removes each league in turn, so one remove_league event is logged per element; a null list
     * does nothing and logs nothing.
     */
    public static void removeLeaguesToLeaguesList(List<LeagueServerBean> leaguesList) {
        if (leaguesList != null) {
            for (LeagueServerBean league : leaguesList) {
                removeLeagueToLeaguesList(league);
            }
        }
    }

    /**
     * Deletes the active user and that user's favorite through removeUser; with no active user
     * nothing happens. No other user is marked active here; activeNextUser does that.
     */
    public static void removeLoggedUser() {
        removeUser(getActiveUser());
    }

    /**
     * Deletes by the id of the team nested inside TeamBean, from the group table chosen by table
     * id 1 to 10. The overload taking SavedTeamBean reads the id straight from the bean instead.
     */
    public static void removeTeamToTeamsList(TeamGroupBean teamGroupBean, TeamBean teamBean) {
        if (teamBean != null) {
            TeamsDAO dao = new TeamsDAO();

            if (teamGroupBean != null) {
                switch (teamGroupBean.getTableId()) {
                    case 1:
                        dao.deleteGroupOneTeam(teamBean.getTeam().getId());
                        break;
                    case 2:
                        dao.deleteGroupTwoTeam(teamBean.getTeam().getId());
                        break;
                    case 3:
                        dao.deleteGroupThreeTeam(teamBean.getTeam().getId());
                        break;
                    case 4:
                        dao.deleteGroupFourTeam(teamBean.getTeam().getId());
                        break;
                    case 5:
                        dao.deleteGroupFiveTeam(teamBean.getTeam().getId());
                        break;
                    case 6:
                        dao.deleteGroupSixTeam(teamBean.getTeam().getId());
                        break;
                    case 7:
                        dao.deleteGroupSevenTeam(teamBean.getTeam().getId());
                        break;
                    case 8:
                        dao.deleteGroupEightTeam(teamBean.getTeam().getId());
                        break;
                    case 9:
                        dao.deleteGroupNineTeam(teamBean.getTeam().getId());
                        break;
                    case 10:
                        dao.deleteGroupTenTeam(teamBean.getTeam().getId());
                        break;
                    default:
                        // Intentionally left blank
                        break;
                }
            }
        }

        // remove_team is logged on every call, whether or not a row was deleted.
        CartoleiroApplication.getInstance().logEvent("remove_team", null);
    }

    /**
     * Deletes the user row by id and then the favorite stored under that user's team id; other
     * users' favorites are left alone.
     */
    public static void removeUser(UserBean user) {
        if (user != null) {
            UserDAO userDAO = new UserDAO();

            userDAO.deleteUser(user.getId());

            FavoriteTeamDAO favoriteTeamDAO = new FavoriteTeamDAO();

            favoriteTeamDAO.deleteFavoriteTeam(user.getTeamId());
        }
    }

    /**
     * Returns true only when the stored value equals the given version; version must be non-null,
     * and a missing stored value gives false.
     */
    public static boolean sawFirebaseWarning(Context context, String version) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        String saw = preferences.getString(context, "FIREBASE_WARNING_KEY");

        return version.equals(saw);
    }

    /**
     * Same pattern as sawFirebaseWarning, keyed on the round string; round must be non-null.
     */
    public static boolean sawMarketWarning(Context context, String round) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        String saw = preferences.getString(context, "MARKET_WARNING_KEY");

        return round.equals(saw);
    }

    /**
     * Integer form of the same check; the stored value is whatever getInteger returns when nothing
     * was saved, so a version equal to that default reads as already seen.
     */
    public static boolean sawUpdateWarning(Context context, int version) {
        PreferencesManager preferences = PreferencesManager.getInstance();

        int saw = preferences.getInteger(context, "UPDATE_WARNING_KEY");

        return version == saw;
    }

    /**
     * Updates an existing league row; a null league is ignored, and unlike the add and remove
     * helpers no analytics event is logged.
     */
    public static void updateLeague(LeagueBaseBean leagueBean) {
        if (leagueBean != null) {
            new LeaguesDAO().updateLeague(leagueBean);
        }
    }

    /**
     * Compares against the device's current local date. Calendar months are zero-based, so one is
     * added: a closure on day 5, month 3 matches on March 5. The year is not compared.
     */
    private static boolean isMarketClosingToday(int day, int month) {
        Calendar calendar = Calendar.getInstance();

        return day == calendar.get(Calendar.DAY_OF_MONTH)
                && month == calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Same table selection as the TeamBean overload, but the id comes directly from the saved
     * bean; remove_team is logged even when the bean or group is null.
     */
    public static void removeTeamToTeamsList(TeamGroupBean teamGroupBean, SavedTeamBean teamBean) {
        if (teamBean != null) {
            TeamsDAO dao = new TeamsDAO();

            if (teamGroupBean != null) {
                switch (teamGroupBean.getTableId()) {
                    case 1:
                        dao.deleteGroupOneTeam(teamBean.getId());
                        break;
                    case 2:
                        dao.deleteGroupTwoTeam(teamBean.getId());
                        break;
                    case 3:
                        dao.deleteGroupThreeTeam(teamBean.getId());
                        break;
                    case 4:
                        dao.deleteGroupFourTeam(teamBean.getId());
                        break;
                    case 5:
                        dao.deleteGroupFiveTeam(teamBean.getId());
                        break;
                    case 6:
                        dao.deleteGroupSixTeam(teamBean.getId());
                        break;
                    case 7:
                        dao.deleteGroupSevenTeam(teamBean.getId());
                        break;
                    case 8:
                        dao.deleteGroupEightTeam(teamBean.getId());
                        break;
                    case 9:
                        dao.deleteGroupNineTeam(teamBean.getId());
                        break;
                    case 10:
                        dao.deleteGroupTenTeam(teamBean.getId());
                        break;
                    default:
                        // Intentionally left blank
                        break;
                }
            }
        }

        CartoleiroApplication.getInstance().logEvent("remove_team", null);
    }
}
