/*
 * Shows a logo screen for at least MINIMUM_EXHIBITION_TIME milliseconds and then finishes with
 * RESULT_OK. onCreate records the start time, and WaitingTask loops on a background thread until
 * that time plus the minimum has passed. Its onPostExecute then runs on the main thread and calls
 * closeActivity.
 */
package br.com.jalmerix.cartoleiro.view.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.view.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LaunchFakeActivity extends BaseActivity {
    /**
     * The value is in milliseconds and is compared against System.currentTimeMillis.
     */
    private static final int MINIMUM_EXHIBITION_TIME = 1000;

    @BindView(R.id.launch_fake_activity_logo)
    ImageView mLogo;

    private long mExhibitionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_fake_acitivity);
        ButterKnife.bind(this);

        new UI();

        // The timestamp is taken after the layout and logo are set, so the wait counts from that
        // moment.
        mExhibitionTime = System.currentTimeMillis();

        new WaitingTask().execute();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the launch screen is shown
    }

    @Override
    protected void onDestroy() {
        // The result is set here as well, so a result is present even if the activity is destroyed
        // before closeActivity runs.
        setResult(Activity.RESULT_OK, new Intent());
        super.onDestroy();
    }

    private void closeActivity() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private class UI {

        UI() {
            setupUI();
        }

        private void setupUI() {
            try {
                // Any exception while setting the logo drawable is ignored, and the screen still
                // closes on time.
                mLogo.setBackgroundResource(R.drawable.ic_launch);
            } catch (Exception ignored) {}
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class WaitingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... values) {
            // For example, a start time of 5000 gives a deadline of 6000, and the loop checks the
            // clock until it reaches 6000.
            long exhibitionTime = mExhibitionTime + MINIMUM_EXHIBITION_TIME;
            while (System.currentTimeMillis() < exhibitionTime) {
                // WAITING
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            closeActivity();
        }
    }
}
