package br.com.jalmerix.cartoleiro.view.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.session.SessionManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.tutorial.TutorialActivity;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Launch screen content, placed statically in LaunchActivity's layout. It loads the market status,
 * which every other screen reads from MarketManager, marks the session as initialized, opens the
 * main screen (with the tutorial on top on the first run) and closes the launch screen. When no
 * market can be had, neither from the server nor from the stored copy, the activity's dialog says
 * so and offers a retry.
 */
public class LaunchFragment extends BaseFragment implements MarketManager.MarketManagerListener {

    private UI mUI;

    private class RetryButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideDialog();

            startMarketState();
        }
    }

    private class UI {
        private final ProgressBar mProgressBar;

        UI(View view) {
            mProgressBar = view.findViewById(R.id.launch_fragment_progress_bar);
        }

        private void toErrorState() {
            mProgressBar.setVisibility(View.GONE);
        }

        private void toLoadingState() {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The launch screen sends no screen event (BaseFragment skips it for this class anyway).
     */
    @Override
    protected Bundle getAnalyticsBundle() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.launch_fragment, container, false);

        mUI = new UI(view);

        return view;
    }

    /**
     * Called on the main thread once the request (or the fallback to the stored copy) ends.
     */
    @Override
    public void onMarketFinished() {
        if (MarketManager.getInstance().getMarketBean() != null) {
            startApp();
        } else {
            if (mUI != null) {
                mUI.toErrorState();
            }

            showDialog(getString(R.string.dialog_title), View.GONE,
                    getString(R.string.launch_fragment_market_error_message),
                    getString(R.string.launch_fragment_market_error_retry_button_text), new RetryButtonClickListener(),
                    null, null);
        }
    }

    /**
     * The request stops with the screen; onResume starts it again.
     */
    @Override
    public void onPause() {
        MarketManager.getInstance().stopMarketStatus();
        MarketManager.getInstance().removeListener();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A dialog left from an earlier failure goes away, since the load starts over.
        hideDialog();

        startMarketState();
    }

    private void startMarketState() {
        if (mUI != null) {
            mUI.toLoadingState();
        }

        MarketManager.getInstance().setListener(this);
        MarketManager.getInstance().getMarketStatus();
    }

    /**
     * The session is marked initialized before MainActivity starts, because every screen other
     * than launch and login sends the app back here while it is not. The topics of the notification
     * switches that are on (all on a fresh install) are subscribed. On the first run the tutorial
     * opens on top of the main screen, and Done returns to it.
     */
    private void startApp() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            SessionManager.getInstance().setInitialized(true);

            if (Utils.isMarketNotificationsEnabled(activity)) FirebaseMessaging.getInstance().subscribeToTopic("mercado");
            if (Utils.isGoalsNotificationsEnabled(activity)) FirebaseMessaging.getInstance().subscribeToTopic("gols");
            if (Utils.isPartnersNotificationsEnabled(activity)) FirebaseMessaging.getInstance().subscribeToTopic("parceiros");
            if (Utils.isUpdateNotificationsEnabled(activity)) FirebaseMessaging.getInstance().subscribeToTopic("atualizacao");

            Intent mainIntent = new Intent(activity, MainActivity.class);

            if (Utils.checkNeedToShowTutorial(activity)) {
                Intent tutorialIntent = new Intent(activity, TutorialActivity.class);

                activity.startActivities(new Intent[]{mainIntent, tutorialIntent});

                PreferencesManager.getInstance().saveBoolean(activity, "TUTORIAL_KEY_2024", false);
            } else {
                activity.startActivity(mainIntent);
            }

            closeActivity();
        }
    }
}
