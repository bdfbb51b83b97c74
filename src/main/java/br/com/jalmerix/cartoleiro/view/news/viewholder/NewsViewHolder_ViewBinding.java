/*
 * The constructor and unbind() share one piece of state, the target reference: it is set before
 * the five views are assigned and cleared before they are nulled, so the views belong to the
 * holder only between the two calls.
 */
package br.com.jalmerix.cartoleiro.view.news.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for NewsViewHolder: fills the news_card views and nulls them on unbind.
 */
public class NewsViewHolder_ViewBinding implements Unbinder {
  private NewsViewHolder target;

  @UiThread
  public NewsViewHolder_ViewBinding(final NewsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or its view is not of the given
    // class; the quoted text names the field in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.news_card_container, "field 'mContainer'", CardView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.news_card_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.news_card_title, "field 'mTitle'", TextView.class);
    target.mSource = Utils.findRequiredViewAsType(source, R.id.news_card_source, "field 'mSource'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.news_card_date, "field 'mDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsViewHolder target = this.target;
    // Because target is cleared next, a second unbind() on the same binding ends here with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImage = null;
    target.mTitle = null;
    target.mSource = null;
    target.mDate = null;
  }
}
