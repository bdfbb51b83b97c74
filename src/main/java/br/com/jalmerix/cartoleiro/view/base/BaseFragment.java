/*
 * Supplies a shared base for the app's screens that reaches into the hosting activity on their
 * behalf: toolbar menu items, the activity title, dialogs, the drawer lock and fragment
 * navigation. Every host call first checks the activity's type, so outside a MainActivity or
 * BaseActivity the calls do nothing and the getters fall back to null, false or an empty string.
 * Across the lifecycle it registers a back stack listener in onCreate and removes it in onDestroy.
 * On each resume it may show the rate dialog and logs a screen event. It also handles the dialog's
 * button callbacks, which log the choice or start the in-app review flow.
 */
package br.com.jalmerix.cartoleiro.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.launch.LaunchFragment;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;
import br.com.jalmerix.cartoleiro.view.menu.MenuFragment;
import br.com.jalmerix.cartoleiro.view.rate.RateDialogFragment;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public abstract class BaseFragment extends Fragment implements RateDialogFragment.RateDialogFragmentListener {

    /**
     * Tag under which the rate dialog is shown in the parent fragment manager.
     */
    private static final String RATE_FRAGMENT_TAG = "RATE_FRAGMENT_TAG";

    /**
     * Created only when onCreate finds an activity, so it stays null otherwise and onDestroy skips
     * the removal.
     */
    private OnBackStackChangedListener mOnBackStackChangedListener;

    /**
     * Private menu lookups share one shape: ask MainActivity for its item, or return null when the
     * host is absent or of another type. The public visibility checks below build on these.
     */
    private MenuItem getAddMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getAddMenuItem();
        }

        return menuItem;
    }

    private MenuItem getOrderMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getOrderMenuItem();
        }

        return menuItem;
    }

    private MenuItem getPlayMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getPlayMenuItem();
        }

        return menuItem;
    }

    private MenuItem getScheduleFiltersMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getScheduleFiltersMenuItem();
        }

        return menuItem;
    }

    private MenuItem getScheduleMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getScheduleMenuItem();
        }

        return menuItem;
    }

    private MenuItem getSearchMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getSearchMenuItem();
        }

        return menuItem;
    }

    private MenuItem getShareMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getShareMenuItem();
        }

        return menuItem;
    }

    private MenuItem getTeamsSettingsMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getTeamsSettingsMenuItem();
        }

        return menuItem;
    }

    private MenuItem getTopTeamMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getTopTeamMenuItem();
        }

        return menuItem;
    }

    /**
     * Logs a "screen" event with the subclass's bundle. A null bundle sends nothing, which lets a
     * subclass leave itself out of screen tracking.
     */
    private void sendAnalyticsEvent() {
        Bundle bundle = getAnalyticsBundle();
        if (bundle != null) {
            CartoleiroApplication.getInstance().logEvent("screen", bundle);
        }
    }

    /**
     * Called on every resume, except in LaunchFragment and MenuFragment. Return null to skip the
     * screen event.
     */
    protected abstract Bundle getAnalyticsBundle();

    /**
     * Hook run after each back stack change with the entry count read at that moment. The default
     * does nothing; subclasses override it to react, for example to switch toolbar buttons.
     */
    protected void backStackChangedListener(int count) {
    }

    protected void changeActivityTitle(String title) {
        Activity activity = (Activity) getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Takes a string resource id and resolves it through getString. That call sits inside the
     * activity check, so it only runs while the fragment has a host.
     */
    protected void changeActivityTitle(int title) {
        Activity activity = (Activity) getActivity();
        if (activity != null) {
            String newTitle = getString(title);
            activity.setTitle(newTitle);
        }
    }

    protected void clearSearchViewFocus() {
        SearchView searchView = getSearchView();
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    protected void closeActivity() {
        Activity activity = (Activity) getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Reports 0 when no activity is attached, so callers cannot tell an empty stack from a
     * detached fragment.
     */
    protected int getBackStackEntryCount() {
        int backStackCount = 0;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            backStackCount = fragmentManager.getBackStackEntryCount();
        }

        return backStackCount;
    }

    protected MenuItem getCaptainMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getCaptainMenuItem();
        }

        return menuItem;
    }

    /**
     * Returns the empty string rather than null when the host is not a BaseActivity. Pair it with
     * showEditDialog, whose input it reads back.
     */
    protected String getEditDialogInput() {
        String result = "";
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            result = ((BaseActivity) activity).getEditDialogInput();
        }

        return result;
    }

    protected MenuItem getFieldListMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getFieldListMenuItem();
        }

        return menuItem;
    }

    protected MenuItem getFiltersMenuItem() {
        MenuItem menuItem = null;
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            menuItem = ((MainActivity) activity).getFiltersMenuItem();
        }

        return menuItem;
    }

    /**
     * Null outside MainActivity, and clearSearchViewFocus relies on that check to become a no-op.
     */
    protected SearchView getSearchView() {
        SearchView searchView = null;

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            searchView = ((MainActivity) activity).getSearchView();
        }


        return searchView;
    }

    protected void hideDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideDialogView();
        }
    }

    /**
     * Each is...Visible check returns false when its menu item is unavailable, so a missing host
     * and a hidden item look the same to callers.
     */
    protected boolean isAddMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getAddMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isCaptainMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getCaptainMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isFieldListMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getFieldListMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isFiltersMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getFiltersMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isOrderMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getOrderMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isPlayMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getPlayMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isScheduleFiltersMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getScheduleFiltersMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isScheduleMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getScheduleMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isSearchMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getSearchMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isShareMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getShareMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isTeamsSettingsMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getTeamsSettingsMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    protected boolean isTopTeamMenuItemVisible() {
        boolean isVisible = false;
        MenuItem menuItem = getTopTeamMenuItem();

        if (menuItem != null) {
            isVisible = menuItem.isVisible();
        }

        return isVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener goes on the activity's support fragment manager, so it sees changes to the
        // activity-wide back stack that openFragment pushes onto.
        FragmentActivity activity = getActivity();

        if (activity != null) {
            mOnBackStackChangedListener = new OnBackStackChangedListener();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener);
        }
    }

    @Override
    public void onDestroy() {
        // The removal must use the same instance that was added; without it, the listener would
        // keep calling into this fragment after it is destroyed.
        if (mOnBackStackChangedListener != null) {
            FragmentActivity activity = getActivity();

            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.removeOnBackStackChangedListener(mOnBackStackChangedListener);
            }
        }

        super.onDestroy();
    }

    /**
     * Only logs a "rate" event with action "negative"; the dialog itself is not touched here.
     */
    @Override
    public void onNegativeClick() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "negative");
        CartoleiroApplication.getInstance().logEvent("rate", bundle);
    }

    @Override
    public void onPositiveClick() {
        Activity activity = getActivity();
        if (activity != null) {
            // Stores false under "USER_RATED_KEY_2024" through PreferencesManager before any
            // review request is made.
            PreferencesManager.getInstance().saveBoolean(activity, "USER_RATED_KEY_2024", false);

            try {
                ReviewManager manager = ReviewManagerFactory.create(activity);
                // requestReviewFlow runs asynchronously. The review UI is launched only if that
                // task succeeds, and a failed task is dropped without notice.
                Task<ReviewInfo> request = manager.requestReviewFlow();

                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        manager.launchReviewFlow(activity, reviewInfo);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // LaunchFragment and MenuFragment are excluded from both the rate dialog and the screen
        // analytics event.
        if (!(this instanceof LaunchFragment) && !(this instanceof MenuFragment)) {
            Context context = getContext();
            // The conditions short-circuit left to right, so checkNeedToShowRateDialog runs only
            // with a non-null context and when checkUserRated returned false.
            if (context != null && !Utils.checkUserRated(context) && Utils.checkNeedToShowRateDialog(context)) {
                Bundle bundle = new Bundle();
                bundle.putString("item_category", "rate");
                CartoleiroApplication.getInstance().logEvent("dialog", bundle);

                RateDialogFragment fragment = new RateDialogFragment();
                // Registering this fragment makes its onPositiveClick and onNegativeClick receive
                // the dialog's button presses.
                fragment.setListener(this);

                // Shown through the manager that owns this fragment, under RATE_FRAGMENT_TAG.
                FragmentManager fragmentManager = getParentFragmentManager();
                fragment.show(fragmentManager, RATE_FRAGMENT_TAG);
            }

            // Runs whether or not the rate dialog was shown.
            sendAnalyticsEvent();
        }
    }

    /**
     * The fragment's class name serves as both its tag and its back stack name. If a fragment with
     * that tag already exists, nothing happens at all: no navigation, no broadcast.
     */
    protected void openFragment(Fragment fragment, boolean resetBackStack) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment relatedFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());

            if (relatedFragment == null) {
                if (resetBackStack) {
                    // popBackStack only enqueues the pop, so the entry count stays fixed during
                    // the loop and one pop is queued per entry. With 3 entries, 3 pops are queued
                    // ahead of the add below and run before it, leaving the new fragment as the
                    // single entry.
                    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                        try {
                            fragmentManager.popBackStack();
                        } catch (Exception ignore) {

                        }
                    }
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add, not replace: earlier fragments stay in the container underneath the new
                // one.
                fragmentTransaction.add(R.id.main_activity_stack_container, fragment, fragment.getClass().getName());
                fragmentTransaction.addToBackStack(fragment.getClass().getName());

                try {
                    // The CHANGE_SCREEN broadcast goes out before the commit. If sending throws,
                    // the catch skips the commit and the screen does not change.
                    Intent intent = new Intent("br.com.jalmerix.custom.intent.action.CHANGE_SCREEN_INTENT_ACTION");
                    activity.sendBroadcast(intent);

                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, at the cost of the transaction being lost if
                    // that state is later restored.
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception ignore) {

                }
            }
        }
    }

    /**
     * Each set...Visibility method forwards to the matching MainActivity setter and is silently
     * ignored under any other host.
     */
    protected void setAddMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setAddMenuItemVisibility(visibility);
        }
    }

    protected void setCaptainMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setCaptainMenuItem(visibility);
        }
    }

    /**
     * Public, unlike most setters here, so code outside the subclasses can also toggle this filter
     * item.
     */
    public void setChampionshipFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setChampionshipFiltersMenuItemVisibility(visibility);
        }
    }

    /**
     * lockMode is passed through unchanged to BaseActivity.setDrawerLockMode.
     */
    protected void setDrawerLockMode(int lockMode) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setDrawerLockMode(lockMode);
        }
    }

    protected void setFieldListMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFieldListMenuItemVisibility(visibility);
        }
    }

    protected void setFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setFirstShiftFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFirstShiftFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setMonthFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setMonthFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setOrderMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setOrderMenuItemVisibility(visibility);
        }
    }

    protected void setPartialFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setPartialFiltersMenuItemVisibility(visibility);
        }
    }

    public void setPatrimonyFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setPatrimonyFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setPlayMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setPlayMenuItemVisibility(visibility);
        }
    }

    protected void setPrivacyPolicyMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setPrivacyPolicyMenuItemVisibility(visibility);
        }
    }

    public void setRoundFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setRoundFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setScheduleFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setScheduleFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setScheduleMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setScheduleMenuItemVisibility(visibility);
        }
    }

    protected void setSearchMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setSearchMenuItemVisibility(visibility);
        }
    }

    protected void setSecondShiftFiltersMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setSecondShiftFiltersMenuItemVisibility(visibility);
        }
    }

    protected void setShareMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setShareMenuItemVisibility(visibility);
        }
    }

    protected void setTeamsSettingsMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTeamsSettingsMenuItem(visibility);
        }
    }

    /**
     * Takes a string resource id. It goes through the private lookup, so it does nothing when the
     * item is unavailable.
     */
    protected void setTopTeamMenuItemTitle(int title) {
        MenuItem menuItem = getTopTeamMenuItem();

        if (menuItem != null) {
            menuItem.setTitle(title);
        }
    }

    protected void setTopTeamMenuItemVisibility(boolean visibility) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTopTeamMenuItemVisibility(visibility);
        }
    }

    /**
     * progressVisibility is a View visibility constant such as View.VISIBLE or View.GONE. The host
     * draws the dialog; close it again with hideDialog.
     */
    protected void showDialog(String title, int progressVisibility, String message, String positiveButton, View.OnClickListener positiveButtonListener, String negativeButton, View.OnClickListener negativeButtonListener) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogView(title, progressVisibility, message, positiveButton, positiveButtonListener, negativeButton, negativeButtonListener);
        }
    }

    /**
     * Differs from showDialog in using the longer showDialogView overload: the progress slot is
     * View.GONE, the message is null and an extra View.VISIBLE argument is passed. Read the typed
     * text back with getEditDialogInput.
     */
    protected void showEditDialog(String title, String positiveButton, View.OnClickListener positiveButtonListener, String negativeButton, View.OnClickListener negativeButtonListener) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogView(title, View.GONE, null, View.VISIBLE, positiveButton, positiveButtonListener, negativeButton, negativeButtonListener);
        }
    }

    protected void showToolbarBackButton() {
        // Requires the host to be a BaseActivity; only exceptions thrown by showToolbarBackButton
        // itself are caught and ignored.
        BaseActivity baseActivity = (BaseActivity) getActivity();

        if (baseActivity != null) {
            try {
                baseActivity.showToolbarBackButton();
            } catch (Exception ignore) {

            }
        }
    }

    protected void showToolbarMenuButton() {
        // Same precondition as showToolbarBackButton: the host must be a BaseActivity, and only
        // exceptions from the call are swallowed.
        BaseActivity baseActivity = (BaseActivity) getActivity();

        if (baseActivity != null) {
            try {
                baseActivity.showToolbarMenuButton();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * A non-static inner class, so each change re-reads the enclosing fragment's activity, skips
     * the hook when the fragment has no host, and hands the current count to
     * backStackChangedListener.
     */
    private class OnBackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
        @Override
        public void onBackStackChanged() {
            FragmentActivity activity = getActivity();

            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                backStackChangedListener(fragmentManager.getBackStackEntryCount());
            }
        }
    }
}
