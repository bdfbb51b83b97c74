/*
 * Connects SettingsFragment's 32 view fields: a progress bar, a scroll container, four login slots
 * of six views each, four notification switches, a language spinner and the version text. Taps on
 * each slot's login button are routed to onLoginButtonClick. The button views are also kept in
 * this class's own fields, so unbind can detach the listeners after the fragment's fields are
 * nulled. Construction fills the fields in layout order, and unbind clears them and then removes
 * the four listeners.
 */
package br.com.jalmerix.cartoleiro.view.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.abdularis.civ.CircleImageView;

/**
 * Binds SettingsFragment's views and the click handler of its four login buttons. unbind()
 * reverses this and may run only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind depends on this.
   */
  private SettingsFragment target;

  /**
   * The same view as target.mLoginButtonOne. It is kept here because unbind nulls the fragment's
   * field before removing the listener.
   */
  private View mLoginButtonOneView;

  /**
   * Slot two's button view, kept for the same reason.
   */
  private View mLoginButtonTwoView;

  /**
   * Slot three's button view, kept for the same reason.
   */
  private View mLoginButtonThreeView;

  /**
   * Slot four's button view, kept for the same reason.
   */
  private View mLoginButtonFourView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the view or it has another type, so every field is
    // non-null after binding.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.settings_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.settings_fragment_scroll_container, "field 'mScrollContainer'", ScrollView.class);
    target.mLoginContainerOne = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_container_one, "field 'mLoginContainerOne'", RelativeLayout.class);
    target.mLoginRemoveOne = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_remove_one, "field 'mLoginRemoveOne'", ImageView.class);
    target.mUserPhotoOne = Utils.findRequiredViewAsType(source, R.id.settings_fragment_user_photo_one, "field 'mUserPhotoOne'", CircleImageView.class);
    // Looked up as a plain View so one lookup serves both the typed field and the listener;
    // castView throws if it is not a Button.
    View view = Utils.findRequiredView(source, R.id.settings_fragment_login_button_one, "field 'mLoginButtonOne' and method 'onLoginButtonClick'");
    target.mLoginButtonOne = Utils.castView(view, R.id.settings_fragment_login_button_one, "field 'mLoginButtonOne'", Button.class);
    mLoginButtonOneView = view;
    // The four login buttons share one handler; only the slot after the last user shows its
    // button. Debouncing drops a quick second tap, so one login screen opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onLoginButtonClick takes no argument, so the handler cannot tell which slot's button was
        // tapped.
        target.onLoginButtonClick();
      }
    });
    target.mLoginTitleOne = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_title_one, "field 'mLoginTitleOne'", TextView.class);
    target.mLoginSwitchOne = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_switch_one, "field 'mLoginSwitchOne'", SwitchCompat.class);
    target.mLoginContainerTwo = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_container_two, "field 'mLoginContainerTwo'", RelativeLayout.class);
    target.mLoginRemoveTwo = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_remove_two, "field 'mLoginRemoveTwo'", ImageView.class);
    target.mUserPhotoTwo = Utils.findRequiredViewAsType(source, R.id.settings_fragment_user_photo_two, "field 'mUserPhotoTwo'", CircleImageView.class);
    // Slot two repeats slot one's pattern with its own ids.
    view = Utils.findRequiredView(source, R.id.settings_fragment_login_button_two, "field 'mLoginButtonTwo' and method 'onLoginButtonClick'");
    target.mLoginButtonTwo = Utils.castView(view, R.id.settings_fragment_login_button_two, "field 'mLoginButtonTwo'", Button.class);
    mLoginButtonTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    target.mLoginTitleTwo = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_title_two, "field 'mLoginTitleTwo'", TextView.class);
    target.mLoginSwitchTwo = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_switch_two, "field 'mLoginSwitchTwo'", SwitchCompat.class);
    target.mLoginContainerThree = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_container_three, "field 'mLoginContainerThree'", RelativeLayout.class);
    target.mLoginRemoveThree = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_remove_three, "field 'mLoginRemoveThree'", ImageView.class);
    target.mUserPhotoThree = Utils.findRequiredViewAsType(source, R.id.settings_fragment_user_photo_three, "field 'mUserPhotoThree'", CircleImageView.class);
    // Slot three, with the same pattern.
    view = Utils.findRequiredView(source, R.id.settings_fragment_login_button_three, "field 'mLoginButtonThree' and method 'onLoginButtonClick'");
    target.mLoginButtonThree = Utils.castView(view, R.id.settings_fragment_login_button_three, "field 'mLoginButtonThree'", Button.class);
    mLoginButtonThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    target.mLoginTitleThree = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_title_three, "field 'mLoginTitleThree'", TextView.class);
    target.mLoginSwitchThree = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_switch_three, "field 'mLoginSwitchThree'", SwitchCompat.class);
    target.mLoginContainerFour = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_container_four, "field 'mLoginContainerFour'", RelativeLayout.class);
    target.mLoginRemoveFour = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_remove_four, "field 'mLoginRemoveFour'", ImageView.class);
    target.mUserPhotoFour = Utils.findRequiredViewAsType(source, R.id.settings_fragment_user_photo_four, "field 'mUserPhotoFour'", CircleImageView.class);
    // Slot four, with the same pattern.
    view = Utils.findRequiredView(source, R.id.settings_fragment_login_button_four, "field 'mLoginButtonFour' and method 'onLoginButtonClick'");
    target.mLoginButtonFour = Utils.castView(view, R.id.settings_fragment_login_button_four, "field 'mLoginButtonFour'", Button.class);
    mLoginButtonFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    target.mLoginTitleFour = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_title_four, "field 'mLoginTitleFour'", TextView.class);
    target.mLoginSwitchFour = Utils.findRequiredViewAsType(source, R.id.settings_fragment_login_switch_four, "field 'mLoginSwitchFour'", SwitchCompat.class);
    // The notification switches and the language spinner get no listeners here; only the four
    // login buttons do.
    target.mMarketNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.settings_fragment_notifications_market_switch, "field 'mMarketNotificationSwitch'", SwitchCompat.class);
    target.mGoalsNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.settings_fragment_notifications_goals_switch, "field 'mGoalsNotificationSwitch'", SwitchCompat.class);
    target.mPartnersNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.settings_fragment_notifications_partners_switch, "field 'mPartnersNotificationSwitch'", SwitchCompat.class);
    target.mUpdateNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.settings_fragment_notifications_update_switch, "field 'mUpdateNotificationSwitch'", SwitchCompat.class);
    target.mLanguagesSpinner = Utils.findRequiredViewAsType(source, R.id.settings_fragment_languages_spinner, "field 'mLanguagesSpinner'", Spinner.class);
    // If this or any earlier lookup throws, fields already assigned stay set and listeners already
    // attached stay on their buttons.
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.settings_fragment_app_version, "field 'mAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding twice throws. The fragment checks mUnbinder before calling this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a call that reaches the next lines has a live target.
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.mProgressBar = null;
    target.mScrollContainer = null;
    target.mLoginContainerOne = null;
    target.mLoginRemoveOne = null;
    target.mUserPhotoOne = null;
    target.mLoginButtonOne = null;
    target.mLoginTitleOne = null;
    target.mLoginSwitchOne = null;
    target.mLoginContainerTwo = null;
    target.mLoginRemoveTwo = null;
    target.mUserPhotoTwo = null;
    target.mLoginButtonTwo = null;
    target.mLoginTitleTwo = null;
    target.mLoginSwitchTwo = null;
    target.mLoginContainerThree = null;
    target.mLoginRemoveThree = null;
    target.mUserPhotoThree = null;
    target.mLoginButtonThree = null;
    target.mLoginTitleThree = null;
    target.mLoginSwitchThree = null;
    target.mLoginContainerFour = null;
    target.mLoginRemoveFour = null;
    target.mUserPhotoFour = null;
    target.mLoginButtonFour = null;
    target.mLoginTitleFour = null;
    target.mLoginSwitchFour = null;
    target.mMarketNotificationSwitch = null;
    target.mGoalsNotificationSwitch = null;
    target.mPartnersNotificationSwitch = null;
    target.mUpdateNotificationSwitch = null;
    target.mLanguagesSpinner = null;
    target.mAppVersion = null;

    // The listeners hold the fragment, so they are removed before the references are dropped.
    mLoginButtonOneView.setOnClickListener(null);
    mLoginButtonOneView = null;
    mLoginButtonTwoView.setOnClickListener(null);
    mLoginButtonTwoView = null;
    mLoginButtonThreeView.setOnClickListener(null);
    mLoginButtonThreeView = null;
    mLoginButtonFourView.setOnClickListener(null);
    // Afterwards the binding holds no views and no fragment.
    mLoginButtonFourView = null;
  }
}
