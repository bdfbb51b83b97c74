package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScheduleBean;

/**
 * Last card of the home list while the market is open for a logged-in user: the buttons that
 * clear the lineup and save it. The listener decides whether each button is enabled and receives
 * the clicks; without a listener both buttons are disabled.
 */
public class HomeScheduleViewHolder extends AbstractHomeViewHolder<HomeScheduleBean> {

    private final CardView mContainer;

    private final Button mClearButton;

    private final Button mSaveButton;

    private HomeScheduleViewHolderListener mListener;

    public HomeScheduleViewHolder(View itemView) {
        super(itemView);

        mContainer = itemView.findViewById(R.id.home_schedule_card_container);
        mClearButton = itemView.findViewById(R.id.home_schedule_card_clear_button);
        mSaveButton = itemView.findViewById(R.id.home_schedule_card_save_button);

        mClearButton.setOnClickListener(new ClearClickListener());
        mSaveButton.setOnClickListener(new SaveClickListener());
    }

    private boolean enabledClearButton() {
        return mListener != null && mListener.enabledClearButton();
    }

    private boolean enabledSaveButton() {
        return mListener != null && mListener.enabledSaveButton();
    }

    /**
     * The cast requires the card's parent to be a LinearLayout.
     */
    public void setContainerDefaultMarginTop() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(params);
    }

    public void setContainerLargeMarginTop() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(params);
    }

    public void setListener(HomeScheduleViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(HomeScheduleBean homeScheduleBean, boolean share) {
        boolean clearEnabled = enabledClearButton();
        mClearButton.setEnabled(clearEnabled);
        mClearButton.setClickable(clearEnabled);

        boolean saveEnabled = enabledSaveButton();
        mSaveButton.setEnabled(saveEnabled);
        mSaveButton.setClickable(saveEnabled);
    }

    private final class ClearClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onClearButtonClicked();
            }
        }
    }

    private final class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onSaveButtonClicked();
            }
        }
    }

    public interface HomeScheduleViewHolderListener {

        /**
         * True when the lineup has at least one player to clear.
         */
        boolean enabledClearButton();

        /**
         * True when the lineup is complete and has a captain.
         */
        boolean enabledSaveButton();

        void onClearButtonClicked();

        void onSaveButtonClicked();
    }
}
