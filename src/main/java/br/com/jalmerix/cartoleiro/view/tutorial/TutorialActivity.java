/*
 * Shows the first-run tutorial as a pager of four slides: three picture slides built from
 * SliderPage data, then a TutorialLoginFragment where the user can sign in. The locale is applied
 * on one of two paths, chosen by the same SDK check. Below API level N the constructor applies it,
 * and from N on attachBaseContext does, so only one path runs on a given device. onCreate logs a
 * tutorial_begin event, and onDonePressed logs tutorial_complete before closing the activity.
 */
package br.com.jalmerix.cartoleiro.view.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.persistence.wrapper.ContextWrapper;
import br.com.jalmerix.cartoleiro.util.UtilsLocale;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * Activity para mostrar o tutorial da aplicação.
 */
public class TutorialActivity extends AppIntro {

    @SuppressWarnings("deprecation")
    public TutorialActivity() {
        super();

        // Runs during construction, before any base context is attached; from N on it is skipped
        // and attachBaseContext handles the locale instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // update app configuration language according to locale on older versions (<N)
            UtilsLocale.updateConfig(this);
        }
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Hands the activity a context built by ContextWrapper.wrap from the incoming one and
        // UtilsLocale.getLocale(); below N the incoming context is passed on unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(ContextWrapper.wrap(newBase, UtilsLocale.getLocale()));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the skip button hidden, the user leaves the pager through the done button, whose
        // label is set next.
        showSkipButton(false);
        setDoneText(this.getString(R.string.tutorial_activity_done_button_message));

        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setTitle(this.getString(R.string.tutorial_activity_first_slide_title));
        sliderPage1.setImageDrawable(R.drawable.ic_launch);
        sliderPage1.setBgColor(Color.TRANSPARENT);
        // An exception while building or adding this slide drops just this slide; the slides after
        // it are still added.
        try {
            this.addSlide(AppIntroFragment.newInstance(sliderPage1));
        } catch (Exception ex) {
            // fail silently
        }

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle(this.getString(R.string.tutorial_activity_second_slide_title));
        sliderPage2.setImageDrawable(R.drawable.schedule);
        sliderPage2.setBgColor(Color.TRANSPARENT);
        try {
            this.addSlide(AppIntroFragment.newInstance(sliderPage2));
        } catch (Exception ex) {
            // fail silently
        }

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle(this.getString(R.string.tutorial_activity_third_slide_title));
        sliderPage3.setDescription(this.getString(R.string.tutorial_activity_third_slide_description));
        sliderPage3.setImageDrawable(R.drawable.partial);
        sliderPage3.setBgColor(Color.TRANSPARENT);
        try {
            this.addSlide(AppIntroFragment.newInstance(sliderPage3));
        } catch (Exception ex) {
            // fail silently
        }

        // final fragment
        Fragment loginFragment = new TutorialLoginFragment();

        // Unlike the picture slides, this call is not wrapped, so an exception here ends onCreate
        // before tutorial_begin is logged.
        this.addSlide(loginFragment);

        // com.google.firebase.analytics.FirebaseAnalytics.Event#TUTORIAL_BEGIN
        CartoleiroApplication.getInstance().logEvent("tutorial_begin", null);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // com.google.firebase.analytics.FirebaseAnalytics.Event#TUTORIAL_COMPLETE
        CartoleiroApplication.getInstance().logEvent("tutorial_complete", null);

        TutorialActivity.this.finish();
    }
}
