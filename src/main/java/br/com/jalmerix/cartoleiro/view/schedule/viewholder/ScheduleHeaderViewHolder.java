/*
 * Presents a schedule header card with an expand arrow and a scheme spinner, and reports card
 * clicks and scheme picks to a host listener. On each bind, the listener's open state picks the
 * card's bottom margin and the arrow icon. The spinner's adapter, tint and selection are then
 * rebuilt. The listener must be set before bindData; without one, the card is drawn closed and
 * events are dropped.
 */
package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleHeaderBean;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ScheduleHeaderViewHolder extends AbstractScheduleViewHolder<ScheduleHeaderBean> {

    @BindView(R.id.schedule_header_card_container)
    CardView mContainer;

    @BindView(R.id.schedule_header_card_arrow)
    ImageView mArrow;

    @BindView(R.id.schedule_header_card_schemes_spinner)
    Spinner mSchemesSpinner;

    // Skips the selection callback caused by configuring the spinner itself
    private boolean mIgnoreSchemesSpinnerChanged;

    private ScheduleHeaderViewHolderListener mListener;

    public ScheduleHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setListener(ScheduleHeaderViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(ScheduleHeaderBean data) {
        int arrowDrawable;
        int dimensionResId;

        itemView.setClickable(true);
        itemView.setEnabled(true);
        itemView.setOnClickListener(new CardClickListener());

        // Open gives a small bottom margin and an up arrow. Closed gives the regular card margin
        // and a down arrow.
        if (isFieldOpened()) {
            dimensionResId = R.dimen.card_view_small_margin;
            arrowDrawable = R.drawable.ic_arrow_up;
        } else {
            dimensionResId = R.dimen.card_view_margin;
            arrowDrawable = R.drawable.ic_arrow_down;
        }

        setContainerMarginBottom(dimensionResId);
        setArrow(arrowDrawable);
        configureSpinner(data.getSelectedPosition());
    }

    private boolean isFieldOpened() {
        // With no listener, the header counts as closed.
        return mListener != null ? mListener.isFieldOpened() : false;
    }

    private void notifyCardClicked() {
        if (mListener != null) {
            mListener.onHeaderClicked();
        }
    }

    private void configureSpinner(int schemePosition) {
        ArrayAdapter<CharSequence> adapter;
        Drawable newBackground;

        // The flag is raised before setAdapter and setSelection so that the selection event caused
        // by this setup is not forwarded as a user choice.
        mIgnoreSchemesSpinnerChanged = true;
        adapter = ArrayAdapter.createFromResource(mSchemesSpinner.getContext(),
                R.array.schemes,
                R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSchemesSpinner.setAdapter(adapter);

        // The tint is applied only when the background offers a constant state. A new drawable is
        // built from it, color filtered with SRC_ATOP and installed; otherwise the current
        // background is kept.
        if (mSchemesSpinner.getBackground().getConstantState() != null) {
            newBackground = mSchemesSpinner.getBackground().getConstantState().newDrawable();
            newBackground.setColorFilter(mSchemesSpinner.getResources().getColor(R.color.schedule_header_card_schemes_spinner_background), android.graphics.PorterDuff.Mode.SRC_ATOP);
            mSchemesSpinner.setBackground(newBackground);
        }

        mSchemesSpinner.setOnItemSelectedListener(new SchemesSpinnerItemSelectedListener());
        // This selection is normally the one the raised flag swallows. The listener clears the
        // flag once it receives the event.
        mSchemesSpinner.setSelection(schemePosition);
    }

    private void setArrow(int drawable) {
        mArrow.setImageDrawable(VectorDrawableCompat.create(mArrow.getResources(), drawable, null));
    }

    private void onSchemesChanged(int position) {
        if (mListener != null) {
            mListener.onSchemesChanged(position);
        }
    }

    private void setContainerMarginBottom(int dimension) {
        LinearLayout.LayoutParams params;

        // The cast requires the card's parent to be a LinearLayout; any other parent makes it
        // throw ClassCastException.
        params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.bottomMargin = mContainer.getResources().getDimensionPixelSize(dimension);
        mContainer.setLayoutParams(params);
    }

    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            notifyCardClicked();
        }
    }

    private class SchemesSpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Only events that arrive after the setup event are forwarded. For example, setup at
            // position 2 is ignored, and a later user pick of position 0 reaches
            // onSchemesChanged(0).
            if (!mIgnoreSchemesSpinnerChanged) {
                onSchemesChanged(position);
            }

            // The flag is cleared on every selection, so at most one event is skipped after each
            // configureSpinner call.
            mIgnoreSchemesSpinnerChanged = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * The host supplies the open state and receives header clicks and the chosen scheme position.
     */
    public interface ScheduleHeaderViewHolderListener {

        void onHeaderClicked();

        boolean isFieldOpened();

        void onSchemesChanged(int position);
    }
}
