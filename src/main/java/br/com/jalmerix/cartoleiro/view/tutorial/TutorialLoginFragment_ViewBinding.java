/*
 * Connects TutorialLoginFragment's fields to the views of its inflated layout and routes login
 * button taps to onLoginButtonClick; unbind undoes both. Each lookup goes through ButterKnife's
 * required-view helpers. If a view is absent or of another type, they fail with an error built
 * from the quoted field description.
 */
package br.com.jalmerix.cartoleiro.view.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.abdularis.civ.CircleImageView;

public class TutorialLoginFragment_ViewBinding implements Unbinder { // NOPMD class members are needed

    private TutorialLoginFragment target;

    /**
     * Keeps the login button view so unbind can detach the click listener set on it.
     */
    private View view7f0a051f;

    @UiThread
    public TutorialLoginFragment_ViewBinding(final TutorialLoginFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.tutorial_login_fragment_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLoginContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_login_fragment_login_container, "field 'mLoginContainer'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tutorial_login_fragment_login_button, "field 'mLoginButton' and method 'onLoginButtonClick'");
        target.mLoginButton = Utils.castView(view, R.id.tutorial_login_fragment_login_button, "field 'mLoginButton'", Button.class);
        this.view7f0a051f = view;
        // DebouncingOnClickListener ignores further taps until it re-enables itself, which limits
        // repeated calls to onLoginButtonClick from a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLoginButtonClick();
            }
        });
        target.mLoggedContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_login_fragment_logged_container, "field 'mLoggedContainer'", LinearLayout.class);
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.tutorial_login_fragment_user_photo, "field 'mUserPhoto'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tutorial_login_fragment_user_name, "field 'mUserName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TutorialLoginFragment localTarget = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it
        // before touching the fields.
        if (localTarget == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        localTarget.mProgressBar = null;
        localTarget.mLoginContainer = null;
        localTarget.mLoginButton = null;
        localTarget.mLoggedContainer = null;
        localTarget.mUserPhoto = null;
        localTarget.mUserName = null;

        // Removing the listener stops the button from holding the anonymous listener, which
        // references the fragment.
        this.view7f0a051f.setOnClickListener(null);
        this.view7f0a051f = null;
    }
}
