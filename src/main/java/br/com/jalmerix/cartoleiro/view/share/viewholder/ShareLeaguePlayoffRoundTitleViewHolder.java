/*
 * Binds a playoff round's header into a share card. bindData reads only the round's key type and
 * shows the title that Utils.getRoundTitle builds for it with the title view's context. Two margin
 * setters overwrite the container's top margin with the normal or the large dimension;
 * RecyclerView reuses holders, so a caller must choose one for every position.
 */
package br.com.jalmerix.cartoleiro.view.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.league.playoff.viewholder.AbstractLeaguePlayoffViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ShareLeaguePlayoffRoundTitleViewHolder extends AbstractLeaguePlayoffViewHolder<LeaguePlayoffRoundBean> {

     /**
      * Its layout params are cast to RecyclerView.LayoutParams, so it must be a direct child of a
      * RecyclerView or the cast throws ClassCastException.
      */
     @BindView(R.id.share_league_playoff_round_title_card_container) RelativeLayout mContainer;

     @BindView(R.id.share_league_playoff_round_title_card_title) TextView mTitle;

     public ShareLeaguePlayoffRoundTitleViewHolder(final View itemView) {
          super(itemView);

          // Setup binder
          ButterKnife.bind(this, itemView);
     }

     private void setTitle(final LeaguePlayoffRoundKeyBean.RoundKeyType type) {
          mTitle.setText(Utils.getRoundTitle(mTitle.getContext(), type));
     }

     public void setContainerDefaultMarginTop() {
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.topMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.share_league_playoff_round_title_card_container_marginTop);
          mContainer.setLayoutParams(layoutParams);
     }

     /**
      * Same steps as the default setter, but with the large top-margin dimension.
      */
     public void setContainerLargeMarginTop() {
          final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
          layoutParams.topMargin = mContainer.getResources()
                  .getDimensionPixelSize(R.dimen.share_league_playoff_round_title_card_container_large_marginTop);
          mContainer.setLayoutParams(layoutParams);
     }

     @Override
     public void bindData(final LeaguePlayoffRoundBean data) {
          // The title depends only on the key type; nothing else from the round bean is shown.
          setTitle(data.getRoundKeyType());
     }

}
