/*
 * Connects the title holder's container and title fields to views found by id in the item view,
 * and clears them on unbind. A lookup throws when an id is missing or has another type. unbind
 * nulls the target first, so a second call raises IllegalStateException.
 */
package br.com.jalmerix.cartoleiro.view.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareLeaguePlayoffRoundTitleViewHolder_ViewBinding implements Unbinder {
     private ShareLeaguePlayoffRoundTitleViewHolder target;

     @UiThread
     public ShareLeaguePlayoffRoundTitleViewHolder_ViewBinding(final ShareLeaguePlayoffRoundTitleViewHolder target,
             final View source) {
          this.target = target;

          target.mContainer = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_title_card_container,
                  "field 'mContainer'", RelativeLayout.class);
          target.mTitle = Utils.findRequiredViewAsType(source, R.id.share_league_playoff_round_title_card_title,
                  "field 'mTitle'", TextView.class);
     }

     @CallSuper
     @Override
     public void unbind() {
          final ShareLeaguePlayoffRoundTitleViewHolder target = this.target;
          // The target is null only after an earlier unbind, so this catches a repeated call.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.mContainer = null;
          target.mTitle = null;
     }
}
