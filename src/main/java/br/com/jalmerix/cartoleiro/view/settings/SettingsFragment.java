/*
 * Drives the account and preferences screen, which has four login slots, four notification
 * switches and a language picker, all bound to the settings_fragment layout. The inner UI class
 * redraws every slot from Utils.getLoggedUsersList() and switches between a loading view (progress
 * bar) and a normal view (scroll container). Click, long-click and switch listeners change the
 * stored user list, the preferences or the messaging topics. Each then redraws through updateUI
 * and sends app broadcasts so other screens refresh. The shared flags mPaused, mUsersListSize and
 * mHasOpenedLoginActivity link onPause, onResume and the back-stack callback, so users added in
 * the login activity are detected on return.
 */
package br.com.jalmerix.cartoleiro.view.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.preferences.PreferencesManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsLocale;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.browser.BrowserActivity;
import br.com.jalmerix.cartoleiro.view.login.FullLoginActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.abdularis.civ.CircleImageView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds the views that ButterKnife binds in onCreateView; they are valid only between bind and
 * unbind in onDestroyView. Each of the four login slots has a container, a remove icon, a photo, a
 * login button, a title and an active-user switch.
 */
public class SettingsFragment extends BaseFragment {
    @BindView(R.id.settings_fragment_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.settings_fragment_scroll_container) ScrollView mScrollContainer;
    @BindView(R.id.settings_fragment_login_container_one) RelativeLayout mLoginContainerOne;
    @BindView(R.id.settings_fragment_login_remove_one) ImageView mLoginRemoveOne;
    @BindView(R.id.settings_fragment_user_photo_one) CircleImageView mUserPhotoOne;
    @BindView(R.id.settings_fragment_login_button_one) Button mLoginButtonOne;
    @BindView(R.id.settings_fragment_login_title_one) TextView mLoginTitleOne;
    @BindView(R.id.settings_fragment_login_switch_one) SwitchCompat mLoginSwitchOne;
    @BindView(R.id.settings_fragment_login_container_two) RelativeLayout mLoginContainerTwo;
    @BindView(R.id.settings_fragment_login_remove_two) ImageView mLoginRemoveTwo;
    @BindView(R.id.settings_fragment_user_photo_two) CircleImageView mUserPhotoTwo;
    @BindView(R.id.settings_fragment_login_button_two) Button mLoginButtonTwo;
    @BindView(R.id.settings_fragment_login_title_two) TextView mLoginTitleTwo;
    @BindView(R.id.settings_fragment_login_switch_two) SwitchCompat mLoginSwitchTwo;
    @BindView(R.id.settings_fragment_login_container_three) RelativeLayout mLoginContainerThree;
    @BindView(R.id.settings_fragment_login_remove_three) ImageView mLoginRemoveThree;
    @BindView(R.id.settings_fragment_user_photo_three) CircleImageView mUserPhotoThree;
    @BindView(R.id.settings_fragment_login_button_three) Button mLoginButtonThree;
    @BindView(R.id.settings_fragment_login_title_three) TextView mLoginTitleThree;
    @BindView(R.id.settings_fragment_login_switch_three) SwitchCompat mLoginSwitchThree;
    @BindView(R.id.settings_fragment_login_container_four) RelativeLayout mLoginContainerFour;
    @BindView(R.id.settings_fragment_login_remove_four) ImageView mLoginRemoveFour;
    @BindView(R.id.settings_fragment_user_photo_four) CircleImageView mUserPhotoFour;
    @BindView(R.id.settings_fragment_login_button_four) Button mLoginButtonFour;
    @BindView(R.id.settings_fragment_login_title_four) TextView mLoginTitleFour;
    @BindView(R.id.settings_fragment_login_switch_four) SwitchCompat mLoginSwitchFour;
    @BindView(R.id.settings_fragment_notifications_market_switch) SwitchCompat mMarketNotificationSwitch;
    @BindView(R.id.settings_fragment_notifications_goals_switch) SwitchCompat mGoalsNotificationSwitch;
    @BindView(R.id.settings_fragment_notifications_partners_switch) SwitchCompat mPartnersNotificationSwitch;
    @BindView(R.id.settings_fragment_notifications_update_switch) SwitchCompat mUpdateNotificationSwitch;
    @BindView(R.id.settings_fragment_languages_spinner) Spinner mLanguagesSpinner;
    @BindView(R.id.settings_fragment_app_version) TextView mAppVersion;
    /**
     * True while another fragment covers this one or the host is paused. It is set by onPause and
     * cleared by onResume or backStackChangedListener. While it is true, the privacy-policy menu
     * item is neither shown nor handled.
     */
    private boolean mPaused;
    /**
     * Previous back-stack count, so backStackChangedListener reacts only to the move from 1 to 2
     * entries and not to deeper pushes such as 2 to 3.
     */
    private int mLastBackStackCount;
    private Unbinder mUnbinder;
    private UI mUI;
    private UpdateReceiver mUpdateReceiver;
    /**
     * Set when the login activity is launched and cleared at the end of the next top-level
     * onResume. Only while it is set does onResume compare the user count against mUsersListSize.
     */
    private boolean mHasOpenedLoginActivity;
    /**
     * Number of logged users captured at the first onPause of a pause period; onResume compares
     * the current count against it.
     */
    private int mUsersListSize;
    // Skips the selection callback fired when the spinner is first set up
    private boolean mIgnoreLanguagesSpinnerChanged = true;
    /**
     * Set to true just before updateUI, which calls setChecked on the login switches, so
     * LoginSwitchChangeListener ignores those programmatic changes. updateUI clears it again when
     * it finishes.
     */
    private boolean mIgnoreLoginSwitchChanged;

    /**
     * Treats the back stack as a visibility signal. Returning to one entry while paused calls
     * onResume manually, and going from 1 to 2 entries calls onPause manually. Example: counts 1→2
     * pause the screen, 2→3 change nothing, 3→2 change nothing, and 2→1 resume it.
     */
    @Override
    protected void backStackChangedListener(int backStackEntryCount) {
        if (backStackEntryCount == 1 && mPaused) {
            mPaused = false;
            setPrivacyPolicyMenuItemVisibility(true);
            onResume();
        } else if (backStackEntryCount == 2 && mLastBackStackCount == 1) {
            setPrivacyPolicyMenuItemVisibility(false);
            onPause();
        }

        mLastBackStackCount = backStackEntryCount;
    }

    /**
     * Builds a new bundle on each call, holding only the category "settings".
     */
    @Override
    protected Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "settings");

        return bundle;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Shows the menu item only when the screen is not covered and is not loading; mUI is null
        // until onCreateView has run.
        if (!mPaused && mUI != null && mUI.isNormalState()) {
            setPrivacyPolicyMenuItemVisibility(true);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container,false);
        // Must run before new UI(), because setupUI reads the bound views straight away.
        mUnbinder = ButterKnife.bind(this, view);
        mUI = new UI();
        // Starts hidden behind the progress bar; the first top-level onResume calls updateUI,
        // which switches to the normal state.
        mUI.toLoadindState();

        Context context = getActivity();
        // The receiver is registered on the activity context. onDestroyView unregisters it through
        // the same getActivity() call.
        if (context != null) {
            mUpdateReceiver = new UpdateReceiver();
            context.registerReceiver(mUpdateReceiver,
                    new IntentFilter("br.com.jalmerix.custom.intent.action.UPDATE_SETTINGS_INTENT_ACTION"));
        }

        return view;
    }

    @Override public void onDestroyView() {
        // Unbinding releases the view references; after this, mUI must not touch them.
        if (mUnbinder != null) mUnbinder.unbind();
        if (mUpdateReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered with that context, for
            // example when getActivity() returned a different or null host at registration. That
            // failure is swallowed so the view teardown always completes.
            try {
                Context context = getActivity();

                if (context != null) context.unregisterReceiver(mUpdateReceiver);
            } catch (Exception ignored) {
            }
            mUpdateReceiver = null;
        }
        // Closes any open remove-user confirmation so it does not outlive the view it acts on.
        hideDialog();

        super.onDestroyView();
    }

    /**
     * All four login buttons share this handler. Only the slot right after the last user shows its
     * button, so each click adds the next user.
     */
    @OnClick({ R.id.settings_fragment_login_button_one, R.id.settings_fragment_login_button_two,
                    R.id.settings_fragment_login_button_three, R.id.settings_fragment_login_button_four })
    public void onLoginButtonClick() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, FullLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tells onResume to check whether the login activity added a user.
            mHasOpenedLoginActivity = true;
            activity.startActivity(intent);
        }
    }

    /**
     * Only the privacy-policy item is handled. Any other item, or this item while paused, returns
     * false so other handlers can take it.
     */
    @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean returnValue = false;

        switch (item.getItemId()) {
            case R.id.toolbar_menu_privacy_policy:
                if (!mPaused) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, BrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("URL_TITLE_EXTRA", getString(R.string.toolbar_menu_privacy_policy_title));
                        intent.putExtra("URL_EXTRA",
                                "https://firebasestorage.googleapis.com/v0/b/STORAGE_BUCKET_PLACEHOLDER/o/privacy_policy.html?alt=media&token=TOKEN_PLACEHOLDER");
                        activity.startActivity(intent);
                    }
                    // The item counts as handled even when no activity is available to start the
                    // browser.
                    returnValue = true;
                }
                break;
        }

        return returnValue;
    }

    @Override public void onPause() {
        // Records the baseline only on the first pause. A manual onPause from
        // backStackChangedListener followed by the real lifecycle pause, or the reverse, would
        // otherwise overwrite it with a later count.
        if (!mPaused) {
            mUsersListSize = Utils.getLoggedUsersList().size();
        }
        mPaused = true;

        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();

        // Runs the refresh only when this fragment is the single back-stack entry; resumes that
        // happen while it is covered skip all of this.
        if (getBackStackEntryCount() == 1) {
            changeActivityTitle(R.string.menu_fragment_menu_settings_title);
            showToolbarMenuButton();

            // A user was added only if the login activity was opened and the list grew. Example:
            // with a baseline of 1 and 2 users now, the screen reloads; with 1 and 1 (login
            // cancelled), it just redraws.
            if (mHasOpenedLoginActivity && Utils.getLoggedUsersList().size() > mUsersListSize) {
                if (mUI != null) mUI.toLoadindState();

                Context context = getActivity();

                // A baseline of 0 means this was the first login, so other screens get the
                // favorite-team, menu and login-status broadcasts. Each intent is limited to this
                // app's package.
                if (mUsersListSize == 0 && context != null) {
                    Intent intent = new Intent("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);

                    intent = new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);

                    intent = new Intent("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }

            // Guards the setChecked calls inside updateUI; without it the redraw would trigger
            // changeActiveUser.
            mIgnoreLoginSwitchChanged = true;
            if (mUI != null) mUI.updateUI();

            mHasOpenedLoginActivity = false;
            mPaused = false;
        }
    }

    /**
     * Owns all view state changes. Its constructor does the one-time setup, and updateUI redraws
     * the login slots from the current user list each time it is called.
     */
    private class UI {
        UI() {
            setupUI();
        }

        /**
         * The scroll container is the only state marker: visible means normal, gone means loading.
         */
        private boolean isNormalState() {
            return mScrollContainer.getVisibility() == View.VISIBLE;
        }

        private void setAppVersion() {
            // Shows a fixed version string rather than reading it from the package.
            mAppVersion.setText("9.0.3 215");
        }

        private void setLoginTitle(TextView textView, String title) {
            textView.setText(title);
        }

        private void setUserPhoto(CircleImageView circleImageView, String userPhotoUrl) {
            // Makes the photo visible again, since updateUI hides it for the empty slot that shows
            // a login button.
            circleImageView.setVisibility(View.VISIBLE);
            // A null URL is replaced so Uri.parse always gets a string; the failed load then shows
            // the error avatar.
            if (userPhotoUrl == null) userPhotoUrl = "http://localhost";
            Uri photoUri = Uri.parse(userPhotoUrl);

            // Images larger than 1024×1024 are shrunk, and smaller ones keep their size. The
            // avatar vector is shown while loading and again if the load fails; requireNonNull
            // makes a failed drawable creation throw here.
            Picasso.with(circleImageView.getContext()).load(photoUri).resize(1024, 1024)
                    .onlyScaleDown().placeholder(VectorDrawableCompat.create(circleImageView.getResources(),
                            R.drawable.ic_player_avatar, null))
                    .error(Objects.requireNonNull(VectorDrawableCompat.create(circleImageView.getResources(),
                            R.drawable.ic_player_avatar, null))).into(circleImageView);
        }

        private void setupUI() {
            Context context = getContext();
            if (context != null) {
                // Applies the same thumb color state list to the four login switches.
                mLoginSwitchOne.setThumbTintList(AppCompatResources.getColorStateList(context, R.color.login_switch_color_state_list));
                mLoginSwitchTwo.setThumbTintList(AppCompatResources.getColorStateList(context, R.color.login_switch_color_state_list));
                mLoginSwitchThree.setThumbTintList(AppCompatResources.getColorStateList(context, R.color.login_switch_color_state_list));
                mLoginSwitchFour.setThumbTintList(AppCompatResources.getColorStateList(context, R.color.login_switch_color_state_list));

                // Each notification switch is checked from its stored setting before its listener
                // is attached, so the first setChecked does not write the preference again, change
                // topics or log an event.
                mMarketNotificationSwitch.setChecked(Utils.isMarketNotificationsEnabled(context));
                mMarketNotificationSwitch.setOnCheckedChangeListener(new MarketNotificationSwitchChangeListener());

                mGoalsNotificationSwitch.setChecked(Utils.isGoalsNotificationsEnabled(context));
                mGoalsNotificationSwitch.setOnCheckedChangeListener(new GoalsNotificationSwitchChangeListener());

                mPartnersNotificationSwitch.setChecked(Utils.isPartnersNotificationsEnabled(context));
                mPartnersNotificationSwitch.setOnCheckedChangeListener(new PartnersNotificationSwitchChangeListener());

                mUpdateNotificationSwitch.setChecked(Utils.isUpdateNotificationsEnabled(context));
                mUpdateNotificationSwitch.setOnCheckedChangeListener(new UpdateNotificationSwitchChangeListener());

                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                        R.array.languages, R.layout.spinner_item);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                mLanguagesSpinner.setAdapter(adapter);

                // newDrawable gives a separate copy, so the color filter does not reach other
                // views that share the same constant state. If there is no constant state, the
                // background stays untinted.
                if (mLanguagesSpinner.getBackground().getConstantState() != null) {
                    Drawable background = mLanguagesSpinner.getBackground().getConstantState().newDrawable();
                    background.setColorFilter(getResources().getColor(R.color.settings_fragment_languages_spinner_background),
                            PorterDuff.Mode.SRC_ATOP);
                    mLanguagesSpinner.setBackground(background);
                }
                // The listener below ignores the first selection callback, which the spinner fires
                // after setup. That callback would otherwise save the language and restart the app
                // as soon as the screen opens.
                mIgnoreLanguagesSpinnerChanged = true;
                mLanguagesSpinner.setOnItemSelectedListener(new LanguagesSpinnerItemSelectedListener());
                // Selects the stored language index without animation; a stored index of 1 stands
                // for the en-US entry.
                mLanguagesSpinner.setSelection(PreferencesManager.getInstance().getInteger(
                        context, "LANGUAGE_KEY"), false);
            }

            setAppVersion();
        }

        private void showRemoveUserDialog(UserBean userBean) {
            // Confirmation dialog whose message includes the user's name; the positive button
            // removes this user and the negative button only closes the dialog.
            SettingsFragment.this.showDialog(getString(R.string.dialog_title), 8,
                    getString(R.string.settings_fragment_remove_user_dialog_message, userBean.getName()),
                    getString(R.string.dialog_positive_button_text),
                    new RemoveUserDialogPositiveButtonClickListener(userBean),
                    getString(R.string.dialog_negative_button_text),
                    new RemoveUserDialogNegativeButtonClickListener());
        }

        /**
         * Hides the content and the privacy-policy item. Only updateUI, through toNormalState,
         * brings them back.
         */
        private void toLoadindState() {
            mScrollContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            setPrivacyPolicyMenuItemVisibility(false);
        }

        private void toNormalState() {
            mScrollContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            setPrivacyPolicyMenuItemVisibility(true);
        }

        /**
         * Redraws all four slots in two passes. The first pass fills slot i with user i: photo,
         * name, remove actions, and an active switch that is disabled when the user is already
         * active. The second pass, keyed on the user count, shows the filled slots, turns the next
         * slot into a titled login button and hides the rest. Example: 2 users fill slots one and
         * two, slot three shows a button titled with 3, and slot four is gone.
         */
        private void updateUI() {
            List<UserBean> usersList = Utils.getLoggedUsersList();

            for (int index = 0; index < usersList.size(); index++) {
                UserBean userBean = usersList.get(index);

                // Users past the fourth have no slot and are skipped.
                switch (index) {
                    case 0:
                        setUserPhoto(mUserPhotoOne, userBean.getPhotoUrl());
                        setLoginTitle(mLoginTitleOne, userBean.getName());
                        mLoginContainerOne.setLongClickable(true);
                        mLoginContainerOne.setEnabled(true);
                        mLoginContainerOne.setOnLongClickListener(new RemoveLoginLongClickListener(userBean));

                        mLoginRemoveOne.setClickable(true);
                        mLoginRemoveOne.setOnClickListener(new RemoveLoginClickListener(userBean));

                        // The listener is attached before setChecked, so mIgnoreLoginSwitchChanged
                        // must already be true here. An active user's switch is on and disabled,
                        // so it cannot be turned off; turning on an inactive user's switch makes
                        // that user active.
                        mLoginSwitchOne.setOnCheckedChangeListener(new LoginSwitchChangeListener(userBean));
                        mLoginSwitchOne.setChecked(userBean.isActive());
                        mLoginSwitchOne.setEnabled(!userBean.isActive());
                        break;

                    case 1:
                        setUserPhoto(mUserPhotoTwo, userBean.getPhotoUrl());
                        setLoginTitle(mLoginTitleTwo, userBean.getName());
                        mLoginContainerTwo.setLongClickable(true);
                        mLoginContainerTwo.setEnabled(true);
                        mLoginContainerTwo.setOnLongClickListener(new RemoveLoginLongClickListener(userBean));

                        mLoginRemoveTwo.setClickable(true);
                        mLoginRemoveTwo.setOnClickListener(new RemoveLoginClickListener(userBean));

                        mLoginSwitchTwo.setOnCheckedChangeListener(new LoginSwitchChangeListener(userBean));
                        mLoginSwitchTwo.setChecked(userBean.isActive());
                        mLoginSwitchTwo.setEnabled(!userBean.isActive());
                        break;

                    case 2:
                        setUserPhoto(mUserPhotoThree, userBean.getPhotoUrl());
                        setLoginTitle(mLoginTitleThree, userBean.getName());
                        mLoginContainerThree.setLongClickable(true);
                        mLoginContainerThree.setEnabled(true);
                        mLoginContainerThree.setOnLongClickListener(new RemoveLoginLongClickListener(userBean));

                        mLoginRemoveThree.setClickable(true);
                        mLoginRemoveThree.setOnClickListener(new RemoveLoginClickListener(userBean));

                        mLoginSwitchThree.setOnCheckedChangeListener(new LoginSwitchChangeListener(userBean));
                        mLoginSwitchThree.setChecked(userBean.isActive());
                        mLoginSwitchThree.setEnabled(!userBean.isActive());
                        break;

                    case 3:
                        setUserPhoto(mUserPhotoFour, userBean.getPhotoUrl());
                        setLoginTitle(mLoginTitleFour, userBean.getName());
                        mLoginContainerFour.setLongClickable(true);
                        mLoginContainerFour.setEnabled(true);
                        mLoginContainerFour.setOnLongClickListener(new RemoveLoginLongClickListener(userBean));

                        mLoginRemoveFour.setClickable(true);
                        mLoginRemoveFour.setOnClickListener(new RemoveLoginClickListener(userBean));

                        mLoginSwitchFour.setOnCheckedChangeListener(new LoginSwitchChangeListener(userBean));
                        mLoginSwitchFour.setChecked(userBean.isActive());
                        mLoginSwitchFour.setEnabled(!userBean.isActive());
                        break;
                }
            }

            // A count above four matches no case and leaves visibility unchanged.
            switch (usersList.size()) {
                case 0:
                    // The empty slot's title takes the next user number, usersList.size() + 1,
                    // which is 1 here.
                    setLoginTitle(mLoginTitleOne, getString(R.string.settings_fragment_login_default_title,
                            usersList.size() + 1));

                    mUserPhotoOne.setVisibility(View.GONE);
                    mLoginButtonOne.setVisibility(View.VISIBLE);
                    mLoginRemoveOne.setVisibility(View.GONE);
                    mLoginSwitchOne.setVisibility(View.GONE);

                    // Clears the long-click removal that the first pass or an earlier redraw
                    // attached, because the slot now has no user.
                    mLoginContainerOne.setLongClickable(false);
                    mLoginContainerOne.setEnabled(false);
                    mLoginContainerOne.setOnLongClickListener(null);

                    mLoginContainerTwo.setVisibility(View.GONE);
                    mLoginContainerTwo.setLongClickable(false);
                    mLoginContainerTwo.setEnabled(false);
                    mLoginContainerTwo.setOnLongClickListener(null);

                    mLoginContainerThree.setVisibility(View.GONE);
                    mLoginContainerThree.setLongClickable(false);
                    mLoginContainerThree.setEnabled(false);
                    mLoginContainerThree.setOnLongClickListener(null);

                    mLoginContainerFour.setVisibility(View.GONE);
                    mLoginContainerFour.setLongClickable(false);
                    mLoginContainerFour.setEnabled(false);
                    mLoginContainerFour.setOnLongClickListener(null);
                    break;

                case 1:
                    setLoginTitle(mLoginTitleTwo, getString(R.string.settings_fragment_login_default_title,
                            usersList.size() + 1));

                    mLoginButtonOne.setVisibility(View.GONE);
                    mLoginRemoveOne.setVisibility(View.VISIBLE);
                    mLoginSwitchOne.setVisibility(View.VISIBLE);

                    mUserPhotoTwo.setVisibility(View.GONE);
                    mLoginButtonTwo.setVisibility(View.VISIBLE);
                    mLoginRemoveTwo.setVisibility(View.GONE);
                    mLoginSwitchTwo.setVisibility(View.GONE);

                    mLoginContainerTwo.setLongClickable(false);
                    mLoginContainerTwo.setEnabled(false);
                    mLoginContainerTwo.setOnLongClickListener(null);

                    // Shows slot two again in case an earlier redraw with no users hid it.
                    mLoginContainerTwo.setVisibility(View.VISIBLE);

                    mLoginContainerThree.setVisibility(View.GONE);
                    mLoginContainerThree.setLongClickable(false);
                    mLoginContainerThree.setEnabled(false);
                    mLoginContainerThree.setOnLongClickListener(null);

                    mLoginContainerFour.setVisibility(View.GONE);
                    mLoginContainerFour.setLongClickable(false);
                    mLoginContainerFour.setEnabled(false);
                    mLoginContainerFour.setOnLongClickListener(null);

                    break;

                case 2:
                    setLoginTitle(mLoginTitleThree, getString(R.string.settings_fragment_login_default_title,
                            usersList.size() + 1));

                    mLoginButtonOne.setVisibility(View.GONE);
                    mLoginRemoveOne.setVisibility(View.VISIBLE);
                    mLoginSwitchOne.setVisibility(View.VISIBLE);

                    mLoginButtonTwo.setVisibility(View.GONE);
                    mLoginRemoveTwo.setVisibility(View.VISIBLE);
                    mLoginSwitchTwo.setVisibility(View.VISIBLE);

                    mUserPhotoThree.setVisibility(View.GONE);
                    mLoginButtonThree.setVisibility(View.VISIBLE);
                    mLoginRemoveThree.setVisibility(View.GONE);
                    mLoginSwitchThree.setVisibility(View.GONE);

                    mLoginContainerThree.setLongClickable(false);
                    mLoginContainerThree.setEnabled(false);
                    mLoginContainerThree.setOnLongClickListener(null);

                    mLoginContainerTwo.setVisibility(View.VISIBLE);
                    mLoginContainerThree.setVisibility(View.VISIBLE);

                    mLoginContainerFour.setVisibility(View.GONE);
                    mLoginContainerFour.setLongClickable(false);
                    mLoginContainerFour.setEnabled(false);
                    mLoginContainerFour.setOnLongClickListener(null);
                    break;

                case 3:
                    setLoginTitle(mLoginTitleFour, getString(R.string.settings_fragment_login_default_title,
                            usersList.size() + 1));

                    mLoginButtonOne.setVisibility(View.GONE);
                    mLoginRemoveOne.setVisibility(View.VISIBLE);
                    mLoginSwitchOne.setVisibility(View.VISIBLE);

                    mLoginButtonTwo.setVisibility(View.GONE);
                    mLoginRemoveTwo.setVisibility(View.VISIBLE);
                    mLoginSwitchTwo.setVisibility(View.VISIBLE);

                    mLoginButtonThree.setVisibility(View.GONE);
                    mLoginRemoveThree.setVisibility(View.VISIBLE);
                    mLoginSwitchThree.setVisibility(View.VISIBLE);

                    mUserPhotoFour.setVisibility(View.GONE);
                    mLoginButtonFour.setVisibility(View.VISIBLE);
                    mLoginRemoveFour.setVisibility(View.GONE);
                    mLoginSwitchFour.setVisibility(View.GONE);

                    mLoginContainerFour.setLongClickable(false);
                    mLoginContainerFour.setEnabled(false);
                    mLoginContainerFour.setOnLongClickListener(null);

                    mLoginContainerTwo.setVisibility(View.VISIBLE);
                    mLoginContainerThree.setVisibility(View.VISIBLE);
                    mLoginContainerFour.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    // All four slots hold users, so no login button remains and no default title
                    // is set.
                    mLoginButtonOne.setVisibility(View.GONE);
                    mLoginRemoveOne.setVisibility(View.VISIBLE);
                    mLoginSwitchOne.setVisibility(View.VISIBLE);

                    mLoginButtonTwo.setVisibility(View.GONE);
                    mLoginRemoveTwo.setVisibility(View.VISIBLE);
                    mLoginSwitchTwo.setVisibility(View.VISIBLE);

                    mLoginButtonThree.setVisibility(View.GONE);
                    mLoginRemoveThree.setVisibility(View.VISIBLE);
                    mLoginSwitchThree.setVisibility(View.VISIBLE);

                    mLoginButtonFour.setVisibility(View.GONE);
                    mLoginRemoveFour.setVisibility(View.VISIBLE);
                    mLoginSwitchFour.setVisibility(View.VISIBLE);

                    mLoginContainerTwo.setVisibility(View.VISIBLE);
                    mLoginContainerThree.setVisibility(View.VISIBLE);
                    mLoginContainerFour.setVisibility(View.VISIBLE);
                    break;
            }
            // Switches to the normal view only after every slot is drawn, then allows the login
            // switches to act again.
            toNormalState();
            mIgnoreLoginSwitchChanged = false;
        }
    }

    /**
     * Lets other components ask this screen to redraw from the stored user list; it ignores the
     * broadcast until mUI exists.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (mUI != null && intent.getAction() != null) {
                if (intent.getAction().equals("br.com.jalmerix.custom.intent.action.UPDATE_SETTINGS_INTENT_ACTION")) {
                    mUI.toLoadindState();
                    mIgnoreLoginSwitchChanged = true;
                    mUI.updateUI();
                }
            }
        }
    }

    private class LanguagesSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first callback after setup only clears the flag. Every later selection saves the
            // position, sets the locale and restarts the app.
            if (!mIgnoreLanguagesSpinnerChanged) {
                Activity activity = getActivity();
                if (activity != null) {
                    PreferencesManager.getInstance().saveInteger(activity, "LANGUAGE_KEY", position);
                    // Rereads the stored index: 1 selects en-US, and any other index, such as 0,
                    // selects pt-BR.
                    UtilsLocale.setLocale(PreferencesManager.getInstance().getInteger(activity, "LANGUAGE_KEY")
                            == 1 ? new Locale("en", "US") : new Locale("pt", "BR"));
                    // Closes every activity and then asks for a restart so the new locale applies
                    // to all screens.
                    activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CLOSE_ALL_ACTIVITIES_INTENT_ACTION"));
                    activity.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.RESTART_APP_INTENT_ACTION"));
                }
            }
            mIgnoreLanguagesSpinnerChanged = false;
        }

        @Override public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * The four notification listeners share one pattern: store the new state, subscribe to or
     * unsubscribe from the matching messaging topic, and log an event with the "subscribe" flag.
     * Nothing happens when the fragment has no activity.
     */
    private class UpdateNotificationSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PreferencesManager.getInstance().saveBoolean(activity, "UPDATE_NOTIFICATIONS_KEY", isChecked);
                if (isChecked) FirebaseMessaging.getInstance().subscribeToTopic("atualizacao");
                else FirebaseMessaging.getInstance().unsubscribeFromTopic("atualizacao");

                Bundle bundle = new Bundle();
                bundle.putBoolean("subscribe", isChecked);
                CartoleiroApplication.getInstance().logEvent("notification_update", bundle);
            }
        }
    }

    /**
     * Stores the partners choice and follows the topic "parceiros".
     */
    private class PartnersNotificationSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PreferencesManager.getInstance().saveBoolean(activity, "PARTNERS_NOTIFICATIONS_KEY", isChecked);
                if (isChecked) FirebaseMessaging.getInstance().subscribeToTopic("parceiros");
                else FirebaseMessaging.getInstance().unsubscribeFromTopic("parceiros");

                Bundle bundle = new Bundle();
                bundle.putBoolean("subscribe", isChecked);
                CartoleiroApplication.getInstance().logEvent("notification_partners", bundle);
            }
        }
    }

    /**
     * Stores the goals choice and follows the topic "gols".
     */
    private class GoalsNotificationSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PreferencesManager.getInstance().saveBoolean(activity, "GOALS_NOTIFICATIONS_KEY", isChecked);
                if (isChecked) FirebaseMessaging.getInstance().subscribeToTopic("gols");
                else FirebaseMessaging.getInstance().unsubscribeFromTopic("gols");

                Bundle bundle = new Bundle();
                bundle.putBoolean("subscribe", isChecked);
                CartoleiroApplication.getInstance().logEvent("notification_goals", bundle);
            }
        }
    }

    /**
     * Stores the market choice and follows the topic "mercado".
     */
    private class MarketNotificationSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PreferencesManager.getInstance().saveBoolean(activity, "MARKET_NOTIFICATIONS_KEY", isChecked);
                if (isChecked) FirebaseMessaging.getInstance().subscribeToTopic("mercado");
                else FirebaseMessaging.getInstance().unsubscribeFromTopic("mercado");

                Bundle bundle = new Bundle();
                bundle.putBoolean("subscribe", isChecked);
                CartoleiroApplication.getInstance().logEvent("notification_market", bundle);
            }
        }
    }

    /**
     * Closes the dialog and leaves the user list unchanged.
     */
    private class RemoveUserDialogNegativeButtonClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            hideDialog();
        }
    }

    /**
     * Holds the user chosen when the dialog opened, so the confirmation removes that user even if
     * the list has changed since.
     */
    private class RemoveUserDialogPositiveButtonClickListener implements View.OnClickListener {
        private final UserBean mUserBean;

        RemoveUserDialogPositiveButtonClickListener(UserBean userBean) {
            mUserBean = userBean;
        }

        /**
         * Closes the dialog first, then removes the user with the screen in its loading state.
         */
        @Override public void onClick(View v) {
            hideDialog();

            if (mUI != null) {
                mUI.toLoadindState();
                Utils.removeUser(mUserBean);
                Context context = getActivity();

                // Uses the bean's own active flag. Removing the active user activates the next one
                // and broadcasts favorite-team and login-status changes; removing an inactive user
                // sends only the menu update.
                if (mUserBean.isActive()) {
                    Utils.activeNextUser();

                    if (context != null) {
                        context.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION"));
                        context.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION"));
                    }
                }
                if (context != null) context.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));

                // The redraw calls setChecked on the switches, so this must be set before
                // updateUI.
                mIgnoreLoginSwitchChanged = true;
                mUI.updateUI();
                CartoleiroApplication.getInstance().logEvent("remove_user", null);
            }
        }
    }

    /**
     * Makes this listener's user the active one when the user turns their switch on.
     */
    private class LoginSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final UserBean mUserBean;

        LoginSwitchChangeListener(UserBean userBean) {
            mUserBean = userBean;
        }

        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sets the guard before the redraw, which also stops any other switch's checked change
            // from running this again. updateUI clears the guard when it finishes.
            if (!mIgnoreLoginSwitchChanged && mUI != null) {
                mIgnoreLoginSwitchChanged = true;
                mUI.toLoadindState();
                // Changes the stored active user, then tells other screens to reload the favorite
                // team, menu and login status before this screen redraws.
                Utils.changeActiveUser(mUserBean);
                Context context = getActivity();

                if (context != null) {
                    context.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_FAVORITE_TEAM_INTENT_ACTION"));
                    context.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.UPDATE_MENU_INTENT_ACTION"));
                    context.sendBroadcast(new Intent("br.com.jalmerix.custom.intent.action.CHANGE_LOGIN_STATUS_INTENT_ACTION"));
                }

                mUI.updateUI();

                Bundle bundle = new Bundle();
                bundle.putString("screen", "settings");
                CartoleiroApplication.getInstance().logEvent("change_user", bundle);
            }
        }
    }

    /**
     * Tapping the remove icon opens the confirmation dialog for the user bound to this listener.
     */
    private final class RemoveLoginClickListener implements View.OnClickListener {
        private final UserBean mUserBean;

        RemoveLoginClickListener(UserBean userBean) {
            mUserBean = userBean;
        }

        @Override public void onClick(View view) {
            if (mUI != null) mUI.showRemoveUserDialog(mUserBean);
        }
    }

    private final class RemoveLoginLongClickListener implements View.OnLongClickListener {
        private final UserBean mUserBean;

        RemoveLoginLongClickListener(UserBean userBean) {
            mUserBean = userBean;
        }

        /**
         * Returns true to consume the long press, so the container does not also handle it as a
         * click.
         */
        @Override public boolean onLongClick(View view) {
            if (mUI != null) mUI.showRemoveUserDialog(mUserBean);

            return true;
        }
    }
}
