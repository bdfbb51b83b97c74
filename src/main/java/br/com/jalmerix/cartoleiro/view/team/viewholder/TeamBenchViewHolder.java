/*
 * Shows a team's bench as a single row of up to five player slots inside a RecyclerView item. On
 * bind, the holder scales the card from the field height and asks the listener for the bench list.
 * It keeps the first player of each of five positions, packs those players to the left of the row
 * and sets layout weights for how many there are. Each slot then shows a photo, a shield, an entry
 * or exit icon, and either a score or the nickname, depending on the market state the listener
 * reports. Without a listener the bench is empty and images count as disabled, so setListener
 * should come before binding.
 */
package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamItem;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.abdularis.civ.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TeamBenchViewHolder extends AbstractTeamViewHolder<TeamBenchBean> {

	/**
	 * Card root whose height changeBenchHeight scales; its layout params must be
	 * RecyclerView.LayoutParams or the cast there fails.
	 */
	@BindView(R.id.team_bench_card_container)	View mContainer;
	
	/**
	 * Single row built from the bench container in the constructor, after ButterKnife has bound
	 * mContainer.
	 */
	private final LineUI mBenchContainerLine;
	/**
	 * May stay null; the helpers below then fall back to an empty bench, images off, and a market
	 * neither closed nor ended.
	 */
	private TeamBenchViewHolderListener mListener;

	/**
	 * Read again on every bind, so market state and the image setting are never stored in the
	 * holder.
	 */
	public interface TeamBenchViewHolderListener {
		void onPlayerClicked(TeamPlayerBean teamPlayerBean);
		List<TeamItem> getBenchPlayersList();
		boolean isImagesEnabled();
		boolean isMarketClosed();
		boolean isMarketEnded();
	}

	/**
	 * Captures the player at bind time so a click reports the player the slot showed, but reads
	 * mListener only when clicked.
	 */
	private final class PlayerClickListener implements View.OnClickListener {

		private final TeamPlayerBean mPlayerBean;

		PlayerClickListener(TeamPlayerBean playerBean) {
			mPlayerBean = playerBean;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onPlayerClicked(mPlayerBean);
			}
		}

	}
	
	public TeamBenchViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		mBenchContainerLine = new LineUI( itemView.findViewById(R.id.field_bench_container));
	}

	@Override
	public void bindData(TeamBenchBean data, boolean isCaptainChange) {
		changeBenchHeight(data.getFieldHeight());
		updateUI(getBenchPlayersList());
	}

	private void changeBenchHeight(int fieldHeight) {
		// Zero or negative heights leave the card as it was; for example, a field height of 900
		// gives a bench height of 200 pixels.
		if(fieldHeight > 0) {
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
			params.height = (int) (fieldHeight / 4.5);
			mContainer.setLayoutParams(params);
		}
	}

	/**
	 * Copies the listener's list into a new one; with no listener the result is empty, so every
	 * slot ends up hidden.
	 */
	private List<TeamItem> getBenchPlayersList() {
		List<TeamItem> list = new ArrayList<>();
		if (mListener != null) {
			list.addAll(mListener.getBenchPlayersList());
		}
		return list;
	}

	private boolean isImagesDisabled() {
		boolean showImages = false;
		if(mListener != null) {
			showImages = mListener.isImagesEnabled();
		}
		// Inverted so that a missing listener means images are off.
		return !showImages;
	}

	private boolean isMarketClosed() {
		boolean isMarketClosed = false;
		if(mListener != null) {
			isMarketClosed = mListener.isMarketClosed();
		}
		return isMarketClosed;
	}

	private boolean isMarketEnded() {
		boolean isMarketEnded = false;
		if(mListener != null) {
			isMarketEnded = mListener.isMarketEnded();
		} return isMarketEnded;
	}

	/**
	 * Keeps only the first player of each position in list order (goalkeepers G1 then G2 keep G1);
	 * non-player items and unresolved positions are skipped. The picks go to updateBench as
	 * goalkeeper, full back, defender, midfielder, forward, which fixes their left-to-right order.
	 */
	private void updateUI(List<TeamItem> players) {
		TeamPlayerBean goleiro = null;
		TeamPlayerBean lateral = null;
		TeamPlayerBean zagueiro = null;
		TeamPlayerBean meia = null;
		TeamPlayerBean atacante = null;
		PlayerPositionType posicao;
		for (TeamItem item : players) {
			if (item instanceof TeamPlayerBean) {
				TeamPlayerBean playerBean = (TeamPlayerBean) item;
				posicao = Utils.getPlayerPosition(CartoleiroApplication.getContext(), playerBean.getPositionId());
				if (posicao != null) {
					switch (posicao) {
						case MIDFIELDER:
							if (meia == null) {
								meia = playerBean;
							}
							break;
						case FORWARD:
							if (atacante == null) {
								atacante = playerBean;
							}
							break;
						case FULL_BACK:
							if (lateral == null) {
								lateral = playerBean;
							}
							break;
						case DEFENDER:
							if (zagueiro == null) {
								zagueiro = playerBean;
							}
							break;
						case GOALKEEPER:
							if (goleiro == null) {
								goleiro = playerBean;
							}
							break;
					}
				}
			}
		}
		mBenchContainerLine.updateBench(goleiro, lateral, zagueiro, meia, atacante);
	}

	public void setListener(TeamBenchViewHolderListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * The five dividers come from generated binding, while the five player slots look up their own
	 * views by number through PlayerUI.
	 */
	class LineUI {

		@BindView(R.id.field_line_divider_one)		View mDividerOne;
		@BindView(R.id.field_line_divider_two)		View mDividerTwo;
		@BindView(R.id.field_line_divider_three)	View mDividerThree;
		@BindView(R.id.field_line_divider_four)		View mDividerFour;
		@BindView(R.id.field_line_divider_five)		View mDividerFive;

		private final PlayerUI mPlayerThree;
		private final PlayerUI mPlayerFive;
		private final PlayerUI mPlayerOne;
		private final PlayerUI mPlayerFour;
		private final PlayerUI mPlayerTwo;

		LineUI(View itemView) {
			ButterKnife.bind(this, itemView);
			mPlayerOne = new PlayerUI(itemView, 1);
			mPlayerTwo = new PlayerUI(itemView, 2);
			mPlayerThree = new PlayerUI(itemView, 3);
			mPlayerFour = new PlayerUI(itemView, 4);
			mPlayerFive = new PlayerUI(itemView, 5);
		}

		/**
		 * Packs the non-null players into the leftmost slots in their given order and counts them
		 * in qtdPlayer. Each parameter is nulled before it can be reassigned, so no input value
		 * stays in the wrong slot. Example: (null, A, null, B, C) becomes (A, B, C, null, null)
		 * with qtdPlayer 3.
		 */
		private void updateBench(TeamPlayerBean playerOne, TeamPlayerBean playerTwo, TeamPlayerBean playerThree, TeamPlayerBean playerFour, TeamPlayerBean playerFive) {

			int qtdPlayer = 0;
			TeamPlayerBean jogadorAux;
			
			//Colocando o player em uma posicao temporaria, depois sera ajustado
			jogadorAux = playerOne;
			playerOne = null;
			//Colocando o jogador na primeira posicao
			if(jogadorAux != null) {
				playerOne = jogadorAux;
				qtdPlayer++;
			}
			
			//Colocando o player em uma posicao temporaria, depois sera ajustado
			jogadorAux = playerTwo;
			playerTwo = null;
			//Colocando o jogador na segunda ou primeira posicao
			if(jogadorAux != null) {
				//Verificando se a primeira posicao foi utilizada, se nao entao esse bloco do if nao sera executado e o jogador sera colocado na primeira posicao
				if(qtdPlayer != 0) {
					playerTwo = jogadorAux;
				} else {
					playerOne = jogadorAux;
				}
				qtdPlayer++;
			}

			//Colocando o player em uma posicao temporaria, depois sera ajustado
			jogadorAux = playerThree;
			playerThree = null;
			//Verificando se vai colocar na terceira, segunda ou primeira posicao
			if(jogadorAux != null) {
				if(qtdPlayer != 0) {
					if(qtdPlayer == 1) {
						playerTwo = jogadorAux;
					} else {
						playerThree = jogadorAux;
					} 
				} else {
					playerOne = jogadorAux;
				}
				qtdPlayer++;
			}

			//Colocando o player em uma posicao temporaria, depois sera ajustado
			jogadorAux = playerFour;
			playerFour = null;
			//Verificando se vai colocar na quarta, terceira, segunda ou primeira posicao
			if(jogadorAux != null) {
				if(qtdPlayer != 0) {
					if(qtdPlayer == 1) {
						playerTwo = jogadorAux;
					} else if(qtdPlayer == 2) {
						playerThree = jogadorAux;
					} else {
						playerFour = jogadorAux;
					} 
				} else {
					playerOne = jogadorAux;
				}
				qtdPlayer++;
			}
 
			//Colocando o player em uma posicao temporaria, depois sera ajustado
			jogadorAux = playerFive;
			playerFive = null;
			//Verificando se vai colocar na quinta, quarta, terceira, segunda ou primeira posicao
			if(jogadorAux != null) {
				if(qtdPlayer != 0) {
					if(qtdPlayer == 1) {
						playerTwo = jogadorAux;
					} else if(qtdPlayer == 2) {
						playerThree = jogadorAux;
					} else if(qtdPlayer == 3) {
						playerFour = jogadorAux;
					} else {
						playerFive = jogadorAux;
					}
				} else {
					playerOne = jogadorAux;
				}
				qtdPlayer++;
			}
			
			// Player weights add up to the number of players, while divider weights add up to 4,
			// 3, 2, 1 and 0 for one to five players, so fewer players get more spacing. With no
			// players no case matches, and the weights keep what the previous bind set.
			switch (qtdPlayer) {
			case 1:
				updateWeight(mDividerOne, 2);
				updateWeight(mDividerTwo, 2);
				updateWeight(mDividerThree, 0);
				updateWeight(mDividerFour, 0);
				updateWeight(mDividerFive, 0);

				mPlayerOne.updateWeight(1);
				mPlayerTwo.updateWeight(0);
				mPlayerThree.updateWeight(0);
				mPlayerFour.updateWeight(0);
				mPlayerFive.updateWeight(0);
				break;
			case 2:
				updateWeight(mDividerOne, 1);
				updateWeight(mDividerTwo, 1);
				updateWeight(mDividerThree, 1);
				updateWeight(mDividerFour, 0);
				updateWeight(mDividerFive, 0);

				mPlayerOne.updateWeight(1);
				mPlayerTwo.updateWeight(1);
				mPlayerThree.updateWeight(0);
				mPlayerFour.updateWeight(0);
				mPlayerFive.updateWeight(0);
				break;
			case 3:
				updateWeight(mDividerOne, .5f);
				updateWeight(mDividerTwo, .5f);
				updateWeight(mDividerThree, .5f);
				updateWeight(mDividerFour, .5f);
				updateWeight(mDividerFive, 0);

				mPlayerOne.updateWeight(1);
				mPlayerTwo.updateWeight(1);
				mPlayerThree.updateWeight(1);
				mPlayerFour.updateWeight(0);
				mPlayerFive.updateWeight(0);
				break;
			case 4:
				updateWeight(mDividerOne, .2f);
				updateWeight(mDividerTwo, .2f);
				updateWeight(mDividerThree, .2f);
				updateWeight(mDividerFour, .2f);
				updateWeight(mDividerFive, .2f);

				mPlayerOne.updateWeight(1);
				mPlayerTwo.updateWeight(1);
				mPlayerThree.updateWeight(1);
				mPlayerFour.updateWeight(1);
				mPlayerFive.updateWeight(0);
				break;
			case 5:
				updateWeight(mDividerOne, 0);
				updateWeight(mDividerTwo, 0);
				updateWeight(mDividerThree, 0);
				updateWeight(mDividerFour, 0);
				updateWeight(mDividerFive, 0);

				mPlayerOne.updateWeight(1);
				mPlayerTwo.updateWeight(1);
				mPlayerThree.updateWeight(1);
				mPlayerFour.updateWeight(1);
				mPlayerFive.updateWeight(1);
				break;
			}

			// Every slot is refreshed, and a null player hides all views of its slot and clears
			// its click listener.
			mPlayerOne.updatePlayer(playerOne);
			mPlayerTwo.updatePlayer(playerTwo);
			mPlayerThree.updatePlayer(playerThree);
			mPlayerFour.updatePlayer(playerFour);
			mPlayerFive.updatePlayer(playerFive);
		}

		/**
		 * The divider's parent must be a LinearLayout, as the cast requires; the params are set
		 * again so the new weight takes effect in layout.
		 */
		private void updateWeight(View divider, float weight) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
			params.weight = weight;
			divider.setLayoutParams(params);
		}
		
	}

	/**
	 * Looks up the eight views of one slot by its number and fills them from a player bean
	 * according to the market state.
	 */
	private class PlayerUI {
		private final RelativeLayout mPlayerContainer;
		private final CircleImageView mPlayerImage;
		private final TextView mPlayerName;
		private final TextView mPlayerScore;
		private final ImageView mPlayerCaptain, mPlayerEnterExit, mPlayerTeamShield, mPlayerGoal;

		PlayerUI(View itemView, int numberPlayer) {
			int containerID = 0, imageID = 0, nameID = 0, scoreID = 0, captainID = 0, enterExitId = 0, teamShieldId = 0, goalId = 0;

			// Only numbers 1 to 5 map to view ids; any other number leaves every id at 0.
			switch (numberPlayer) {
			case 1:
				containerID = R.id.field_line_player_one_container;
				imageID = R.id.field_line_player_one_image;
				nameID = R.id.field_line_player_one_name;
				scoreID = R.id.field_line_player_one_score;
				captainID = R.id.field_line_player_one_captain;
				enterExitId = R.id.field_line_player_one_enter_exit;
				teamShieldId = R.id.field_line_player_one_team_shield;
				goalId = R.id.field_line_player_one_goal;
				break;
			case 2:
				containerID = R.id.field_line_player_two_container;
				imageID = R.id.field_line_player_two_image;
				nameID = R.id.field_line_player_two_name;
				scoreID = R.id.field_line_player_two_score;
				captainID = R.id.field_line_player_two_captain;
				enterExitId = R.id.field_line_player_two_enter_exit;
				teamShieldId = R.id.field_line_player_two_team_shield;
				goalId = R.id.field_line_player_two_goal;				
				break;
			case 3:
				containerID = R.id.field_line_player_three_container;
				imageID = R.id.field_line_player_three_image;
				nameID = R.id.field_line_player_three_name;
				scoreID = R.id.field_line_player_three_score;
				captainID = R.id.field_line_player_three_captain;
				enterExitId = R.id.field_line_player_three_enter_exit;
				teamShieldId = R.id.field_line_player_three_team_shield;
				goalId = R.id.field_line_player_three_goal;	
				break;
			case 4:
				containerID = R.id.field_line_player_four_container;
				imageID = R.id.field_line_player_four_image;
				nameID = R.id.field_line_player_four_name;
				scoreID = R.id.field_line_player_four_score;
				captainID = R.id.field_line_player_four_captain;
				enterExitId = R.id.field_line_player_four_enter_exit;
				teamShieldId = R.id.field_line_player_four_team_shield;
				goalId = R.id.field_line_player_four_goal;	
				break;
			case 5:
				containerID = R.id.field_line_player_five_container;
				imageID = R.id.field_line_player_five_image;
				nameID = R.id.field_line_player_five_name;
				scoreID = R.id.field_line_player_five_score;
				captainID = R.id.field_line_player_five_captain;
				enterExitId = R.id.field_line_player_five_enter_exit;
				teamShieldId = R.id.field_line_player_five_team_shield;
				goalId = R.id.field_line_player_five_goal;					
				break;
			}

			mPlayerContainer = itemView.findViewById(containerID);
			mPlayerImage = itemView.findViewById(imageID);
			mPlayerName = itemView.findViewById(nameID);
			mPlayerScore = itemView.findViewById(scoreID);
			mPlayerCaptain = itemView.findViewById(captainID);
			mPlayerEnterExit = itemView.findViewById(enterExitId);
			mPlayerTeamShield = itemView.findViewById(teamShieldId);
			mPlayerGoal = itemView.findViewById(goalId);
		}

		/**
		 * Same weight change as for dividers, applied to the slot container, which must also sit
		 * in a LinearLayout.
		 */
		private void updateWeight(float weight) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlayerContainer.getLayoutParams();
			params.weight = weight;
			mPlayerContainer.setLayoutParams(params);
		}

		private void updatePlayer(TeamPlayerBean playerBean) {

			// Empty slot: everything is hidden, and the click is removed so a recycled slot cannot
			// report an earlier player.
			if (playerBean == null) {
				mPlayerImage.setVisibility(View.GONE);
				mPlayerImage.setOnClickListener(null);
				mPlayerName.setVisibility(View.GONE);
				mPlayerScore.setVisibility(View.GONE);
				mPlayerCaptain.setVisibility(View.GONE);
				mPlayerEnterExit.setVisibility(View.GONE);
				mPlayerTeamShield.setVisibility(View.GONE);
				mPlayerGoal.setVisibility(View.GONE);
			} else {
				mPlayerImage.setVisibility(View.VISIBLE);
				setPhoto(playerBean.getPhotoUrl());
				setTeamShield(playerBean.getTeamId());
				PlayerPositionType playerPositionType = Utils.getPlayerPosition(mPlayerContainer.getContext(), playerBean.getPositionId());
				// Closed is checked before ended, so if the listener reports both, the closed
				// display is used.
				if (isMarketClosed()) {
					Double realScore = playerBean.getRealScore();
					// Highlight and clicks are enabled only when the position id resolves.
					if (playerPositionType == null) {
						mPlayerImage.setHighlightEnable(false);
						mPlayerImage.setOnClickListener(null);
					} else {
						mPlayerImage.setHighlightEnable(true);
						mPlayerImage.setOnClickListener(new PlayerClickListener(playerBean));
					}
					mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));
					mPlayerName.setVisibility(View.GONE);
					setGoal(playerBean.getScout());
					if (realScore == null) {
						mPlayerScore.setText(mPlayerScore.getResources().getText(R.string.score_empty_text));
						// Only the strike-through is cleared here, because a recycled view may still
						// carry it from an earlier bind.
						mPlayerScore.setPaintFlags(mPlayerScore.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						// Two decimals with locale grouping; for example, 1234.5 shows as 1,234.50
						// under an English locale.
						mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", realScore));
						mPlayerScore.setPaintFlags(mPlayerScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					}
					mPlayerScore.setVisibility(View.VISIBLE);
					setScoreTextColor(realScore);
				} else if (isMarketEnded()) {
					mPlayerImage.setHighlightEnable(false);
					mPlayerImage.setOnClickListener(null);
					mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));
					mPlayerName.setVisibility(View.GONE);
					mPlayerGoal.setVisibility(View.GONE);
					Double projectedScore = Utils.getPlayerScore(playerBean);
					mPlayerScore.setText(String.format(Locale.getDefault(), "%1$,.2f", projectedScore));
					mPlayerScore.setPaintFlags(mPlayerScore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					mPlayerScore.setVisibility(View.VISIBLE);
					setScoreTextColor(projectedScore);
				} else {
					mPlayerImage.setHighlightEnable(true);
					mPlayerImage.setStrokeColor(mPlayerImage.getResources().getColor(R.color.player_status_empty));
					mPlayerImage.setOnClickListener(new PlayerClickListener(playerBean));
					mPlayerName.setText(playerBean.getNickname().trim());
					mPlayerName.setVisibility(View.VISIBLE);
					mPlayerGoal.setVisibility(View.GONE);
					mPlayerScore.setVisibility(View.GONE);
				}
				// Runs in every non-empty state: the captain mark is always hidden on the bench
				// and the shield always shown.
				setEnterExit(playerBean.getEnter(), playerBean.getExit());
				mPlayerCaptain.setVisibility(View.GONE);
				mPlayerTeamShield.setVisibility(View.VISIBLE);
			}

		}

		private void setEnterExit(boolean enter, boolean exit) {
			if (enter || exit) {
				// When both flags are set, the exit icon is shown.
				int enterOrExitRes = exit ? R.drawable.ic_field_exit : R.drawable.ic_field_enter;
				mPlayerEnterExit.setImageResource(enterOrExitRes);
				mPlayerEnterExit.setVisibility(View.VISIBLE);
			} else {
				mPlayerEnterExit.setVisibility(View.GONE);
			}
		}

		private void setTeamShield(int teamId) {
			int shieldId = UtilsTeamsData.getShieldResourceId(teamId);
			// Uses the generic shield when the lookup gives 0 or less, or when images are off.
			if(shieldId <= 0 || isImagesDisabled()) {
				shieldId = R.drawable.ic_team_shield;
			}
			mPlayerTeamShield.setImageResource(shieldId);
		}

		private void setGoal(ScoutBean scout) {
			// The goal icon shows only when the scout counts at least one G; a null scout hides
			// it.
			if(scout != null && scout.getG() > 0) {
				mPlayerGoal.setVisibility(View.VISIBLE);
			} else {
				mPlayerGoal.setVisibility(View.GONE);
			}
		}

		@SuppressWarnings("deprecation")
		private void setScoreTextColor(Double score) {
			// Null and zero both keep the normal color; only strictly positive or strictly
			// negative scores change it.
			int color;
			color = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_normal_text);
			if(score != null) {
				if (score > 0) {
					color = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_positive_text);
				} else if (score < 0) {
					color = ContextCompat.getColor(mPlayerScore.getContext(), R.color.score_default_negative_text);
				}
			}
			mPlayerScore.setTextColor(color);
		}

		private void setPhoto(String url) {

			// Fixed fallback address used when there is no URL or images are off, so a request is
			// still made into mPlayerImage with the avatar as placeholder and error image.
			String newUrl = "http://localhost";

			if (url != null && !isImagesDisabled()) {
				// Fills the size token in the URL with 220x220.
				newUrl = url.replace("FORMATO", "220x220");
			}

			// With onlyScaleDown, resize shrinks only images larger than 1024 pixels;
			// requireNonNull makes error() throw if the vector avatar cannot be created.
			Picasso.with(mPlayerImage.getContext())
					.load(Uri.parse(newUrl))
					.resize(1024, 1024)
					.onlyScaleDown()
					.placeholder(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null))
					.error(Objects.requireNonNull(VectorDrawableCompat.create(mPlayerImage.getResources(), R.drawable.ic_player_avatar, null)))
					.into(mPlayerImage);

		}

	}
}
