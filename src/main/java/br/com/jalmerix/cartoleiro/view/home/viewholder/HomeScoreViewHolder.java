package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScoreBean;

import java.util.Locale;

/**
 * Score card of the home list: the team's round score and its championship score. Shown while the
 * market is not open for the user. With the listener saying the team plays without a captain, a
 * note says so; the share adapter sets no listener, so the shared image never shows it.
 */
public class HomeScoreViewHolder extends AbstractHomeViewHolder<HomeScoreBean> {

    private final TextView mScore;

    private final TextView mChampionshipScore;

    private final TextView mNoCaptain;

    private HomeScoreViewHolderListener mListener;

    public HomeScoreViewHolder(View itemView) {
        super(itemView);

        mScore = itemView.findViewById(R.id.home_score_card_score);
        mChampionshipScore = itemView.findViewById(R.id.home_score_card_championship_score);
        mNoCaptain = itemView.findViewById(R.id.home_score_card_no_captain);
    }

    /**
     * False without a listener.
     */
    private boolean withoutCaptain() {
        return mListener != null && mListener.withoutCaptain();
    }

    /**
     * Two decimals with locale grouping inside the message, coloured by sign (zero keeps the
     * normal colour).
     */
    private void setScore(TextView view, double score, @StringRes int messageId) {
        int color = R.color.score_default_normal_text;

        if (score > 0) {
            color = R.color.score_default_positive_text;
        } else if (score < 0) {
            color = R.color.score_default_negative_text;
        }

        view.setText(view.getResources().getString(messageId, String.format(Locale.getDefault(), "%1$,.2f", score)));
        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }

    public void setListener(HomeScoreViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(HomeScoreBean homeScoreBean, boolean share) {
        setScore(mScore, homeScoreBean.getScore(), R.string.home_score_card_score_message);
        setScore(mChampionshipScore, homeScoreBean.getChampionshipScore(), R.string.home_score_card_championship_score_message);

        if (withoutCaptain()) {
            mNoCaptain.setVisibility(View.VISIBLE);
        } else {
            mNoCaptain.setVisibility(View.GONE);
        }
    }

    public interface HomeScoreViewHolderListener {

        /**
         * True when the scores are counted without the captain bonus.
         */
        boolean withoutCaptain();
    }
}
