/*
 * Serves as the base for the app's activities. It applies the app locale to each activity's
 * context, sets up an optional toolbar and navigation drawer, and hosts an in-layout dialog
 * overlay driven through the inner BaseUI. onCreate registers package-private broadcast receivers
 * so an activity can be closed by class or all activities at once, and onDestroy unregisters them.
 * On resume, every activity except the launch and login screens checks that the session is
 * initialized; if not, it broadcasts close-all and restarts LaunchActivity. Subclasses call
 * initBaseUI before using the dialog methods, and configToolbar before configDrawerLayout so the
 * toggle is built with the toolbar.
 */
package br.com.jalmerix.cartoleiro.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.session.SessionManager;
import br.com.jalmerix.cartoleiro.model.persistence.wrapper.ContextWrapper;
import br.com.jalmerix.cartoleiro.util.UtilsLocale;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.login.FullLoginActivity;
import br.com.jalmerix.cartoleiro.view.login.LoginActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until initBaseUI runs; while null, the dialog methods do nothing, return an empty
     * string or return false.
     */
    private BaseUI mUI;

    private CloseActivityReceiver mCloseActivityReceiver;
    /**
     * Stays null in LaunchActivity, which never registers for close-all, so onDestroy skips it
     * there.
     */
    private CloseAllActivitiesReceiver mCloseAllActivitiesReceiver;

    private Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    /**
     * Below API 24 UtilsLocale.updateConfig is called here; from API 24 attachBaseContext wraps
     * the context instead, so exactly one of the two paths applies on any device.
     */
    public BaseActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            UtilsLocale.updateConfig(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(ContextWrapper.wrap(newBase, UtilsLocale.getLocale()));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Does nothing when the layout has no drawer_layout; any exception from setting the shadow is
     * swallowed so the toggle is still installed.
     */
    protected void configDrawerLayout() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {

            // Set the drawer shadow
            try {
                mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            } catch (Exception ignored) {
            }

            // Set the Drawer Toggle
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);

            mDrawerLayout.addDrawerListener(mDrawerToggle);

            // syncState makes the toggle indicator match whether the drawer is currently open or
            // closed.
            mDrawerToggle.syncState();
        }
    }

    protected void configToolbar() {
        // The layout must contain toolbar_view, or the next line throws on a null toolbar.
        mToolbar = findViewById(R.id.toolbar_view);

        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));

        // A RuntimeException from setSupportActionBar, such as when the window already has an
        // action bar, is swallowed; the null check below then decides whether the up arrow can be
        // shown.
        try {
            setSupportActionBar(mToolbar);
        } catch (RuntimeException ignore) {
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Returns the text typed into the dialog input, or an empty string when BaseUI was never
     * initialized.
     */
    public String getEditDialogInput() {
        if (mUI != null) {
            return mUI.mInput.getText().toString();
        }

        return "";
    }

    public void hideDialogView() {
        if (mUI != null) {
            mUI.hideDialog();
        }
    }

    protected void initBaseUI(View contentView) {
        mUI = new BaseUI(contentView);
    }

    public boolean isShowingDialog() {
        return mUI != null && mUI.isShowingDialog();
    }

    /**
     * Back first closes an open start drawer. Otherwise it is consumed with no effect while the
     * dialog overlay is visible, so a shown dialog is left only through its buttons or
     * hideDialogView. An IllegalStateException from the default handling is ignored.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(GravityCompat.START))) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if ((mUI == null) || (!mUI.isShowingDialog())) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException ignore) {
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCloseActivityReceiver = new CloseActivityReceiver();
        registerNotExportedReceiver(mCloseActivityReceiver, "br.com.jalmerix.custom.intent.action.CLOSE_ACTIVITY");

        // LaunchActivity gets no close-all receiver, so it survives the close-all broadcast that
        // onResume sends just before starting it.
        if (!(this instanceof LaunchActivity)) {
            mCloseAllActivitiesReceiver = new CloseAllActivitiesReceiver();
            registerNotExportedReceiver(mCloseAllActivitiesReceiver,
                    "br.com.jalmerix.custom.intent.action.CLOSE_ALL_ACTIVITIES_INTENT_ACTION");
        }
    }

    // Other apps cannot send to it from Android 13 on; older versions know no such flag.
    private void registerNotExportedReceiver(BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(action), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(action));
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered only if it was registered, and the field is nulled so a
        // second call cannot unregister it twice.
        if (mCloseActivityReceiver != null) {
            unregisterReceiver(mCloseActivityReceiver);
            mCloseActivityReceiver = null;
        }

        if (mCloseAllActivitiesReceiver != null) {
            unregisterReceiver(mCloseAllActivitiesReceiver);

            mCloseAllActivitiesReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item runs the same logic as the back key, but the event still goes to super,
        // whose return value is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped for the launch and login screens.
        if (!(this instanceof LaunchActivity) && !(this instanceof FullLoginActivity) &&
                !(this instanceof LoginActivity)) {
            if (!SessionManager.getInstance().isInitialized()) {
                // Both intents are restricted to this package. The broadcast finishes every
                // activity holding a close-all receiver, this one included. LaunchActivity then
                // starts in a new task, carrying this intent's URL_EXTRA under the key url, or
                // null if it is absent.
                Intent closeAllActivitiesIntent =
                        new Intent("br.com.jalmerix.custom.intent.action.CLOSE_ALL_ACTIVITIES_INTENT_ACTION");
                closeAllActivitiesIntent.setPackage(getPackageName());
                sendBroadcast(closeAllActivitiesIntent);

                Intent launchIntent = new Intent(this, LaunchActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setPackage(getPackageName());
                launchIntent.putExtra("url", getIntent().getStringExtra("URL_EXTRA"));
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Fragments are tagged by class name, so a class already known to the manager is not opened
     * again, and no pops happen either.
     */
    protected void openFragment(Fragment fragment, boolean popBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        String fragmentTag = fragment.getClass().getName();

        Fragment fragmentFound = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragmentFound == null) {
            if (popBackStack) {
                // popBackStack only queues a pop, so the count stays fixed during the loop; with 3
                // entries, 3 pops are queued ahead of the transaction below.
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    try {
                        fragmentManager.popBackStack();
                    } catch (Exception ignore) {
                    }
                }
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.main_activity_stack_container, fragment, fragment.getClass().getName());
            transaction.addToBackStack(fragment.getClass().getName());
            // The change-screen broadcast is sent before the commit. commitAllowingStateLoss lets
            // the add proceed even after state was saved, and any exception from either call is
            // swallowed.
            try {
                sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_SCREEN_INTENT_ACTION"));
                transaction.commitAllowingStateLoss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * No-op when the layout has no drawer_layout; showDialog and hideDialog use this to lock the
     * drawer closed and then unlock it.
     */
    protected void setDrawerLockMode(int lockMode) {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(lockMode);
        }
    }

    /**
     * showProgressBar and showInput are View visibility values such as VISIBLE or GONE, passed
     * straight to setVisibility.
     */
    public void showDialogView(String title, int showProgressBar, String message, int showInput,
                               String positiveButtonLabel, View.OnClickListener positiveButtonListener,
                               String negativeButtonLabel, View.OnClickListener negativeButtonListener) {
        if (mUI != null) {
            mUI.showDialog(title, showProgressBar, message, showInput, positiveButtonLabel, positiveButtonListener,
                    negativeButtonLabel, negativeButtonListener);
        }
    }

    /**
     * Same as the eight-argument form, with the input field always GONE.
     */
    public void showDialogView(String title, int showProgressBar, String message, String positiveButtonLabel,
                               View.OnClickListener positiveButtonListener, String negativeButtonLabel,
                               View.OnClickListener negativeButtonListener) {
        if (mUI != null) {
            mUI.showDialog(title, showProgressBar, message, View.GONE, positiveButtonLabel, positiveButtonListener,
                    negativeButtonLabel, negativeButtonListener);
        }
    }

    /**
     * Changes nothing unless configDrawerLayout and configToolbar have both run. Turning off the
     * drawer indicator shows the up arrow, and navigation clicks go to onBackPressed;
     * requireNonNull throws if there is no support action bar.
     */
    protected void showToolbarBackButton() {
        if (mDrawerToggle != null && mToolbar != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);

            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Reverses showToolbarBackButton: it restores the drawer indicator, hides the up arrow,
     * redraws the indicator for the current drawer state and makes the navigation icon open the
     * start drawer.
     */
    protected void showToolbarMenuButton() {
        if (mDrawerToggle != null && mToolbar != null && mDrawerLayout != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(true);

            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);

            mDrawerToggle.syncState();

            mToolbar.setNavigationOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
        }
    }

    /**
     * Finishes this activity when the CLOSE_ACTIVITY_INTENT_EXTRA Class has a fully qualified name
     * containing this activity's local class name. Every registered activity receives the
     * broadcast and checks it for itself. An extra that is not a Class makes the cast throw, and
     * the exception is ignored.
     */
    private class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("br.com.jalmerix.custom.intent.action.CLOSE_ACTIVITY")) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<BaseActivity> activity = (Class<BaseActivity>) intent
                                .getSerializableExtra("CLOSE_ACTIVITY_INTENT_EXTRA");

                        if (activity != null) {
                            if (activity.getName().contains(BaseActivity.this.getLocalClassName())) {
                                finish();
                            }
                        }
                    } catch (RuntimeException ignore) {
                    }

                }
            }
        }
    }

    /**
     * Finishes the activity on any close-all broadcast; only activities other than LaunchActivity
     * register it.
     */
    private class CloseAllActivitiesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction()
                        .equals("br.com.jalmerix.custom.intent.action.CLOSE_ALL_ACTIVITIES_INTENT_ACTION")) {
                    finish();
                }
            }
        }
    }

    /**
     * Holds the dialog overlay views that ButterKnife finds under the view given to initBaseUI;
     * that layout must contain every bound id or binding throws.
     */
    class BaseUI {

        @BindView(R.id.dialog_view_container)
        View mDialogView;

        @BindView(R.id.dialog_view_inside_container_title)
        TextView mTitle;

        @BindView(R.id.dialog_view_inside_container_progress_bar)
        ProgressBar mProgressBar;

        @BindView(R.id.dialog_view_inside_container_message)
        TextView mMessage;

        @BindView(R.id.dialog_view_inside_container_input)
        EditText mInput;

        @BindView(R.id.dialog_view_inside_container_buttons_container)
        View mButtonsContainer;

        @BindView(R.id.dialog_view_inside_container_buttons_container_positive_button)
        TextView mPositiveButton;

        @BindView(R.id.dialog_view_inside_container_buttons_container_negative_button)
        TextView mNegativeButton;

        BaseUI(View contentView) {
            ButterKnife.bind(this, contentView);
        }

        /**
         * Unlocks the drawer, drops both button listeners, clears input focus and hides the
         * overlay. The input text is kept and stays readable through getEditDialogInput until the
         * next showDialog clears it.
         */
        private void hideDialog() {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            mPositiveButton.setOnClickListener(null);
            mNegativeButton.setOnClickListener(null);

            mInput.clearFocus();

            mDialogView.setVisibility(View.GONE);
        }

        private boolean isShowingDialog() {
            // Only VISIBLE counts as showing; INVISIBLE and GONE both read as hidden.
            return (mDialogView != null) && (mDialogView.getVisibility() == View.VISIBLE);
        }

        /**
         * Sets every part of the overlay on each call, so no title, text, input or listener from
         * an earlier dialog carries over.
         */
        private void showDialog(String title, int showProgressBar, String message, int showInput,
                                String positiveButtonLabel, View.OnClickListener positiveButtonListener,
                                String negativeButtonLabel, View.OnClickListener negativeButtonListener) {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            mTitle.setText(title);

            mProgressBar.setVisibility(showProgressBar);

            // A null message hides the message line and skips analytics; a non-null message is
            // shown and logged as a dialog event with the text under item_category.
            if (message != null) {
                mMessage.setText(message);
                mMessage.setVisibility(View.VISIBLE);

                // log event - dialog report
                Bundle params = new Bundle();
                params.putString("item_category", message); // message dialog text
                CartoleiroApplication.getInstance().logEvent("dialog", params);
            } else {
                mMessage.setVisibility(View.GONE);
            }

            mInput.setText("");
            mInput.setVisibility(showInput);

            // A button shows only if its listener is non-null, and the whole row hides when both
            // are null. For example, a progress dialog with both listeners null shows no buttons,
            // even if labels were passed.
            if ((positiveButtonListener != null) || (negativeButtonListener != null)) {
                mButtonsContainer.setVisibility(View.VISIBLE);

                if (positiveButtonListener != null) {
                    mPositiveButton.setVisibility(View.VISIBLE);
                } else {
                    mPositiveButton.setVisibility(View.GONE);
                }

                if (negativeButtonListener != null) {
                    mNegativeButton.setVisibility(View.VISIBLE);
                } else {
                    mNegativeButton.setVisibility(View.GONE);
                }

            } else {
                mButtonsContainer.setVisibility(View.GONE);
            }

            // Labels and listeners are always assigned, so passing a null listener also removes
            // any earlier one.
            mPositiveButton.setText(positiveButtonLabel);
            mPositiveButton.setOnClickListener(positiveButtonListener);

            mNegativeButton.setText(negativeButtonLabel);
            mNegativeButton.setOnClickListener(negativeButtonListener);

            mDialogView.setVisibility(View.VISIBLE);

            // Focus is requested only after the overlay is visible, because a view inside a GONE
            // container cannot take focus.
            if (showInput == View.VISIBLE) {
                mInput.requestFocus();
            }
        }
    }
}
