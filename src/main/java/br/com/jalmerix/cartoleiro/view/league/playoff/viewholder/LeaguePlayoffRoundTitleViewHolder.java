/*
 * Binds the title row that heads one playoff round. bindData reads only the round's key type and
 * turns it into text through Utils.getRoundTitle. The two margin setters let the adapter give the
 * row either a normal or a larger gap above it. They change only the top margin and keep the rest
 * of the row's layout params.
 */
package br.com.jalmerix.cartoleiro.view.league.playoff.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Title card that heads one playoff round in the bracket screen. Its twin for the share image is
 * ShareLeaguePlayoffRoundTitleViewHolder.
 */
public class LeaguePlayoffRoundTitleViewHolder extends AbstractLeaguePlayoffViewHolder<LeaguePlayoffRoundBean> {

     /**
      * Both margin setters cast this view's layout params, so it has to stay the row's root.
      */
     @BindView(R.id.league_playoff_round_title_card_container) RelativeLayout mContainer;

     @BindView(R.id.league_playoff_round_title_card_title) TextView mTitle;

     public LeaguePlayoffRoundTitleViewHolder(final View itemView) {
          // Fills both bound fields. Everything else in the holder assumes they are non-null.
          super(itemView);

          // Setup binder
          ButterKnife.bind(this, itemView);
     }

     private void setTitle(final LeaguePlayoffRoundKeyBean.RoundKeyType type) {
          // The title is resolved with the view's own context, so it follows the current
          // resources.
          mTitle.setText(Utils.getRoundTitle(mTitle.getContext(), type));
     }

     /**
      * The container is the row's root, so its parent is the RecyclerView.
      */
     public void setContainerDefaultMarginTop() {
          // Only topMargin changes. Calling setLayoutParams again requests a new layout, so the
          // new gap is applied.
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.topMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.league_playoff_round_title_card_container_marginTop);
          mContainer.setLayoutParams(layoutParams);
     }

     /**
      * A recycled row keeps whichever top margin was set last. One of the two setters has to run
      * each time the row is bound, or the row keeps its old gap.
      */
     public void setContainerLargeMarginTop() {
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.topMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.league_playoff_round_title_card_container_large_marginTop);
          mContainer.setLayoutParams(layoutParams);
     }

     @Override
     public void bindData(final LeaguePlayoffRoundBean data) {
          // Only the key type is used. Nothing else from the round bean appears on this card.
          setTitle(data.getRoundKeyType());
     }

}
