/*
 * Final tutorial slide, which switches by visibility between a login prompt, a progress bar and a
 * container showing the active user's photo and name. onCreateView binds the views and starts in
 * the login state. A tap on the login button opens FullLoginActivity and sets
 * mHasOpenedLoginActivity. Each onResume reads Utils.getActiveUser() through the inner UI class
 * and shows either the logged state, filled with that user's data, or the login prompt when there
 * is no user; it then clears the flag.
 */
package br.com.jalmerix.cartoleiro.view.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.login.FullLoginActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.abdularis.civ.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Objects;

public class TutorialLoginFragment extends Fragment {

    @BindView(R.id.tutorial_login_fragment_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tutorial_login_fragment_login_container)
    LinearLayout mLoginContainer;
    @BindView(R.id.tutorial_login_fragment_login_button)
    Button mLoginButton;

    @BindView(R.id.tutorial_login_fragment_logged_container)
    LinearLayout mLoggedContainer;
    @BindView(R.id.tutorial_login_fragment_user_photo)
    CircleImageView mUserPhoto;
    @BindView(R.id.tutorial_login_fragment_user_name)
    TextView mUserName;

    /**
     * Set just before FullLoginActivity starts and cleared at the end of every onResume, so it
     * marks the first resume after the login screen was opened.
     */
    private boolean mHasOpenedLoginActivity;
    private UI mUI;
    private Unbinder mUnbinder;

    /**
     * Each state method hides or shows all three views so that exactly one of login prompt,
     * progress bar or logged-in container is visible.
     */
    public class UI {

        private void updateUI() {
            UserBean activeUser = Utils.getActiveUser();
            if (activeUser == null) {
                UI.this.toLoginState();
            } else {
                UI.this.toLoggedState();

                UI.this.setUserPhoto(activeUser.getPhotoUrl());
                UI.this.setUserName(activeUser.getName());
            }
        }

        private void setUserPhoto(String photoUrl) {
            // Replacing a null URL keeps Uri.parse from receiving null; a load Picasso cannot
            // complete ends in the avatar drawable set through error().
            if (photoUrl == null) {
                photoUrl = "http://localhost";
            }

            RequestCreator requestCreator;

            // onlyScaleDown limits resize to shrinking: a 2048x2048 photo is decoded at 1024x1024,
            // while a 512x512 one keeps its size.
            requestCreator = Picasso.with(TutorialLoginFragment.this.mUserPhoto.getContext()).load(Uri.parse(photoUrl)).resize(1024, 1024).onlyScaleDown();
            requestCreator.placeholder(VectorDrawableCompat.create(TutorialLoginFragment.this.mUserPhoto.getResources(), R.drawable.ic_player_avatar, null));

            // requireNonNull makes a null result from VectorDrawableCompat.create throw here
            // instead of reaching error(); the placeholder above passes its drawable unchecked.
            requestCreator.error(Objects.requireNonNull(VectorDrawableCompat.create(TutorialLoginFragment.this.mUserPhoto.getResources(), R.drawable.ic_player_avatar, null))).into(TutorialLoginFragment.this.mUserPhoto);
        }

        private void setUserName(String userName) {
            TutorialLoginFragment.this.mUserName.setText(userName);
        }

        private void toLoadindState() {
            TutorialLoginFragment.this.mLoginContainer.setVisibility(View.GONE);
            TutorialLoginFragment.this.mLoggedContainer.setVisibility(View.GONE);

            TutorialLoginFragment.this.mProgressBar.setVisibility(View.VISIBLE);
        }

        private void toLoginState() {
            TutorialLoginFragment.this.mLoginContainer.setVisibility(View.VISIBLE);
            TutorialLoginFragment.this.mLoggedContainer.setVisibility(View.GONE);

            TutorialLoginFragment.this.mProgressBar.setVisibility(View.GONE);
        }

        private void toLoggedState() {
            TutorialLoginFragment.this.mLoginContainer.setVisibility(View.GONE);
            TutorialLoginFragment.this.mLoggedContainer.setVisibility(View.VISIBLE);

            TutorialLoginFragment.this.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.tutorial_login_fragment, container, false);

        this.mUnbinder = ButterKnife.bind(this, fragment);

        this.mUI = new UI();
        // The login state set here is replaced in onResume by the state that matches the active
        // user.
        this.mUI.toLoginState();

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // mUnbinder is null when onCreateView never ran, and then there are no bindings to clear.
        if (this.mUnbinder != null) {
            this.mUnbinder.unbind();
        }

        super.onDestroyView();
    }

    @OnClick(R.id.tutorial_login_fragment_login_button)
    public void onLoginButtonClick() {
        Activity activity = TutorialLoginFragment.this.getActivity();

        if (activity != null) {
            Intent intent = new Intent(activity, FullLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The flag is set before the activity starts so the resume on returning here can see
            // it.
            this.mHasOpenedLoginActivity = true;
            activity.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both calls run in the same pass, so updateUI replaces this progress state at once; mUI
        // stays null until onCreateView has run.
        if (this.mHasOpenedLoginActivity && this.mUI != null) {
            this.mUI.toLoadindState();
        }
        if (this.mUI != null) {
            this.mUI.updateUI();
        }
        this.mHasOpenedLoginActivity = false;
    }

}
