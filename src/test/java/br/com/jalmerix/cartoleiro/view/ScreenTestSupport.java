package br.com.jalmerix.cartoleiro.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.ads.AdsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.highlight.HighlightsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.login.LoginManager;
import br.com.jalmerix.cartoleiro.model.business.manager.news.NewsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.player.details.PlayerDetailsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.position.PositionsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.result.ResultsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundGameManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundValidManager;
import br.com.jalmerix.cartoleiro.model.business.manager.schedule.ScheduleManager;
import br.com.jalmerix.cartoleiro.model.business.manager.search.league.SearchLeagueManager;
import br.com.jalmerix.cartoleiro.model.business.manager.search.team.SearchTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.session.SessionManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamManager;
import br.com.jalmerix.cartoleiro.model.persistence.wrapper.ContextWrapper;
import br.com.jalmerix.cartoleiro.util.UtilsLocale;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.login.FullLoginActivity;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a fresh app state against the stand-in server with a returning
 * user's preferences, MainActivity started as LaunchFragment leaves the app (market loaded, session
 * initialized), reaching a screen through the drawer, a toolbar item or a caller's openFragment,
 * finding what a screen shows; for the view holder tests, a list of its own and a listener with
 * fixed answers.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * Clears the app's managers, starts the stand-in server with its data reset and saves the
     * preferences of a returning user: the tutorial seen and the one-off data wipes of
     * LaunchActivity done (their flags read true until saved).
     */
    public static StandInServer start() {
        StandInServer server = ManagerTestSupport.start();
        AppTestSupport.resetSingletons(SessionManager.class, AdsManager.class, HighlightsManager.class,
                LeagueTeamManager.class, NewsManager.class, PlayerDetailsManager.class, PositionsManager.class,
                ResultsManager.class, RoundGameManager.class, RoundValidManager.class, ScheduleManager.class,
                SearchLeagueManager.class, SearchTeamManager.class, TeamManager.class, LoginManager.class);

        Context context = RuntimeEnvironment.getApplication();
        PreferencesManager preferences = PreferencesManager.getInstance();
        preferences.saveBoolean(context, "TUTORIAL_KEY_2024", false);
        preferences.saveBoolean(context, "CLEAR_KEY_2024", false);
        preferences.saveBoolean(context, "CLEAR_KEY_2024_2", false);
        return server;
    }

    /**
     * Logs the stand-in user in (authorized, team 1893021) through the web login, which stores
     * that team as the favourite: the login page sets the Globo id cookie and finishes loading.
     */
    public static void logInWithFavouriteTeam() {
        FullLoginActivity login = Robolectric.buildActivity(FullLoginActivity.class).setup().get();
        WebView page = login.findViewById(R.id.full_login_activity_web_view);
        CookieManager.getInstance().setCookie(page.getUrl(), "GLBID=glbid-do-lucas");
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        AppTestSupport.waitFor(login::isFinishing);
    }

    /**
     * Starts MainActivity as LaunchFragment does: the market status loaded, the session
     * initialized, then the activity created, started, resumed and visible.
     */
    public static MainActivity startMain() {
        ManagerTestSupport.loadMarket();
        SessionManager.getInstance().setInitialized(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment on top of MainActivity's stack container. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_stack_container);
    }

    /** True when the top fragment's view shows a text holding the given one. */
    public static boolean topShows(MainActivity activity, String text) {
        Fragment top = top(activity);
        return top != null && findText(top.getView(), text) != null;
    }

    /** The first shown TextView under the view whose text holds the given text, or null. */
    public static TextView findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fresh app state (start()), optionally the stand-in user logged in, then MainActivity. */
    public static MainActivity startMain(boolean loggedIn) {
        start();
        if (loggedIn) {
            ManagerTestSupport.logIn("token-1893021");
        }
        MainActivity activity = startMain();
        AppTestSupport.waitFor(() -> true);
        return activity;
    }

    /** Taps a drawer item, as MenuFragment hears it, and waits for the screen to be resumed. */
    public static <T extends Fragment> T openFromDrawer(FragmentActivity activity, int itemId, Class<T> type) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        return waitForScreen(activity, type);
    }

    /** Taps a visible toolbar item; the activity hands it to the fragments as the toolbar does. */
    public static void tapToolbarItem(FragmentActivity activity, MenuItem item) {
        assertTrue("toolbar item hidden", item != null && item.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** Opens a screen through the caller's own openFragment, with the arguments the caller sets. */
    public static <T extends Fragment> T openFrom(BaseFragment caller, T fragment) {
        try {
            Method openFragment = BaseFragment.class.getDeclaredMethod("openFragment", Fragment.class, boolean.class);
            openFragment.setAccessible(true);
            openFragment.invoke(caller, fragment, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) fragment.getClass();
        return waitForScreen(caller.requireActivity(), type);
    }

    public static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    public static <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> type) {
        AppTestSupport.waitFor(() -> screen(activity, type) != null && screen(activity, type).isResumed());
        return screen(activity, type);
    }

    /**
     * A listener of the given interface that answers each method named in nameValuePairs with
     * its value, and false, 0 or null otherwise (as the holders read a missing listener).
     */
    public static <T> T listener(Class<T> type, Object... nameValuePairs) {
        return listener(type, new ArrayList<>(), nameValuePairs);
    }

    /** The same, adding "method(args)" to calls for each void method called. */
    public static <T> T listener(Class<T> type, List<String> calls, Object... nameValuePairs) {
        Map<String, Object> answers = new HashMap<>();
        for (int i = 0; i < nameValuePairs.length; i += 2) {
            answers.put((String) nameValuePairs[i], nameValuePairs[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            Class<?> result = method.getReturnType();
            if (result == void.class) {
                calls.add(method.getName() + Arrays.toString(args).replace('[', '(').replace(']', ')'));
                return null;
            }
            if (result == boolean.class) {
                return false;
            }
            if (result == int.class) {
                return 0;
            }
            return null;
        }));
    }

    /** A context in the app's theme and locale, as the activities wrap theirs. */
    public static Context appContext() {
        return new ContextThemeWrapper(ContextWrapper.wrap(RuntimeEnvironment.getApplication(), UtilsLocale.getLocale()),
                R.style.AppTheme);
    }

    /** A list on its own (phone-sized, in the app's context) showing the adapter, laid out. */
    public static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(appContext());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row the list shows at a position, laid out as on screen. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        recyclerView.layout(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(),
                recyclerView.getBottom());
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    /** The first row of the list whose view of the given id shows the text, laid out as on screen. */
    public static View rowShowing(RecyclerView recyclerView, int viewId, String text) {
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = row(recyclerView, i);
            View view = row.findViewById(viewId);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row showing " + text);
    }
}
