package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;

import com.squareup.picasso.Picasso;

/**
 * Base of every row of the leagues list (saved and server leagues, invitations, requests,
 * solicitations and section headers). The adapter uses it raw and casts to the concrete holder
 * that matches the row's view type.
 */
public abstract class AbstractLeaguesViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractLeaguesViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    /**
     * Shows a league card (league_card, a saved or a server league): image, name and description;
     * an empty description hides the line.
     */
    protected void bindLeague(LeagueBaseBean league, ImageView image, TextView name, TextView description) {
        // A null url still goes through Picasso, so a recycled card drops the previous image and
        // shows the placeholder.
        String imageUrl = league.getImageUrl() != null ? league.getImageUrl() : "http://localhost";

        Picasso.with(image.getContext())
                .load(Uri.parse(imageUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(R.drawable.ic_league)
                .error(R.drawable.ic_league)
                .into(image);

        name.setText(league.getName());

        String text = league.getDescription();
        if (text != null && !text.trim().isEmpty()) {
            description.setText(text.trim());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * The card is the row's root, so its parent is the RecyclerView.
     */
    public void setContainerDefaultMarginBottom() {
        setContainerMarginBottom(R.dimen.card_view_small_margin);
    }

    public void setContainerLargeMarginBottom() {
        setContainerMarginBottom(R.dimen.card_view_margin);
    }

    private void setContainerMarginBottom(int dimension) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.bottomMargin = itemView.getResources().getDimensionPixelSize(dimension);
        itemView.setLayoutParams(layoutParams);
    }
}
