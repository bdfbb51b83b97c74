/*
 * Runs the app's main screen, its menu and its ads. On creation it builds the inherited filter and
 * score panels and the toolbar and drawer, then lets BaseUI load a banner and add the home
 * fragment, preloads an interstitial, registers its broadcast receivers and starts fetching round
 * information. Screen-change broadcasts, one of the background broadcasts and back presses that
 * pop a fragment all go through checkShowInterstitial. That opens LaunchFakeActivity for a result,
 * and a RESULT_OK reply shows the ad. The toolbar items are captured when the menu is created and
 * exposed through null-guarded getters and setters, and onDestroy undoes the registrations and ad
 * state.
 */
package br.com.jalmerix.cartoleiro.view.main;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.ads.AdsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.round.RoundValidManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.base.FiltersActivity;
import br.com.jalmerix.cartoleiro.view.browser.BrowserActivity;
import br.com.jalmerix.cartoleiro.view.home.HomeFragment;
import br.com.jalmerix.cartoleiro.view.launch.LaunchFakeActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

public class MainActivity extends FiltersActivity {

    //**********************************************************************************************
    // Constants
    //**********************************************************************************************

    private static final String LOG_TAG = "MainActivity";

    /**
     * Matches the LaunchFakeActivity result in onActivityResult; only this code with RESULT_OK
     * leads to showInterstitial.
     */
    private static final int LAUNCH_FAKE_ACTIVITY_REQUEST_CODE = 1234;

    //**********************************************************************************************
    // Variables
    //**********************************************************************************************

    private boolean mHasOpenedExternalBrowser;

    /**
     * Holds the default locale read just before an interstitial is shown, so that dismissal can
     * put it back; cleared in onDestroy.
     */
    private Locale mDefaultLocale;

    /**
     * Non-null only between a successful load and a failed load or dismissal. loadInterstitial
     * skips loading while it is set, so at most one ad is held at a time.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * All menu item fields stay null until onCreateOptionsMenu runs, and stay null for ids the
     * inflated menu lacks.
     */
    private MenuItem mAddMenuItem;
    private MenuItem mCaptainMenuItem;
    private MenuItem mTopTeamMenuItem;
    private MenuItem mScheduleMenuItem;
    private MenuItem mPartialFiltersMenuItem;
    private MenuItem mFiltersMenuItem;
    private MenuItem mChampionshipFiltersMenuItem;
    private MenuItem mFirstShiftFiltersMenuItem;
    private MenuItem mSecondShiftFiltersMenuItem;
    private MenuItem mMonthFiltersMenuItem;
    private MenuItem mRoundFiltersMenuItem;
    private MenuItem mPatrimonyFiltersMenuItem;
    private MenuItem mOrderMenuItem;
    private MenuItem mPlayMenuItem;
    private MenuItem mScheduleFiltersMenuItem;
    private MenuItem mPrivacyPolicyMenuItem;
    private MenuItem mFieldListMenuItem;
    private MenuItem mTeamsSettingsMenuItem;
    private MenuItem mSearchMenuItem;
    private MenuItem mShareMenuItem;

    /**
     * Action view of the search item; stays null if the item or its action view is missing.
     */
    private SearchView mSearchView;

    //**********************************************************************************************
    // System Intents
    //**********************************************************************************************

    private ChangeScreenReceiver mChangeScreenReceiver;
    /**
     * One instance serves two different actions; onReceive tells them apart by the action string.
     */
    private HandleBackgroundReceiver mHandleBackgroundReceiver;

    //**********************************************************************************************
    // Helpers
    //**********************************************************************************************

    private BaseUI mUI;

    //**********************************************************************************************
    // UI Listeners
    //**********************************************************************************************

    private class CustomAdListener extends InterstitialAdLoadCallback {
        /**
         * Clearing on failure lets the next loadInterstitial call try again instead of being
         * blocked by the null check.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            mInterstitialAd = null;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Once set, checkShowInterstitial can launch the show flow and loadInterstitial stops
            // requesting new ads.
            mInterstitialAd = interstitialAd;
        }
    }

    /**
     * Attached in showInterstitial just before show, so it only reacts to ads this activity
     * displayed.
     */
    private class CustomFullScreenListener extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Drops the used ad so checkShowInterstitial won't launch the flow again and the next
            // loadInterstitial call can fetch a fresh one.
            mInterstitialAd = null;
            // Restore the locale saved before the ad was shown
            if (mDefaultLocale != null) {
                Locale.setDefault(mDefaultLocale);
            }
        }
    }

    //**********************************************************************************************
    // Android Life Cycle
    //**********************************************************************************************

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, @Nullable Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);
        // The interstitial is shown only after LaunchFakeActivity reports RESULT_OK for this
        // request code; other results and request codes do nothing here.
        if (pRequestCode == LAUNCH_FAKE_ACTIVITY_REQUEST_CODE && pResultCode == RESULT_OK) {
            showInterstitial();
        }
    }

    @Override
    public void onBackPressed() {
        // While a dialog is showing, the press is consumed entirely: no navigation and no ad
        // check.
        if (!isShowingDialog()) {
            // The count is read before super pops the stack. A value of 2 means a fragment was
            // popped, so an ad may be checked. A value of 0 means super leaves the activity and no
            // check is made.
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            super.onBackPressed();
            if (backStackEntryCount > 0) {
                try {
                    // Any exception from the ad check is swallowed so back navigation always
                    // completes.
                    checkShowInterstitial();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.main_activity);

        // All three inherited panels are bound against the same root view from the layout just
        // set.
        initBaseUI(findViewById(R.id.base_view));
        initFiltersUI(findViewById(R.id.base_view));
        initScoreDescriptionUI(findViewById(R.id.base_view));

        configToolbar();
        configDrawerLayout();

        // BaseUI must be created after setContentView because its constructor looks up the ads
        // container and adds the home fragment to the stack container.
        mUI = new BaseUI();

        // Preloads so an ad may be ready by the first screen change or back press.
        loadInterstitial();

        mChangeScreenReceiver = new ChangeScreenReceiver();
        mHandleBackgroundReceiver = new HandleBackgroundReceiver();

        {
            // The background receiver is registered twice with one filter each, so the single
            // instance receives both actions; onDestroy unregisters it once, which removes both.
            IntentFilter filter;
            filter = new IntentFilter("br.com.jalmerix.custom.intent.action.CHANGE_SCREEN_INTENT_ACTION");
            registerReceiver(mChangeScreenReceiver, filter);
            filter = new IntentFilter("br.com.jalmerix.custom.intent.action.GOING_TO_BACKGROUND_INTENT_ACTION");
            registerReceiver(mHandleBackgroundReceiver, filter);
            filter = new IntentFilter("br.com.jalmerix.custom.intent.action.BACKING_TO_BACKGROUND_INTENT_ACTION");
            registerReceiver(mHandleBackgroundReceiver, filter);
        }

        // Starts the round information fetch; onDestroy stops it and resets the round map.
        RoundValidManager.getInstance().getRoundInformations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, pMenu);

        // findItem returns null for ids absent from the inflated menu; every setter below checks
        // for null before use.
        mSearchMenuItem = pMenu.findItem(R.id.toolbar_menu_search);

        mTopTeamMenuItem = pMenu.findItem(R.id.toolbar_menu_top_team);
        mScheduleMenuItem = pMenu.findItem(R.id.toolbar_menu_schedule);

        mFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters);
        mPartialFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_partial);
        mChampionshipFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_championship);
        mFirstShiftFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_first_shift);
        mSecondShiftFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_second_shift);
        mMonthFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_month);
        mRoundFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_round);
        mPatrimonyFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_filters_patrimony);

        mOrderMenuItem = pMenu.findItem(R.id.toolbar_menu_order);

        mPlayMenuItem = pMenu.findItem(R.id.toolbar_menu_play);

        mScheduleFiltersMenuItem = pMenu.findItem(R.id.toolbar_menu_schedule_filters);

        mPrivacyPolicyMenuItem = pMenu.findItem(R.id.toolbar_menu_privacy_policy);

        mFieldListMenuItem = pMenu.findItem(R.id.toolbar_menu_field_list);

        mAddMenuItem = pMenu.findItem(R.id.toolbar_menu_add);

        mCaptainMenuItem = pMenu.findItem(R.id.toolbar_menu_captain);

        mTeamsSettingsMenuItem = pMenu.findItem(R.id.toolbar_menu_teams_settings);

        mShareMenuItem = pMenu.findItem(R.id.toolbar_menu_share);

        if (mSearchMenuItem != null) {
            mSearchView = (SearchView) mSearchMenuItem.getActionView();
            if (mSearchView != null) {
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                if (searchManager != null) {
                    // Points the search view at this activity's searchable configuration when the
                    // search service is available.
                    mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                }

                // Resolves the platform's search button id by its full name. The cast and lookup
                // are wrapped in try so an unexpected view type keeps the default icon.
                int editSearchButtonId = getResources().getIdentifier("android:id/search_button", null, null);
                try {
                    ImageView searchButton = (ImageView) mSearchView.findViewById(editSearchButtonId);
                    if (searchButton != null) {
                        searchButton.setImageResource(R.drawable.ic_search);
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

        return super.onCreateOptionsMenu(pMenu);
    }

    @Override
    protected void onDestroy() {
        // Teardown: banner, ad timing, round manager, then receivers, before super.
        hideDialogView();
        if (mUI != null) {
            if (mUI.mAdView != null) mUI.mAdView.destroy();
        }
        // Resets the shared last-shown time to 0 so the next session's timing does not carry over.
        AdsManager.getInstance().setLastShowedTime(0);
        mInterstitialAd = null;
        mDefaultLocale = null;

        RoundValidManager.getInstance().stopRoundInformations();
        RoundValidManager.getInstance().resetRoundMap();

        // Nulling after unregistering stops a second unregister, which would throw
        // IllegalArgumentException.
        if (mChangeScreenReceiver != null) {
            unregisterReceiver(mChangeScreenReceiver);
            mChangeScreenReceiver = null;
        }

        if (mHandleBackgroundReceiver != null) {
            unregisterReceiver(mHandleBackgroundReceiver);
            mHandleBackgroundReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        {
            // Read, then cleared before opening, so each stored URL opens once. Resuming after
            // returning from the browser finds null and does nothing.
            String openUrl = PreferencesManager.getInstance().getString(this, "OPEN_URL_KEY");
            PreferencesManager.getInstance().saveString(this, "OPEN_URL_KEY", null);
            if (openUrl != null) {
                Intent intent = new Intent(this, BrowserActivity.class);
                // NEW_TASK starts BrowserActivity as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("URL_EXTRA", openUrl);
                startActivity(intent);
            }
        }

        {
            // Partner URLs go to an external app through ACTION_VIEW instead of BrowserActivity.
            String openUrl = PreferencesManager.getInstance().getString(this, "OPEN_PARTNERS_URL_KEY");
            PreferencesManager.getInstance().saveString(this, "OPEN_PARTNERS_URL_KEY", null);
            if (openUrl != null) {
                try {
                    // Set before startActivity, so it stays true even when no app can handle the
                    // URL. checkShowInterstitial then skips exactly one ad opportunity after
                    // returning.
                    mHasOpenedExternalBrowser = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    // Do nothing
                }
            }
        }
    }

    //**********************************************************************************************
    // Public methods
    //**********************************************************************************************

    public MenuItem getAddMenuItem() {
        // Each getter returns null until onCreateOptionsMenu has run.
        return mAddMenuItem;
    }
    public MenuItem getCaptainMenuItem() {
        return mCaptainMenuItem;
    }
    public MenuItem getFieldListMenuItem() {
        return mFieldListMenuItem;
    }
    public MenuItem getFiltersMenuItem() {
        return mFiltersMenuItem;
    }
    public MenuItem getOrderMenuItem() {
        return mOrderMenuItem;
    }
    public MenuItem getPlayMenuItem() {
        return mPlayMenuItem;
    }
    public MenuItem getScheduleFiltersMenuItem() {
        return mScheduleFiltersMenuItem;
    }
    public MenuItem getScheduleMenuItem() {
        return mScheduleMenuItem;
    }
    public MenuItem getSearchMenuItem() {
        return mSearchMenuItem;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public MenuItem getShareMenuItem() {
        return mShareMenuItem;
    }
    public MenuItem getTeamsSettingsMenuItem() {
        return mTeamsSettingsMenuItem;
    }
    public MenuItem getTopTeamMenuItem() {
        return mTopTeamMenuItem;
    }

    /**
     * Each setter silently does nothing before the menu exists. The requested visibility is not
     * stored, so a later menu creation keeps the XML defaults.
     */
    public void setAddMenuItemVisibility(boolean pVisibility) {
        if (mAddMenuItem != null) mAddMenuItem.setVisible(pVisibility);
    }
    /**
     * Despite its name, this sets only the visibility of the captain item, as
     * setTeamsSettingsMenuItem does for its item.
     */
    public void setCaptainMenuItem(boolean pVisibility) {
        if (mCaptainMenuItem != null) mCaptainMenuItem.setVisible(pVisibility);
    }
    public void setChampionshipFiltersMenuItemVisibility(boolean pVisibility) {
        if (mChampionshipFiltersMenuItem != null) mChampionshipFiltersMenuItem.setVisible(pVisibility);
    }
    public void setFieldListMenuItemVisibility(boolean pVisibility) {
        if (mFieldListMenuItem != null) mFieldListMenuItem.setVisible(pVisibility);
    }
    public void setFiltersMenuItemVisibility(boolean pVisibility) {
        if (mFiltersMenuItem != null) mFiltersMenuItem.setVisible(pVisibility);
    }
    public void setFirstShiftFiltersMenuItemVisibility(boolean pVisibility) {
        if (mFirstShiftFiltersMenuItem != null) mFirstShiftFiltersMenuItem.setVisible(pVisibility);
    }
    public void setMonthFiltersMenuItemVisibility(boolean pVisibility) {
        if (mMonthFiltersMenuItem != null) mMonthFiltersMenuItem.setVisible(pVisibility);
    }
    public void setOrderMenuItemVisibility(boolean pVisibility) {
        if (mOrderMenuItem != null) mOrderMenuItem.setVisible(pVisibility);
    }
    public void setPartialFiltersMenuItemVisibility(boolean pVisibility) {
        if (mPartialFiltersMenuItem != null) mPartialFiltersMenuItem.setVisible(pVisibility);
    }
    public void setPatrimonyFiltersMenuItemVisibility(boolean pVisibility) {
        if (mPatrimonyFiltersMenuItem != null) mPatrimonyFiltersMenuItem.setVisible(pVisibility);
    }
    public void setPlayMenuItemVisibility(boolean pVisibility) {
        if (mPlayMenuItem != null) mPlayMenuItem.setVisible(pVisibility);
    }
    public void setPrivacyPolicyMenuItemVisibility(boolean pVisibility) {
        if (mPrivacyPolicyMenuItem != null) mPrivacyPolicyMenuItem.setVisible(pVisibility);
    }
    public void setRoundFiltersMenuItemVisibility(boolean pVisibility) {
        if (mRoundFiltersMenuItem != null) mRoundFiltersMenuItem.setVisible(pVisibility);
    }
    public void setScheduleFiltersMenuItemVisibility(boolean pVisibility) {
        if (mScheduleFiltersMenuItem != null) mScheduleFiltersMenuItem.setVisible(pVisibility);
    }
    public void setScheduleMenuItemVisibility(boolean pVisibility) {
        if (mScheduleMenuItem != null) mScheduleMenuItem.setVisible(pVisibility);
    }
    public void setSearchMenuItemVisibility(boolean pVisibility) {
        if (mSearchMenuItem != null) mSearchMenuItem.setVisible(pVisibility);
    }
    public void setSecondShiftFiltersMenuItemVisibility(boolean pVisibility) {
        if (mSecondShiftFiltersMenuItem != null) mSecondShiftFiltersMenuItem.setVisible(pVisibility);
    }
    public void setShareMenuItemVisibility(boolean pVisibility) {
        if (mShareMenuItem != null) mShareMenuItem.setVisible(pVisibility);
    }
    public void setTeamsSettingsMenuItem(boolean pVisibility) {
        if (mTeamsSettingsMenuItem != null) mTeamsSettingsMenuItem.setVisible(pVisibility);
    }
    public void setTopTeamMenuItemVisibility(boolean pVisibility) {
        if (mTopTeamMenuItem != null) mTopTeamMenuItem.setVisible(pVisibility);
    }

    //**********************************************************************************************
    // Private methods
    //**********************************************************************************************

    private void checkShowInterstitial() {
        // All three conditions must hold, and the time check is delegated to AdsManager. The ad is
        // not shown here: LaunchFakeActivity runs first, and its RESULT_OK in onActivityResult
        // calls showInterstitial.
        if (!mHasOpenedExternalBrowser && mInterstitialAd != null && AdsManager.getInstance().isTimeToShowInterstitial()) {
            startActivityForResult(new Intent(this, LaunchFakeActivity.class), LAUNCH_FAKE_ACTIVITY_REQUEST_CODE);
        }
        // Reset on every call, so the skip after opening an external browser lasts for one check
        // only. For example, a partner URL opens, then the first back press that pops a fragment
        // skips the ad, and the next screen change can show one.
        mHasOpenedExternalBrowser = false;
    }

    private void loadInterstitial() {
        // Skips loading when interstitials are disabled or an ad is already held, so repeated
        // GOING_TO_BACKGROUND broadcasts don't stack requests.
        if (Utils.isInterstitialEnabled() && mInterstitialAd == null) {
            if (AdsManager.getInstance().isShowingNonPersonalAds()) {
                Bundle extras = new Bundle();
                // The AdMob "npa" extra set to "1" requests non-personalized ads when the manager
                // reports that mode.
                extras.putString("npa", "1");

                // Loading is asynchronous; CustomAdListener stores or clears the ad when the
                // result arrives.
                InterstitialAd.load(
                    this,
                    getString(R.string.interstitial),
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
                    new CustomAdListener()
                );
            } else {
                InterstitialAd.load(
                    this,
                    getString(R.string.interstitial),
                    new AdRequest.Builder().build(),
                    new CustomAdListener()
                );
            }
        }
    }

    private void showInterstitial() {
        // Without a held ad nothing happens and no event is logged.
        if (mInterstitialAd != null) {
            try {
                // Records the show time before show so AdsManager's next time check counts from
                // this display.
                AdsManager.getInstance().setLastShowedTime(System.currentTimeMillis());
                // Saved so that CustomFullScreenListener can restore the default locale when the
                // ad is dismissed.
                mDefaultLocale = Locale.getDefault();
                mInterstitialAd.setFullScreenContentCallback(new CustomFullScreenListener());
                mInterstitialAd.show(MainActivity.this);
            } catch (Exception e) {
                // Do nothing
            }

            // Logged whenever an ad was held, even if show threw inside the try above.
            Bundle params = new Bundle();
            params.putBoolean("showed", true);
            CartoleiroApplication.getInstance().logEvent("interstitial", params);
        }
    }

    //**********************************************************************************************
    // System Intents
    //**********************************************************************************************

    private class ChangeScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            if (pIntent.getAction() != null) {
                // Only the screen-change action triggers the ad check; a null action is ignored.
                if (pIntent.getAction().equals("br.com.jalmerix.custom.intent.action.CHANGE_SCREEN_INTENT_ACTION")) {
                    checkShowInterstitial();
                }
            }
        }
    }

    private class HandleBackgroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            if (pIntent.getAction() != null) {
                // GOING_TO_BACKGROUND preloads an ad, while BACKING_TO_BACKGROUND runs the same
                // check as a screen change. Other actions are ignored.
                if (pIntent.getAction().equals("br.com.jalmerix.custom.intent.action.GOING_TO_BACKGROUND_INTENT_ACTION")) {
                    loadInterstitial();
                } else if (pIntent.getAction().equals("br.com.jalmerix.custom.intent.action.BACKING_TO_BACKGROUND_INTENT_ACTION")) {
                    checkShowInterstitial();
                }
            }
        }
    }

    //**********************************************************************************************
    // UI Helper class
    //**********************************************************************************************

    private class BaseUI {
        /**
         * Layout slot that hosts the banner AdView created in setupUI.
         */
        private final FrameLayout mAdsContainer;

        private AdView mAdView;

        //**********************************************************************
        // Constructors
        //**********************************************************************

        BaseUI() {
            super();
            // Looked up through the enclosing activity's views, so construction needs the content
            // view to be set already.
            mAdsContainer = findViewById(R.id.main_activity_ads_container);
            setupUI();
        }

        //**********************************************************************
        // Private methods
        //**********************************************************************

        private void addFragment(BaseFragment pFragment) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Tagged with the fragment's class name. The fragment is added without addToBackStack,
            // so the home screen leaves the back stack count at 0.
            transaction.add(R.id.main_activity_stack_container, pFragment, pFragment.getClass().getName());
            try {
                // commitAllowingStateLoss lets the commit run even after state was saved; any
                // other exception is swallowed and the fragment is not added.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                // Do nothing
            }
        }

        /**
         * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
         * px at density 3.0 gives 360 dp, and 1080 at 2.75 gives 392.7, truncated to 392.
         */
        private AdSize getAdSize() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;

            int adWidth = (int) (widthPixels / density);

            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(MainActivity.this, adWidth);
        }

        private void setupUI() {
            // The unit id and size are set before loadAd, which AdView requires. The view is
            // attached to the container first so it occupies the slot.
            mAdView = new AdView(MainActivity.this);
            mAdView.setAdUnitId(getString(R.string.banner));
            mAdsContainer.addView(mAdView);
            mAdView.setAdSize(getAdSize());

            // Uses the same non-personalized choice as the interstitial request, read once at
            // setup.
            if (AdsManager.getInstance().isShowingNonPersonalAds()) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            } else {
                mAdView.loadAd(new AdRequest.Builder().build());
            }

            // The home fragment is added after the banner starts loading, as the first fragment in
            // the stack container.
            addFragment(new HomeFragment());
        }
    }

    //**********************************************************************************************
}
