/*
 * The constructor looks up the card views and attaches the button and captain listeners once. Each
 * bindData then sets the card's click state, fills the texts and images, and asks the listener for
 * the button state and the captain toggle. The listener is read at every query and click, not
 * captured. setListener must therefore run before bindData, or the authorized controls stay
 * hidden. The container is passed to the base class, so its margin setters move this card.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleStatusType;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Player card of the home list while the market is open, made like the schedule player card:
 * photo, shield, status, position, last score, average, price and its change, and the scouts of
 * the last round when the card is opened. A logged-in user also gets the buy/sell button and the
 * captain toggle. Every query goes through the listener with the adapter position; without a
 * listener the button is disabled, images count as disabled and clicks are dropped.
 */
public class HomePlayerOpenedViewHolder extends AbstractHomeViewHolder<HomePlayerBean> {

    private final ImageView mPhoto;

    private final ImageView mTeamShield;

    private final ImageView mStatus;

    /**
     * Shown only on cards that can be opened, and only when the listener asks for the hint.
     */
    private final ImageView mPlayerHint;

    private final TextView mName;

    private final TextView mPosition;

    private final TextView mScore;

    private final TextView mAverageScore;

    private final TextView mPrice;

    private final TextView mPriceChange;

    private final Button mButton;

    private final ImageView mCaptain;

    /**
     * Holds the scout list; visible only while the bean is marked opened.
     */
    private final LinearLayout mBottomContainer;

    private final TextView mScoreDescriptions;

    /**
     * Replacing it takes effect on the next bind for the views and on the next tap for clicks.
     */
    private HomePlayerOpenedViewHolderListener mListener;

    public HomePlayerOpenedViewHolder(View itemView) {
        super(itemView, itemView.findViewById(R.id.home_player_opened_card_container));

        mPhoto = itemView.findViewById(R.id.home_player_opened_card_photo);
        mTeamShield = itemView.findViewById(R.id.home_player_opened_card_team_shield);
        mStatus = itemView.findViewById(R.id.home_player_opened_card_status);
        mPlayerHint = itemView.findViewById(R.id.home_player_opened_card_player_hint);
        mName = itemView.findViewById(R.id.home_player_opened_card_name);
        mPosition = itemView.findViewById(R.id.home_player_opened_card_position);
        mScore = itemView.findViewById(R.id.home_player_opened_card_score);
        mAverageScore = itemView.findViewById(R.id.home_player_opened_card_average_score);
        mPrice = itemView.findViewById(R.id.home_player_opened_card_price);
        mPriceChange = itemView.findViewById(R.id.home_player_opened_card_price_change);
        mButton = itemView.findViewById(R.id.home_player_opened_card_button);
        mCaptain = itemView.findViewById(R.id.home_player_opened_card_captain);
        mBottomContainer = itemView.findViewById(R.id.home_player_opened_card_bottom_container);
        mScoreDescriptions = itemView.findViewById(R.id.home_player_opened_card_score_descriptions);

        // The button and captain listeners do not depend on the bound data, so they are attached
        // once here. The card listener is set in bindData because coaches must not get one.
        mButton.setOnClickListener(new ButtonClickListener());
        mCaptain.setOnClickListener(new CaptainClickListener());
    }

    // Listener queries -----------------------------------------------------------------------------

    private ScheduleStatusType buttonState() {
        // The adapter position is read at query time, so the listener sees the holder's current
        // position. RecyclerView returns NO_POSITION (-1) while the item is pending removal, and
        // that value is passed on unchanged.
        return mListener != null ? mListener.buttonState(getAdapterPosition()) : ScheduleStatusType.NOTHING;
    }

    private boolean isImagesDisabled() {
        // Images count as disabled unless a listener exists and enables them. In that case the
        // photo and shield fall back to their defaults.
        return mListener == null || !mListener.isImagesEnabled();
    }

    private boolean isPlayerCaptain() {
        return mListener != null && mListener.isPlayerCaptain(getAdapterPosition());
    }

    private boolean isUserAuthorized() {
        return mListener != null && mListener.isUserAuthorized();
    }

    private boolean needToShowPlayerHint() {
        return mListener != null && mListener.needToShowPlayerHint();
    }

    // Views ----------------------------------------------------------------------------------------

    /**
     * Same states as the schedule card: BUY and SELL enable the button, CANT_SELL shows the sell
     * icon disabled, anything else the buy icon disabled. Only a logged-in user sees it.
     */
    private void configureButton() {
        if (!isUserAuthorized()) {
            mButton.setVisibility(View.GONE);
            return;
        }

        // backgroundResId is set in every branch. The icon defaults to buy, and only SELL and
        // CANT_SELL switch it to the sell icon.
        int backgroundResId;
        int drawableResId = R.drawable.ic_buy;
        boolean isEnabled = false;

        switch (buttonState()) {
            case BUY:
                backgroundResId = R.color.schedule_player_card_button_buy_background;
                isEnabled = true;
                break;
            case SELL:
                backgroundResId = R.color.schedule_player_card_button_sell_background;
                drawableResId = R.drawable.ic_sell;
                isEnabled = true;
                break;
            case CANT_SELL:
                backgroundResId = R.color.schedule_player_card_button_nothing_background;
                drawableResId = R.drawable.ic_sell;
                break;
            default:
                backgroundResId = R.color.schedule_player_card_button_nothing_background;
                break;
        }

        mButton.setVisibility(View.VISIBLE);
        // The colour multiplies the button's background drawable. The filter is set on every bind,
        // so a recycled button never keeps the previous colour.
        mButton.getBackground().setColorFilter(ContextCompat.getColor(mButton.getContext(), backgroundResId), PorterDuff.Mode.MULTIPLY);
        // Clickable and enabled both follow the state. For example, CANT_SELL gives a sell icon on
        // the neutral background that ignores taps.
        mButton.setClickable(isEnabled);
        mButton.setEnabled(isEnabled);
        mButton.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }

    /**
     * The toggle is offered to a logged-in user for a starter that is not the coach. Orange marks
     * the current captain.
     */
    private void configureCaptain(HomePlayerBean player, PlayerPositionType position) {
        // For example, a logged-in user sees the toggle, grey or orange, on a starter. A bench
        // player, a coach or an unknown position hides it.
        if (isUserAuthorized() && !player.isBench() && position != null && !position.equals(PlayerPositionType.COACH)) {
            mCaptain.setImageResource(isPlayerCaptain() ? R.drawable.ic_captain_orange : R.drawable.ic_captain_gray);
            mCaptain.setVisibility(View.VISIBLE);
            mCaptain.setClickable(true);
            mCaptain.setEnabled(true);
        } else {
            // Hiding also disables the view, so a recycled card cannot keep a working toggle on a
            // bench player.
            mCaptain.setVisibility(View.GONE);
            mCaptain.setClickable(false);
            mCaptain.setEnabled(false);
        }
    }

    private void setPhoto(String photoUrl) {
        // Without a photo URL, or with images disabled, this fixed URL is loaded instead. The
        // avatar vector serves as placeholder and as error image.
        String url = "http://localhost";

        if (photoUrl != null && !isImagesDisabled()) {
            // The size token is replaced in the URL, so a URL ending in FORMATO.png becomes one
            // ending in 220x220.png.
            url = photoUrl.replace("FORMATO", "220x220");
        }

        // With onlyScaleDown, only images larger than 1024 by 1024 are resized. Smaller ones, such
        // as a 220x220 photo, keep their size.
        Picasso.with(mPhoto.getContext())
                .load(Uri.parse(url))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null))
                .error(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null))
                .into(mPhoto);
    }

    private void setTeamShield(int teamId) {
        int resId = UtilsTeamsData.getShieldResourceId(teamId);

        // A team id with no resource and disabled images both show the generic shield.
        if (resId <= 0 || isImagesDisabled()) {
            resId = R.drawable.ic_team_shield;
        }

        mTeamShield.setImageResource(resId);
    }

    private void setStatus(int statusId) {
        // The status id is mapped to a status type and then to a drawable. A result of 0 or less
        // hides the icon, so a status without an icon leaves no gap.
        int resId = Utils.getPlayerStatusDrawableId(Utils.getPlayerStatus(mStatus.getContext(), statusId));

        if (resId > 0) {
            mStatus.setImageResource(resId);
            mStatus.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.GONE);
        }
    }

    /**
     * A null value shows "---" in the normal colour; otherwise two decimals coloured by sign.
     */
    private void setScore(TextView view, Double score) {
        // For example, 3.5 shows "3.50" in the positive colour, -1.2 shows "-1.20" in the negative
        // colour, and 0 shows "0.00" in the normal colour.
        int color = R.color.score_default_normal_text;

        if (score == null) {
            view.setText(view.getResources().getText(R.string.score_empty_text));
        } else {
            view.setText(String.format(Locale.getDefault(), "%1$,.2f", score));

            if (score > 0) {
                color = R.color.score_default_positive_text;
            } else if (score < 0) {
                color = R.color.score_default_negative_text;
            }
        }

        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }

    private void setPrice(Double price, double priceChange) {
        int color = R.color.price_default_normal_text;

        // The colour follows the change alone; the price text keeps its layout colour. For
        // example, price 12.34 with change -0.56 shows "12.34" and "-0.56", the latter in the
        // negative colour.
        if (priceChange > 0) {
            color = R.color.price_default_positive_text;
        } else if (priceChange < 0) {
            color = R.color.price_default_negative_text;
        }

        // Locale.getDefault picks the separators, so 1234.5 reads "1,234.50" in an English locale
        // and "1.234,50" in a Portuguese one.
        mPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", price));
        mPriceChange.setText(String.format(Locale.getDefault(), "%1$,.2f", priceChange));
        mPriceChange.setTextColor(ContextCompat.getColor(mPriceChange.getContext(), color));
    }

    public void setListener(HomePlayerOpenedViewHolderListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(HomePlayerBean player, boolean share) {
        // The position is resolved once and reused for the click state, the position name and the
        // captain check.
        PlayerPositionType position = Utils.getPlayerPosition(itemView.getContext(), player.getPositionId());

        // A coach or an unknown position cannot be opened. Both branches set the click state,
        // because a recycled card may carry the other one.
        if (position == null || position.equals(PlayerPositionType.COACH)) {
            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);

            mPlayerHint.setVisibility(View.GONE);
        } else {
            itemView.setClickable(true);
            itemView.setEnabled(true);
            itemView.setOnClickListener(new CardClickListener());

            mPlayerHint.setVisibility(needToShowPlayerHint() ? View.VISIBLE : View.GONE);
        }

        setPhoto(player.getPhotoUrl());
        setTeamShield(player.getTeamId());
        setStatus(player.getStatusId());
        // getNickname must not be null; trim removes only the surrounding spaces.
        mName.setText(player.getNickname().trim());
        mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(), position));
        setScore(mScore, player.getScore());
        setScore(mAverageScore, player.getAverageScore());
        setPrice(player.getPrice(), player.getPriceChange());
        // Both calls query the listener, so without one they give the logged-out defaults: no
        // button and no captain toggle.
        configureButton();
        configureCaptain(player, position);

        // The bottom container follows the bean's opened flag. A card is therefore expanded or
        // collapsed by changing the bean and binding it again.
        if (player.isOpened()) {
            mBottomContainer.setVisibility(View.VISIBLE);
            // The scouts are formatted by the static helper of HomePlayerViewHolder, so both card
            // types show them the same way.
            HomePlayerViewHolder.setScoreDescriptions(mScoreDescriptions, player.getScout());
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The listener is checked at tap time, so a tap after the listener is cleared does
            // nothing.
            if (mListener != null) {
                mListener.onCardClicked(getAdapterPosition());
            }
        }
    }

    private final class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onButtonClicked(getAdapterPosition());
            }
        }
    }

    private final class CaptainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onCaptainClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Positions are adapter positions of this card.
     */
    public interface HomePlayerOpenedViewHolderListener {

        /**
         * configureButton maps this value to colour, icon and enabled state. Any value other than
         * BUY, SELL or CANT_SELL gives a disabled buy icon.
         */
        ScheduleStatusType buttonState(int position);

        /**
         * Asked on every photo and shield bind. false makes both show their default images.
         */
        boolean isImagesEnabled();

        boolean isPlayerCaptain(int position);

        boolean isUserAuthorized();

        boolean needToShowPlayerHint();

        /**
         * Only reached from an enabled button, that is in the BUY or SELL state, because a
         * disabled button takes no clicks.
         */
        void onButtonClicked(int position);

        void onCaptainClicked(int position);

        /**
         * Never called for coaches or unknown positions, because those cards get no click
         * listener.
         */
        void onCardClicked(int position);
    }
}
