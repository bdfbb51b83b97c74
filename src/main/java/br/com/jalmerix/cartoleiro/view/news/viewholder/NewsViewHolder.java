/*
 * Fills one news card and reports taps on it. bindData sets a click listener on the whole row,
 * loads the image through Picasso, and shows title, source and date, hiding any that are empty. A
 * tap reports the holder's current adapter position, not a stored item, so the listener looks the
 * item up in the adapter's own data. The margin setters let the adapter give the card small or
 * large top and bottom spacing.
 */
package br.com.jalmerix.cartoleiro.view.news.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsItemBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * One news item (news_card): image, title, source and publish date. A tap hands the adapter
 * position to the listener, which opens the article.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setListener is called; taps before that are ignored.
     */
    private NewsViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.news_card_container)
    CardView mContainer;
    @BindView(R.id.news_card_image)
    ImageView mImage;
    @BindView(R.id.news_card_title)
    TextView mTitle;
    @BindView(R.id.news_card_source)
    TextView mSource;
    @BindView(R.id.news_card_date)
    TextView mDate;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface NewsViewHolderListener {
        void onCardClicked(int position);
    }
    //</editor-fold>

    public NewsViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    private void notifyCardClicked() {
        if (mListener != null)
            mListener.onCardClicked(getAdapterPosition());
    }

    private void setImage(String imageUrl) {
        // A null url still goes through Picasso, so a recycled card drops the previous image and
        // shows the placeholder.
        if (imageUrl == null)
            imageUrl = "http://localhost";

        // Images are decoded to fit at most 1024 by 1024; because of onlyScaleDown, smaller ones
        // keep their size.
        Picasso.with(mImage.getContext())
                .load(Uri.parse(imageUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(R.drawable.ic_news)
                .error(R.drawable.ic_news)
                .into(mImage);
    }

    /**
     * An empty value hides its line.
     */
    private void setText(TextView textView, String text) {
        // Example: "  Sports  " shows as "Sports", while "   " or null hides the line.
        if (text != null && !text.trim().isEmpty()) {
            textView.setText(text.trim());
            textView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden line takes no space and the card shrinks.
            textView.setVisibility(View.GONE);
        }
    }

    public void bindData(NewsItemBean news) {
        // The listener is set on the whole row and reads the position only when tapped, so it
        // stays correct after the row moves.
        itemView.setOnClickListener(new CardClickListener());

        setImage(news.getImageUrl());
        setText(mTitle, news.getTitle());
        setText(mSource, news.getSourceName());
        setText(mDate, news.getPublishDate());
    }

    /**
     * The four margin setters assume the card's parent is a LinearLayout (the row's root).
     */
    public void setContainerDefaultMarginBottom() {
        // Only the bottom margin changes; the other margins keep their layout values.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        // Setting the params back requests a new layout with the changed margin.
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerDefaultMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerLargeMarginBottom() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        // card_view_margin gives the larger gap, card_view_small_margin the default one.
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerLargeMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setListener(NewsViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * Calls back through notifyCardClicked, so its null-listener check applies to every tap.
     */
    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }
}
