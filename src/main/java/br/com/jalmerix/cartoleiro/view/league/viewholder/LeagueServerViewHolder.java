package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueServerBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * A league that came from the server for the logged user (league_card). A tap opens the league.
 */
public class LeagueServerViewHolder extends AbstractLeaguesViewHolder<LeagueServerBean> {

    private LeagueServerViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.league_card_container)
    CardView mContainer;
    @BindView(R.id.league_card_image)
    ImageView mImage;
    @BindView(R.id.league_card_name)
    TextView mName;
    @BindView(R.id.league_card_description)
    TextView mDescription;
    //</editor-fold>

    //<editor-fold desc="Listener">
    /**
     * Positions are adapter positions; the screen reads the league back from its adapter.
     */
    public interface LeagueServerViewHolderListener {
        void onCardClicked(int position);
    }
    //</editor-fold>

    public LeagueServerViewHolder(View itemView) {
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

        Picasso.with(mImage.getContext())
                .load(Uri.parse(imageUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(R.drawable.ic_league)
                .error(R.drawable.ic_league)
                .into(mImage);
    }

    private void setName(String name) {
        mName.setText(name);
    }

    /**
     * An empty description hides the line.
     */
    private void setDescription(String description) {
        if (description != null && !description.trim().isEmpty()) {
            mDescription.setText(description.trim());
            mDescription.setVisibility(View.VISIBLE);
        } else {
            mDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(LeagueServerBean league) {
        itemView.setOnClickListener(new CardClickListener());

        setImage(league.getImageUrl());
        setName(league.getName());
        setDescription(league.getDescription());
    }

    /**
     * The card is the row's root, so its parent is the RecyclerView.
     */
    public void setContainerDefaultMarginBottom() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerLargeMarginBottom() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setListener(LeagueServerViewHolderListener listener) {
        mListener = listener;
    }

    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }
}
