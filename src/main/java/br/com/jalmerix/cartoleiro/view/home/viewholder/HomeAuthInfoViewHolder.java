package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeAuthInfoBean;

import java.util.Locale;

/**
 * Information card of a logged-in user while the market is open: patrimony and its change in the
 * last round, last round score and its change, and the championship score. It has no listener.
 */
public class HomeAuthInfoViewHolder extends AbstractHomeViewHolder<HomeAuthInfoBean> {

    private final TextView mPatrimony;

    private final TextView mPatrimonyChange;

    private final TextView mScore;

    private final TextView mScoreChange;

    private final TextView mChampionshipScore;

    public HomeAuthInfoViewHolder(View itemView) {
        super(itemView);

        mPatrimony = itemView.findViewById(R.id.home_auth_info_card_patrimony);
        mPatrimonyChange = itemView.findViewById(R.id.home_auth_info_card_patrimony_change);
        mScore = itemView.findViewById(R.id.home_auth_info_card_score);
        mScoreChange = itemView.findViewById(R.id.home_auth_info_card_score_change);
        mChampionshipScore = itemView.findViewById(R.id.home_auth_info_card_championship_score);
    }

    /**
     * The value goes into the message with two decimals; a null value shows the empty-score text
     * there.
     */
    private void setValue(TextView view, Double value, @StringRes int messageId) {
        String text;

        if (value == null) {
            text = view.getResources().getString(R.string.score_empty_text);
        } else {
            text = String.format(Locale.getDefault(), "%1$,.2f", value);
        }

        view.setText(view.getResources().getString(messageId, text));
    }

    /**
     * Changes carry their sign. Null and zero keep the normal colour, a strict sign picks the
     * positive or the negative one.
     */
    private void setChange(TextView view, Double change, @ColorRes int normal, @ColorRes int positive, @ColorRes int negative) {
        int color = normal;

        if (change == null) {
            view.setText(view.getResources().getText(R.string.score_empty_text));
        } else {
            view.setText(String.format(Locale.getDefault(), "%1$+,.2f", change));

            if (change > 0) {
                color = positive;
            } else if (change < 0) {
                color = negative;
            }
        }

        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }

    @Override
    public void bindData(HomeAuthInfoBean homeAuthInfoBean, boolean share) {
        setValue(mPatrimony, homeAuthInfoBean.getPatrimony(), R.string.home_auth_info_card_patrimony_message);
        setChange(mPatrimonyChange, homeAuthInfoBean.getPatrimonyChange(),
                R.color.price_default_normal_text, R.color.price_default_positive_text, R.color.price_default_negative_text);

        setValue(mScore, homeAuthInfoBean.getScore(), R.string.home_auth_info_card_score_message);
        setChange(mScoreChange, homeAuthInfoBean.getScoreChange(),
                R.color.score_default_normal_text, R.color.score_default_positive_text, R.color.score_default_negative_text);

        setValue(mChampionshipScore, homeAuthInfoBean.getChampionshipScore(), R.string.home_auth_info_card_championship_score_message);
    }
}
