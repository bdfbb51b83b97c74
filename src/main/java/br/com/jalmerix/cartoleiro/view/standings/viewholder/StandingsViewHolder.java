/*
 * Fills one club row from a StandingsItemBean. bindData writes the position or an empty-score
 * text, picks the club's shield or a generic one, sets the name and joins the recent results into
 * one line. The constructor binds the four views with ButterKnife first, so bindData can use them.
 */
package br.com.jalmerix.cartoleiro.view.standings.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItemBean;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

/**
 * A club row of the standings (standings_card): position, shield, name and recent results. The
 * listener asks nothing; setListener only serves the adapter's contract.
 */
public class StandingsViewHolder extends AbstractStandingsViewHolder<StandingsItemBean> {

    @BindView(R.id.standings_card_position)
    TextView mPosition;

    @BindView(R.id.standings_card_shield)
    ImageView mShield;

    @BindView(R.id.standings_card_name)
    TextView mName;

    @BindView(R.id.standings_card_results)
    TextView mResults;

    public interface StandingsViewHolderListener {
    }

    public StandingsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(StandingsItemBean item) {
        // Position 0 means none is known.
        if (item.getPosition() > 0) {
            mPosition.setText(mPosition.getResources().getString(R.string.standings_card_position, item.getPosition()));
        } else {
            // Negative positions land here too, not only 0.
            mPosition.setText(R.string.score_empty_text);
        }

        int shieldResId = UtilsTeamsData.getShieldResourceId(item.getClubId());
        // A lookup result of 0 or less means no shield is known for the club id, so the generic
        // shield is shown instead.
        if (shieldResId <= 0) {
            shieldResId = R.drawable.ic_team_shield;
        }
        mShield.setImageResource(shieldResId);

        mName.setText(item.getName());

        // Blank results are skipped; the others are shown as upper-case letters (V, E, D).
        StringBuilder results = new StringBuilder();
        // A null list would throw here, since only null or blank entries are skipped. For [" v",
        // null, "", "e "] the text becomes "V E".
        for (String result : item.getResultsList()) {
            if (result == null || result.trim().isEmpty()) {
                continue;
            }
            if (results.length() > 0) {
                results.append(' ');
            }
            results.append(result.trim().toUpperCase(Locale.getDefault()));
        }
        mResults.setText(results.toString());
        // GONE rather than INVISIBLE, so a row with no results takes no layout space for them.
        mResults.setVisibility(results.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setListener(StandingsViewHolderListener listener) {
    }
}
