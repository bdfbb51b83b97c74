/*
 * Tests the web login screen. A cookie set for the login page's URL is read when a page finishes,
 * exchanged with the server for the user's data, and stored as the active user. setUp resets the
 * LoginManager and VolleyManager singletons before getting the server, so no state or address from
 * an earlier test carries over.
 */
package br.com.jalmerix.cartoleiro.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.login.LoginManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FullLoginActivityTest {

    /**
     * One URL is used both to set the cookie and to report the finished page, so the activity
     * looks for the cookie under the page it was told of.
     */
    private static final String PAGE_URL = "https://login.globo.com/login";

    private StandInServer mServer;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons(LoginManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void pageSettingTheGloboIdCookieLogsTheUserInAndMakesItActive() {
        FullLoginActivity activity = Robolectric.buildActivity(FullLoginActivity.class).setup().get();
        // What the login page does in the WebView once the user signed in.
        CookieManager.getInstance().setCookie(PAGE_URL, "GLBID=glbid-do-lucas");
        WebView webView = activity.findViewById(R.id.full_login_activity_web_view);

        // Calling the client's onPageFinished as the WebView would after a load starts the cookie
        // check.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE_URL);
        // The activity finishes only after the user is stored, so the checks below read the final
        // state.
        AppTestSupport.waitFor(activity::isFinishing);

        assertTrue(mServer.requests().contains("POST /cocoon.globo.com/v2/user/logged"));
        UserBean user = Utils.getActiveUser();
        // The id, name and team id come from the server's answer; the token is the GLBID cookie
        // value.
        assertEquals(Long.valueOf(48213907L), user.getId());
        assertEquals("Lucas Andrade", user.getName());
        assertEquals(1893021, user.getTeamId());
        assertEquals("glbid-do-lucas", user.getToken());
        assertTrue(Utils.isUserAuthorized());
    }

    @Test
    public void refusedLoginStoresNoUserAndKeepsTheScreen() {
        FullLoginActivity activity = Robolectric.buildActivity(FullLoginActivity.class).setup().get();
        CookieManager.getInstance().setCookie(PAGE_URL, "GLBID=glbid-do-lucas");
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        // checkLoginCookie is called directly, without going through the WebView client.
        activity.checkLoginCookie(PAGE_URL);
        TextView message = activity.findViewById(R.id.dialog_view_inside_container_message);
        String errorMessage = activity.getString(R.string.full_login_activity_error_message);
        // The error dialog's text is polled because the failing request answers asynchronously.
        AppTestSupport.waitFor(() -> errorMessage.contentEquals(message.getText()));

        // After the refusal the activity stays open and no user is stored.
        assertFalse(activity.isFinishing());
        assertNull(Utils.getActiveUser());
    }
}
