package br.com.jalmerix.cartoleiro.controller.adapter.field;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;
import br.com.jalmerix.cartoleiro.view.team.viewholder.TeamScoreViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Body of the field dialog, opened from a player of the field while the market is open. It shows
 * the player's card (the header holds the nickname, the footer the sell and captain controls):
 * photo, shield, position, price and its change, last and average score, and the status icon when
 * the listener enables it. Without a listener there is no status icon and images count as
 * disabled.
 */
public class FieldPlayerAdapter extends BaseAdapter {

    private final List<PlayerBean> mPlayersList = new ArrayList<>();

    private FieldPlayerAdapterListener mListener;

    @Override
    public int getCount() {
        return mPlayersList.size();
    }

    @Override
    public PlayerBean getItem(int position) {
        return mPlayersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_dialog_player_item, parent, false);
        }

        bindPlayer(view, getItem(position));

        return view;
    }

    private boolean isImagesDisabled() {
        return mListener == null || !mListener.isImagesEnabled();
    }

    private boolean isStatusEnabled() {
        return mListener != null && mListener.isStatusEnabled();
    }

    private void bindPlayer(View view, PlayerBean player) {
        ImageView photo = view.findViewById(R.id.field_dialog_player_item_photo);
        ImageView teamShield = view.findViewById(R.id.field_dialog_player_item_team_shield);
        ImageView status = view.findViewById(R.id.field_dialog_player_item_status);
        TextView position = view.findViewById(R.id.field_dialog_player_item_position);
        TextView price = view.findViewById(R.id.field_dialog_player_item_price);
        TextView priceChange = view.findViewById(R.id.field_dialog_player_item_price_change);
        TextView score = view.findViewById(R.id.field_dialog_player_item_score);
        TextView averageScore = view.findViewById(R.id.field_dialog_player_item_average_score);

        // Photo: the FORMATO token of the URL picks the size; with no URL or images disabled the
        // local address fails and the avatar shows.
        String url = "http://localhost";
        if (player.getPhotoUrl() != null && !isImagesDisabled()) {
            url = player.getPhotoUrl().replace("FORMATO", "220x220");
        }
        Picasso.with(photo.getContext())
                .load(Uri.parse(url))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(photo.getResources(), R.drawable.ic_player_avatar, null))
                .error(VectorDrawableCompat.create(photo.getResources(), R.drawable.ic_player_avatar, null))
                .into(photo);

        int shieldId = UtilsTeamsData.getShieldResourceId(player.getTeamId());
        if (shieldId <= 0 || isImagesDisabled()) {
            shieldId = R.drawable.ic_team_shield;
        }
        teamShield.setImageResource(shieldId);

        int statusId = Utils.getPlayerStatusDrawableId(Utils.getPlayerStatus(status.getContext(), player.getStatusId()));
        if (isStatusEnabled() && statusId > 0) {
            status.setImageResource(statusId);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        position.setText(Utils.getPlayerPositionName(position.getContext(),
                Utils.getPlayerPosition(position.getContext(), player.getPositionId())));

        price.setText(price.getResources().getString(R.string.field_dialog_player_item_price_message,
                String.format(Locale.getDefault(), "%1$,.2f", player.getPrice())));

        int priceChangeColor = R.color.price_default_normal_text;
        if (player.getPriceChange() > 0) {
            priceChangeColor = R.color.price_default_positive_text;
        } else if (player.getPriceChange() < 0) {
            priceChangeColor = R.color.price_default_negative_text;
        }
        priceChange.setText(String.format(Locale.getDefault(), "%1$,.2f", player.getPriceChange()));
        priceChange.setTextColor(ContextCompat.getColor(priceChange.getContext(), priceChangeColor));

        TeamScoreViewHolder.setScore(score, player.getScore(), R.string.field_dialog_player_item_score_message);
        TeamScoreViewHolder.setScore(averageScore, player.getAverageScore(), R.string.field_dialog_player_item_average_score_message);
    }

    /**
     * Replaces the players; null leaves the list empty. The dialog is built after this call, so no
     * change notification is sent.
     */
    public void setItems(List<PlayerBean> playersList) {
        mPlayersList.clear();

        if (playersList != null) {
            mPlayersList.addAll(playersList);
        }
    }

    public void removeListener() {
        mListener = null;
    }

    public void setListener(FieldPlayerAdapterListener listener) {
        mListener = listener;
    }

    public interface FieldPlayerAdapterListener {

        boolean isImagesEnabled();

        /**
         * True when the player's status icon is shown.
         */
        boolean isStatusEnabled();
    }
}
