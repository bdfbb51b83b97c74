package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;
import android.widget.TextView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.util.Utils;

/**
 * Card of an empty lineup slot: the position that is missing and, on screen, the hint that a tap
 * picks a player for it. A tap reports the adapter position to the listener. Shared cards show no
 * hint and take no tap.
 */
public class HomeEmptyPlayerViewHolder extends AbstractHomeViewHolder<HomeEmptyPlayerBean> {

    private final TextView mPosition;

    private final TextView mBench;

    private final TextView mMessage;

    private HomeEmptyPlayerViewHolderListener mListener;

    public HomeEmptyPlayerViewHolder(View itemView) {
        super(itemView, itemView.findViewById(R.id.home_empty_player_card_container));

        mPosition = itemView.findViewById(R.id.home_empty_player_card_position);
        mBench = itemView.findViewById(R.id.home_empty_player_card_bench);
        mMessage = itemView.findViewById(R.id.home_empty_player_card_message);
    }

    private void notifyEmptyCardClicked() {
        if (mListener != null) {
            mListener.onEmptyCardClicked(getAdapterPosition());
        }
    }

    public void setListener(HomeEmptyPlayerViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(HomeEmptyPlayerBean homeEmptyPlayerBean, boolean share) {
        mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(),
                Utils.getPlayerPosition(mPosition.getContext(), homeEmptyPlayerBean.getPositionId())));

        if (homeEmptyPlayerBean.isBench()) {
            mBench.setVisibility(View.VISIBLE);
        } else {
            mBench.setVisibility(View.GONE);
        }

        // Both branches set the click state, because a recycled card may carry the other one.
        if (share) {
            mMessage.setVisibility(View.GONE);

            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
        } else {
            mMessage.setVisibility(View.VISIBLE);

            itemView.setClickable(true);
            itemView.setEnabled(true);
            itemView.setOnClickListener(new CardClickListener());
        }
    }

    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            notifyEmptyCardClicked();
        }
    }

    public interface HomeEmptyPlayerViewHolderListener {

        /**
         * position is the adapter position of the empty card.
         */
        void onEmptyCardClicked(int position);
    }
}
