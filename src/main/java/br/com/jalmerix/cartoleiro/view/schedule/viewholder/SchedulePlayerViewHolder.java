package br.com.jalmerix.cartoleiro.view.schedule.viewholder;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleStatusType;
import br.com.jalmerix.cartoleiro.util.ScoreMultiplier;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Objects;

/**
 * View holder do card de um jogador na rodada.
 */

public class SchedulePlayerViewHolder extends AbstractScheduleViewHolder<SchedulePlayerBean> {
	@BindView(R.id.schedule_player_card_container)
	CardView mContainer;

	@BindView(R.id.schedule_player_card_player_hint)
	ImageView mPlayerHint;

	@BindView(R.id.schedule_player_card_photo)
	ImageView mPhoto;

	@BindView(R.id.schedule_player_card_team_shield)
	ImageView mTeamShield;

	@BindView(R.id.schedule_player_card_status)
	ImageView mStatus;

	@BindView(R.id.schedule_player_card_name)
	TextView mName;

	@BindView(R.id.schedule_player_card_position)
	TextView mPosition;

	@BindView(R.id.schedule_player_card_score)
	TextView mScore;

	@BindView(R.id.schedule_player_card_average_score)
	TextView mAverageScore;

	@BindView(R.id.schedule_player_card_min_evaluation)
	TextView mMinEvaluation;

	@BindView(R.id.schedule_player_card_round_game_home_team_shield)
	ImageView mRoundGameHomeTeamShield;

	@BindView(R.id.schedule_player_card_round_game_away_team_shield)
	ImageView mRoundGameAwayTeamShield;

	@BindView(R.id.schedule_player_card_round_game_versus)
	TextView mRoundGameVersus;

	@BindView(R.id.schedule_player_card_price)
	TextView mPrice;

	@BindView(R.id.schedule_player_card_price_change)
	TextView mPriceChange;

	@BindView(R.id.schedule_player_card_button)
	Button mButton;

	@BindView(R.id.schedule_player_card_divider)
	View mDivider;
	@BindView(R.id.schedule_player_card_bottom_container)
	GridLayout mBottomContainer;
	/**
	 * There is one slot per scout type handled in handleScoreDescriptions, nineteen in all, filled
	 * in order from one.
	 */
	@BindView(R.id.schedule_player_card_score_description_one)
	TextView mScoreDescriptionOne;

	@BindView(R.id.schedule_player_card_score_description_two)
	TextView mScoreDescriptionTwo;

	@BindView(R.id.schedule_player_card_score_description_three)
	TextView mScoreDescriptionThree;

	@BindView(R.id.schedule_player_card_score_description_four)
	TextView mScoreDescriptionFour;

	@BindView(R.id.schedule_player_card_score_description_five)
	TextView mScoreDescriptionFive;

	@BindView(R.id.schedule_player_card_score_description_six)
	TextView mScoreDescriptionSix;

	@BindView(R.id.schedule_player_card_score_description_seven)
	TextView mScoreDescriptionSeven;

	@BindView(R.id.schedule_player_card_score_description_eight)
	TextView mScoreDescriptionEight;

	@BindView(R.id.schedule_player_card_score_description_nine)
	TextView mScoreDescriptionNine;

	@BindView(R.id.schedule_player_card_score_description_ten)
	TextView mScoreDescriptionTen;

	@BindView(R.id.schedule_player_card_score_description_eleven)
	TextView mScoreDescriptionEleven;

	@BindView(R.id.schedule_player_card_score_description_twelve)
	TextView mScoreDescriptionTwelve;

	@BindView(R.id.schedule_player_card_score_description_thirteen)
	TextView mScoreDescriptionThirteen;

	@BindView(R.id.schedule_player_card_score_description_fourteen)
	TextView mScoreDescriptionFourteen;

	@BindView(R.id.schedule_player_card_score_description_fifteen)
	TextView mScoreDescriptionFifteen;

	@BindView(R.id.schedule_player_card_score_description_sixteen)
	TextView mScoreDescriptionSixteen;

	@BindView(R.id.schedule_player_card_score_description_seventeen)
	TextView mScoreDescriptionSeventeen;

	@BindView(R.id.schedule_player_card_score_description_eighteen)
	TextView mScoreDescriptionEighteen;

	@BindView(R.id.schedule_player_card_score_description_nineteen)
	TextView mScoreDescriptionNineteen;

	/**
	 * This may stay null. Every query then falls back to a fixed default, and click notifications
	 * are dropped.
	 */
	private SchedulePlayerViewHolderListener mListener;

	/**
	 * Constrói objeto de view holder de card de um jogador.
	 *
	 * @param view - View do view holder.
	 */
	public SchedulePlayerViewHolder(final View view) {
		super(view);

		// Fields and the @OnClick handlers are bound here. Nothing in this holder may touch a view
		// before this call.
		ButterKnife.bind(this, view);
	}

	/**
	 * Retorna o tipo do botão.
	 *
	 * @return - Tipo do botão.
	 */
	private ScheduleStatusType buttonState() {
		final ScheduleStatusType buttonState;
		// This may be RecyclerView.NO_POSITION (-1) while the holder is not laid out. The listener
		// receives it as is.
		int position = getAdapterPosition();
		if (mListener != null) {
			buttonState = mListener.buttonState(position);
		} else {
			// Without a listener the button ends up disabled.
			buttonState = ScheduleStatusType.NOTHING;
		}

		return buttonState;
	}

	/**
	 * Configura o botão.
	 */
	private void configureButton() {
		int backgroundResId = 0;
		int drawableResId = R.drawable.ic_buy;
		boolean isEnabled = false;
		// By default the button shows the buy icon, is disabled and uses the neutral background.
		// CANT_SELL shows the sell icon but stays disabled. Any state other than BUY and SELL
		// falls to the neutral, disabled look.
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

		// The tint is reapplied on every bind, because the recycled button keeps whatever colour
		// filter it was last given.
		mButton.getBackground().setColorFilter(ContextCompat.getColor(mButton.getContext(), backgroundResId), PorterDuff.Mode.MULTIPLY);
		if (isEnabled) {
			mButton.setClickable(true);
			mButton.setEnabled(true);
		} else {
			mButton.setClickable(false);
			mButton.setEnabled(false);
		}

		mButton.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
	}

	/**
	 * Retorna o id do adversário.
	 *
	 * @return - Id do adversário.
	 */
	private int getOpponentId() {
		final int opponentId;
		int position = getAdapterPosition();
		if (mListener != null) {
			opponentId = mListener.getOpponentId(position);
		} else {
			// Zero means no opponent, which makes setRoundGame hide the whole matchup row.
			opponentId = 0;
		}

		return opponentId;
	}

	/**
	 * Exibe as descrições da pontuação do jogador.
	 *
	 * @param scout - Pontuação do jogador.
	 */
	private void handleScoreDescriptions(final ScoutBean scout) {
		// Counts the non-zero scout entries seen so far. Each one takes the next free slot in the
		// fixed order below, so the entries are packed from slot one with no gaps. For example, a
		// scout with only DS = 3 and CA = 1 fills slot one with DS and slot two with CA.
		int position = 0;

		if (scout != null) {
			if (scout.getG() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_g, scout.getG(), ScoreMultiplier.G);
			}

			if (scout.getDP() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_dp, scout.getDP(), ScoreMultiplier.DP);
			}

			if (scout.getA() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_a, scout.getA(), ScoreMultiplier.A);
			}

			if (scout.getSG() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_sg, scout.getSG(), ScoreMultiplier.SG);
			}

			if (scout.getFT() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_ft, scout.getFT(), ScoreMultiplier.FT);
			}

			if (scout.getDS() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_ds, scout.getDS(), ScoreMultiplier.DS);
			}

			if (scout.getFD() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_fd, scout.getFD(), ScoreMultiplier.FD);
			}

			if (scout.getDE() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_de, scout.getDE(), ScoreMultiplier.DE);
			}

			if (scout.getPS() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_ps, scout.getPS(), ScoreMultiplier.PS);
			}

			if (scout.getFF() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_ff, scout.getFF(), ScoreMultiplier.FF);
			}

			if (scout.getFS() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_fs, scout.getFS(), ScoreMultiplier.FS);
			}

			if (scout.getI() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_i, scout.getI(), ScoreMultiplier.I);
			}

			if (scout.getFC() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_fc, scout.getFC(), ScoreMultiplier.FC);
			}

			if (scout.getCA() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_ca, scout.getCA(), ScoreMultiplier.CA);
			}

			if (scout.getGS() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_gs, scout.getGS(), ScoreMultiplier.GS);
			}

			if (scout.getPC() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_pc, scout.getPC(), ScoreMultiplier.PC);
			}

			if (scout.getCV() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_cv, scout.getCV(), ScoreMultiplier.CV);
			}

			if (scout.getGC() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_gc, scout.getGC(), ScoreMultiplier.GC);
			}

			if (scout.getPP() > 0) {
				position++;
				setScoreDescription(position, R.plurals.player_card_score_description_pp, scout.getPP(), ScoreMultiplier.PP);
			}
		}

		// When there is no scout, or every count is zero, slot one shows the default text instead.
		// It is always hidden before this method runs, so it is never left with stale text.
		if (position == 0) {
			mScoreDescriptionOne.setText(mScoreDescriptionOne.getResources().getString(R.string.player_card_score_default_description));
			mScoreDescriptionOne.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Esconde as descrições da pontuação do jogador.
	 *
	 * @param views - Views a serem escondidas.
	 */
	private void hideScoreDescriptions(final View[] views) {
		if (views != null) {
			for (View view : views) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Verifica se o time do jogador está jogando em casa.
	 *
	 * @return <code>true</code> quando o time do jogador estiver jogando em casa ou <code>false</code> caso contrário.
	 */
	private boolean isHomeTeam() {
		boolean result;
		int position = getAdapterPosition();
		if (mListener != null) {
			result = mListener.isHomeTeam(position);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Verifica se o carregamento de imagens está desabilitado.
	 *
	 * @return - <code>true</code> quando o carregamento de imagens está desabilitado.
	 */
	private boolean isImagesDisabled() {
		boolean result;
		if (mListener != null) {
			result = !mListener.isImagesEnabled();
		} else {
			// Without a listener, images count as disabled, so photos and shields fall back to the
			// generic drawables.
			result = true;
		}

		return result;
	}

	/**
	 * Verifica se a aplicação precisa exibir a dica do jogador.
	 *
	 * @return <code>true</code> quando a aplicação precisa exibir a dica ou <code>false</code> caso contrário.
	 */
	private boolean needToShowPlayerHint() {
		boolean result;
		if (mListener != null) {
			result = mListener.needToShowPlayerHint();
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Notifica o listener que o botão foi clicado.
	 */
	private void notifyButtonClicked() {
		if (mListener != null) {
			mListener.onButtonClicked(getAdapterPosition());
		}
	}

	/**
	 * Notifica o listener que o cartão foi clicado.
	 */
	private void notifyCardClicked() {
		if (mListener != null) {
			mListener.onCardClicked(getAdapterPosition());
		}
	}

	/**
	 * Notifica o listener que o gráfico foi clicado.
	 */
	private void notifyGraphClicked() {
		if (mListener != null) {
			mListener.onGraphClicked(getAdapterPosition());
		}
	}

	/**
	 * Configura a visibilidade do container inferior do card.
	 *
	 * @param isOpened - Se está aberto.
	 */
	private void setBottomContainerVisibility(final boolean isOpened) {
		// The divider and the bottom grid are always shown or hidden together.
		if (isOpened) {
			mDivider.setVisibility(View.VISIBLE);
			mBottomContainer.setVisibility(View.VISIBLE);
		} else {
			mDivider.setVisibility(View.GONE);
			mBottomContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Configura o nome.
	 *
	 * @param name - Nome.
	 */
	private void setName(final String name) {
		mName.setText(name);
	}

	/**
	 * Configura a foto.
	 *
	 * @param photoUrl - Url da foto.
	 */
	private void setPhoto(final String photoUrl) {
		final String url;
		if (photoUrl != null && !isImagesDisabled()) {
			// The photo URL carries the literal token FORMATO, which is swapped for the 220x220
			// size.
			url = photoUrl.replace("FORMATO", "220x220");
		} else {
			// Picasso is still asked to load something rather than being skipped. into() then
			// replaces any pending request this recycled view had from an earlier player, and the
			// avatar drawable is shown instead of the old photo.
			url = "http://localhost";
		}

		Picasso.with(mPhoto.getContext())
				.load(Uri.parse(url))
				.resize(1024, 1024)
				.onlyScaleDown()
				.placeholder(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null))
				.error(Objects.requireNonNull(VectorDrawableCompat.create(mPhoto.getResources(), R.drawable.ic_player_avatar, null)))
				.into(mPhoto);
	}

	/**
	 * Configura a visibilidade da dica do jogador.
	 */
	private void setPlayerHintVisibility() {
		if (needToShowPlayerHint()) {
			mPlayerHint.setVisibility(View.VISIBLE);
		} else {
			mPlayerHint.setVisibility(View.GONE);
		}
	}

	/**
	 * Configura a posição.
	 *
	 * @param playerPosition - Posição do jogador.
	 */
	private void setPosition(final PlayerPositionType playerPosition) {
		mPosition.setText(Utils.getPlayerPositionName(mPosition.getContext(), playerPosition));
	}

	/**
	 * Configura o preço.
	 *
	 * @param price - Preço.
	 */
	private void setPrice(final Double price) {
		// The format gives grouping and two decimals in the device locale, so 1234.5 becomes
		// "1,234.50" in English or "1.234,50" in Portuguese.
		mPrice.setText(String.format(Locale.getDefault(), "%1$,.2f", price));
	}

	/**
	 * Configura a mudança do preço.
	 *
	 * @param priceChange - Mudança do preço.
	 */
	private void setPriceChange(final Double priceChange) {
		mPriceChange.setText(String.format(Locale.getDefault(), "%1$,.2f", priceChange));
	}

	/**
	 * Configura a cor do texto da mudança do preço.
	 *
	 * @param priceChange - Mudança do preço.
	 */
	private void setPriceChangeTextColor(final Double priceChange) {
		// Zero and null both keep the normal colour; only strict signs change it.
		int resId = R.color.price_default_normal_text;
		if (priceChange != null) {
			if (priceChange > 0) {
				resId = R.color.price_default_positive_text;
			} else if (priceChange < 0) {
				resId = R.color.price_default_negative_text;
			}
		}

		mPriceChange.setTextColor(ContextCompat.getColor(mPriceChange.getContext(), resId));
	}

	/**
	 * Configura as views que exibem o confronto do jogador na rodada.
	 *
	 * @param teamId - Id do time.
	 */
	private void setRoundGame(final int teamId) {
		int opponentId = getOpponentId();
		// An id of zero or below hides both shields and the versus text together. Otherwise all
		// three are shown, with the player's team in the home or away slot according to
		// isHomeTeam.
		if (opponentId > 0) {
			mRoundGameHomeTeamShield.setVisibility(View.VISIBLE);
			mRoundGameVersus.setVisibility(View.VISIBLE);
			mRoundGameAwayTeamShield.setVisibility(View.VISIBLE);

			if (isHomeTeam()) {
				setTeamShield(mRoundGameHomeTeamShield, teamId);
				setTeamShield(mRoundGameAwayTeamShield, opponentId);
			} else {
				setTeamShield(mRoundGameHomeTeamShield, opponentId);
				setTeamShield(mRoundGameAwayTeamShield, teamId);
			}
		} else {
			mRoundGameHomeTeamShield.setVisibility(View.GONE);
			mRoundGameVersus.setVisibility(View.GONE);
			mRoundGameAwayTeamShield.setVisibility(View.GONE);
		}
	}

	/**
	 * Configura a pontuação.
	 *
	 * @param score - Pontuação.
	 */
	private void setScore(final TextView view, final Double score) {
		if (score == null) {
			// A null score shows "---", and setScoreTextColor keeps the normal colour for it.
			view.setText("---");
		} else {
			view.setText(String.format(Locale.getDefault(), "%1$,.2f", score));
		}
	}

	/**
	 * Configura a descrição para uma parte da pontuação do jogador.
	 *
	 * @param position        - Posição.
	 * @param stringId        - Id da string.
	 * @param description     - Descrição.
	 * @param scoreMultiplier - Multiplicador de pontuação.
	 */
	private void setScoreDescription(final int position, @PluralsRes final int stringId, final int description, Double scoreMultiplier) {
		// Positions outside 1 to 19 leave textView null, and the entry is skipped without a trace.
		// There are exactly nineteen checks in handleScoreDescriptions, so adding a scout type
		// needs another slot view here as well.
		TextView textView = null;
		if (position == 1) {
			textView = mScoreDescriptionOne;
		} else if (position == 2) {
			textView = mScoreDescriptionTwo;
		} else if (position == 3) {
			textView = mScoreDescriptionThree;
		} else if (position == 4) {
			textView = mScoreDescriptionFour;
		} else if (position == 5) {
			textView = mScoreDescriptionFive;
		} else if (position == 6) {
			textView = mScoreDescriptionSix;
		} else if (position == 7) {
			textView = mScoreDescriptionSeven;
		} else if (position == 8) {
			textView = mScoreDescriptionEight;
		} else if (position == 9) {
			textView = mScoreDescriptionNine;
		} else if (position == 10) {
			textView = mScoreDescriptionTen;
		} else if (position == 11) {
			textView = mScoreDescriptionEleven;
		} else if (position == 12) {
			textView = mScoreDescriptionTwelve;
		} else if (position == 13) {
			textView = mScoreDescriptionThirteen;
		} else if (position == 14) {
			textView = mScoreDescriptionFourteen;
		} else if (position == 15) {
			textView = mScoreDescriptionFifteen;
		} else if (position == 16) {
			textView = mScoreDescriptionSixteen;
		} else if (position == 17) {
			textView = mScoreDescriptionSeventeen;
		} else if (position == 18) {
			textView = mScoreDescriptionEighteen;
		} else if (position == 19) {
			textView = mScoreDescriptionNineteen;
		}

		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			// FROM_HTML_MODE_LEGACY exists only from API 24, so older versions take the
			// one-argument call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The count selects the plural form and is also the first format argument. The
				// second argument is the points the entry is worth: a count of 2 with a multiplier
				// of -0.5 passes 2, 2 and -1.0. scoreMultiplier is unboxed here, so it must not be
				// null. The string resource is parsed as HTML.
				textView.setText(Html.fromHtml(textView.getResources().getQuantityString(stringId, description, description, description * scoreMultiplier), Html.FROM_HTML_MODE_LEGACY));
			} else {
				//noinspection deprecation
				textView.setText(Html.fromHtml(textView.getResources().getQuantityString(stringId, description, description, description * scoreMultiplier)));
			}
		}
	}

	/**
	 * Configura a cor do texto da pontuação do jogador.
	 *
	 * @param score - Pontuação.
	 */
	private void setScoreTextColor(final TextView view, final Double score) {
		int resId = R.color.score_default_normal_text;
		if (score != null) {
			if (score > 0) {
				resId = R.color.score_default_positive_text;
			} else if (score < 0) {
				resId = R.color.score_default_negative_text;
			}
		}

		view.setTextColor(ContextCompat.getColor(view.getContext(), resId));
	}

	/**
	 * Configura o status.
	 *
	 * @param playerStatus - Status do jogador.
	 */
	private void setStatus(final PlayerStatusType playerStatus) {
		int resId = Utils.getPlayerStatusDrawableId(playerStatus);
		// A resource id of zero or below means the status has no icon, so the view is hidden
		// rather than left showing the previous player's icon.
		if (resId > 0) {
			mStatus.setImageDrawable(VectorDrawableCompat.create(mStatus.getResources(), resId, null));
			mStatus.setVisibility(View.VISIBLE);
		} else {
			mStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * Configura o escudo do time.
	 *
	 * @param view   - View que exibe o escudo.
	 * @param teamId - Id do time.
	 */
	private void setTeamShield(final ImageView view, final int teamId) {
		int resId = UtilsTeamsData.getShieldResourceId(teamId);
		// Unknown teams, and all teams while images are disabled, get the generic shield.
		if (resId <= 0 || isImagesDisabled()) {
			resId = R.drawable.ic_team_shield;
		}

		view.setImageResource(resId);
	}

	/**
	 * Toca no botão.
	 */
	@OnClick(R.id.schedule_player_card_button)
	public void onButtonClick() {
		notifyButtonClicked();
	}

	/**
	 * Toca no gráfico.
	 */
	@OnClick(R.id.schedule_player_card_graph)
	public void onGraphClick() {
		notifyGraphClicked();
	}

	/**
	 * Configura a margem inferior padrão do container.
	 */
	public void setContainerDefaultMarginBottom() {
		// The cast requires the card's parent to be a LinearLayout. The margin is read from a
		// dimension resource in pixels and written back so the layout picks it up.
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		layoutParams.bottomMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);

		mContainer.setLayoutParams(layoutParams);
	}

	/**
	 * Configura a margem superior padrão do container.
	 */
	public void setContainerDefaultMarginTop() {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		layoutParams.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_small_margin);

		mContainer.setLayoutParams(layoutParams);
	}

	/**
	 * Configura a margem inferior grande do container.
	 */
	public void setContainerLargeMarginBottom() {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		layoutParams.bottomMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);

		mContainer.setLayoutParams(layoutParams);
	}

	/**
	 * Configura a margem superior grande do container.
	 */
	public void setContainerLargeMarginTop() {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		layoutParams.topMargin = mContainer.getResources().getDimensionPixelSize(R.dimen.card_view_margin);

		mContainer.setLayoutParams(layoutParams);
	}

	/**
	 * Configura o observador.
	 *
	 * @param listener - Observador.
	 */
	public void setListener(final SchedulePlayerViewHolderListener listener) {
		this.mListener = listener;
	}

	@Override
	public void bindData(@NonNull final SchedulePlayerBean player) {
		// An unknown position or a coach gets a card that cannot be tapped and shows no hint. Both
		// branches set the clickable, enabled and listener state every time, since a recycled view
		// may carry the other state.
		PlayerPositionType position = Utils.getPlayerPosition(itemView.getContext(), player.getPositionId());
		if (position == null || position.equals(PlayerPositionType.COACH)) {
			itemView.setClickable(false);
			itemView.setEnabled(false);
			itemView.setOnClickListener(null);

			mPlayerHint.setVisibility(View.GONE);
		} else {
			itemView.setClickable(true);
			itemView.setEnabled(true);
			itemView.setOnClickListener(new CardClickListener());

			setPlayerHintVisibility();
		}

		setPhoto(player.getPhotoUrl());
		setTeamShield(mTeamShield, player.getTeamId());
		setStatus(Utils.getPlayerStatus(itemView.getContext(), player.getStatusId()));
		// The nickname must not be null; it is trimmed before display.
		setName(player.getNickname().trim());
		setPosition(position);
		setScore(mScore, player.getScore());
		setScoreTextColor(mScore, player.getScore());
		setScore(mAverageScore, player.getAverageScore());
		setScoreTextColor(mAverageScore, player.getAverageScore());
		setScore(mMinEvaluation, player.getMinValuation());
		setScoreTextColor(mMinEvaluation, player.getMinValuation());
		setRoundGame(player.getTeamId());
		setPrice(player.getPrice());
		setPriceChange(player.getPriceChange());
		setPriceChangeTextColor(player.getPriceChange());
		configureButton();
		setBottomContainerVisibility(player.isOpened());
		// The nineteen slots are hidden before they are refilled. This holder is recycled, and
		// handleScoreDescriptions only makes the slots it uses visible, so skipping this step
		// would leave lines from the previous player showing.
		hideScoreDescriptions(new View[]{mScoreDescriptionOne, mScoreDescriptionTwo, mScoreDescriptionThree, mScoreDescriptionFour, mScoreDescriptionFive, mScoreDescriptionSix,
				mScoreDescriptionSeven, mScoreDescriptionEight, mScoreDescriptionNine, mScoreDescriptionTen, mScoreDescriptionEleven, mScoreDescriptionTwelve, mScoreDescriptionThirteen,
				mScoreDescriptionFourteen, mScoreDescriptionFifteen, mScoreDescriptionSixteen, mScoreDescriptionSeventeen, mScoreDescriptionEighteen, mScoreDescriptionNineteen});
		handleScoreDescriptions(player.getScout());
	}

	/**
	 * Trata o toque no cartão.
	 */
	private final class CardClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			notifyCardClicked();
		}
	}

	/**
	 * Interface dos observadores do view holder.
	 */
	public interface SchedulePlayerViewHolderListener {
		/**
		 * Retorna o tipo do botão.
		 *
		 * @param position - Posição do card na lista.
		 * @return - Tipo do botão.
		 */
		ScheduleStatusType buttonState(int position);

		/**
		 * Retorna o id do adversário.
		 *
		 * @param position - Posição do card na lista.
		 * @return - Id do adversário.
		 */
		int getOpponentId(int position);

		/**
		 * Retorna se o time está jogando em casa.
		 *
		 * @param position - Posição do card na lista.
		 * @return - Se o time está jogando em casa.
		 */
		boolean isHomeTeam(int position);

		/**
		 * Retorna se a aplicação está exibindo imagens.
		 *
		 * @return - Se a aplicação pode exibir imagens.
		 */
		boolean isImagesEnabled();

		/**
		 * Retorna se a aplicação precisa exibir a dica do jogador.
		 *
		 * @return <code>true</code> quando a dica precisa ser exibida ou <code>false</code> caso contrário.
		 */
		boolean needToShowPlayerHint();

		/**
		 * Notifica o listener que o botão do card do jogador na rodada foi clicado.
		 *
		 * @param position - Posição do card na lista.
		 */
		void onButtonClicked(int position);

		/**
		 * Notifica o listener que o card do jogador na rodada foi clicado.
		 *
		 * @param position - Posição do card na lista.
		 */
		void onCardClicked(int position);

		/**
		 * Notifica o listener que o gráfico do jogador na rodada foi clicado.
		 *
		 * @param position - Posição do card na lista.
		 */
		void onGraphClicked(int position);
	}
}
