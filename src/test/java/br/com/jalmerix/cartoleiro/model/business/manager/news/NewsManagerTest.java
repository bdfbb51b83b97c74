/*
 * Checks the paging of NewsManager. The first call loads the news sections, and each later call
 * asks for the news after the last item of the page before. loadNews clears the listener's result,
 * runs getNews and waits until the listener records success or error. Only then are the manager's
 * beans read. The manager's page position carries over between calls, so the order of initial and
 * incremental requests is part of what is tested.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsItemBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsManagerTest {

    private StandInServer mServer;
    private final Listener mListener = new Listener();

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons(NewsManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void firstPageThenTheNewsAfterItsLastItem() {
        // As NewsFragment.startNewsState, first with INITIAL_NEWS, then INCREMET_NEWS on scrolling.
        loadNews(true);

        // The first page lands in the first section's news list; it holds 10 items with the newest
        // first.
        List<NewsItemBean> firstPage = NewsManager.getInstance().getNewsSectionsBean().getNewsSectionsList()
                .get(0).getNewsData().getNewsList();
        assertEquals(10, firstPage.size());
        assertEquals(4512380, firstPage.get(0).getId());
        assertEquals("Portal da Bola", firstPage.get(0).getSourceName());

        loadNews(false);

        // The incremental request passes the id of the first page's last item (4512278) as
        // AfterItem.
        assertTrue(mServer.requests().stream().anyMatch(request ->
                request.startsWith("GET /mobilewsnew.365scores.com/Data/News/") && request.endsWith("&AfterItem=4512278")));
        // getLastAddedNewsDataBean holds only the page just added, not all pages so far: 18 items
        // from 4512275 down to 4512087.
        List<NewsItemBean> nextPage = NewsManager.getInstance().getLastAddedNewsDataBean().getNewsList();
        assertEquals(18, nextPage.size());
        assertEquals(4512275, nextPage.get(0).getId());
        assertEquals(4512087, nextPage.get(17).getId());
    }

    @Test
    public void pageAfterAPageAsksAfterThatPagesLastItem() {
        loadNews(true);
        loadNews(false);

        loadNews(false);

        // The third call continues from the second page's last id, 4512087. This shows the cursor
        // moves to the page just added and does not stay on the first page.
        assertTrue(mServer.requests().get(mServer.requests().size() - 1).endsWith("&AfterItem=4512087"));
        // An empty answer still counts as success; the added page is simply empty.
        assertTrue(NewsManager.getInstance().getLastAddedNewsDataBean().getNewsList().isEmpty());
    }

    @Test
    public void errorAnswerReachesTheListener() {
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        NewsManager.getInstance().setListener(mListener);
        NewsManager.getInstance().getNews(true);
        // Only the first call is made, so the error path is covered for the initial request.
        AppTestSupport.waitFor(() -> mListener.mResult != null);

        assertEquals("error", mListener.mResult);
    }

    private void loadNews(boolean initRequest) {
        // Clearing the result first means waitFor only ends on the answer to this call, not a
        // leftover from the call before.
        mListener.mResult = null;
        NewsManager.getInstance().setListener(mListener);
        NewsManager.getInstance().getNews(initRequest);
        AppTestSupport.waitFor(() -> mListener.mResult != null);
        assertEquals("success", mListener.mResult);
    }

    /**
     * Records which callback fired as a short word, so tests can wait for non-null and then
     * compare it.
     */
    private static final class Listener implements NewsManager.NewsManagerListener {

        private String mResult;

        @Override
        public void onNewsError() {
            mResult = "error";
        }

        @Override
        public void onNewsSuccess() {
            mResult = "success";
        }
    }
}
