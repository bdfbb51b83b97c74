package br.com.jalmerix.cartoleiro.view.news.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer of the paged news list (news_loading_card), shown while the next page loads. It is
 * static: nothing is bound.
 */
public class NewsLoadingViewHolder extends RecyclerView.ViewHolder {

    public NewsLoadingViewHolder(View itemView) {
        super(itemView);
    }
}
