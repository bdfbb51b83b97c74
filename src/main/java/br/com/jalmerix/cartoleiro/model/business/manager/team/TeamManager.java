package br.com.jalmerix.cartoleiro.model.business.manager.team;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;

import java.util.List;

/** Classe singleton responsável por gerenciar os dados do time. */
public final class TeamManager {
  private static final String LOG_TAG = TeamManager.class.getSimpleName();
  private static TeamManager sInstance;

  /** Lock utilizado na manipulação dos dados do time. Evita concorrência no acesso e
   * atualização dos times. */
  private final Object mDataLock = new Object();

  /** Time com todas as informações. */
  private TeamBean mTeamBean;

  /** Task responsável por atualizar a pontuação dos players do time baseado na tabela do
   * campeonato. O flag (mPaused) evita atualizações desnecessárias. */
  private TeamInformationsUpdateTask mTeamInformationsUpdateTask;

  /** Flag que mostra se o time não possuiu capitão. */
  private boolean mNoCaptain;

  /** Listener usado para informar as Activity's. */
  private TeamManagerListener mListener;

  public interface TeamManagerListener {
    /** Informações do time foram atualizadas. */
    void onTeamInformationsUpdated();
  }

  // Avoid instantiation
  private TeamManager() {}

  /**
   * Creation is synchronized so that concurrent first calls share one instance.
   */
  public static synchronized TeamManager getInstance() {
    if (sInstance == null) {
      sInstance = new TeamManager();
    }
    return sInstance;
  }

  /** Retorna o time. */
  public TeamBean getTeamBean() {
    // This returns the live bean, not a copy. The lock only orders the read against setData,
    // resetTeamBean and the update task.
    synchronized (mDataLock) {
      return mTeamBean;
    }
  }

  /** Reseta o Listener. */
  public void removeListener() {
    // onPostExecute reads mListener, so once it is cleared a finished task only logs instead of
    // notifying.
    mListener = null;
  }

  /** Limpa os dados do time. */
  public void resetTeamBean() {
    synchronized (mDataLock) {
      mTeamBean = null;
      mNoCaptain = false;
    }
  }

  /** Salva o time e variável mNoCaptain na memória. */
  public void setData(TeamBean teamBean, boolean noCaptain) {
    // noCaptain decides whether the update task applies Constants.CAPTAIN_MULTIPLIER, so both
    // values are replaced together under the lock.
    synchronized (mDataLock) {
      mTeamBean = teamBean;
      mNoCaptain = noCaptain;
    }
  }

  /** Atualizar o Listener. */
  public void setListener(TeamManagerListener listener) {
    mListener = listener;
  }

  /** Stop task responsável por atualizar as informações do time baseado na atualização
   * da tabela do campeonato. */
  public void stopUpdateTeamInformations() {
    // Only the most recently started task is paused. Its background pass still runs; pausing only
    // keeps it from reassigning the lists, setting the team score and notifying the listener.
    if (mTeamInformationsUpdateTask != null) {
      mTeamInformationsUpdateTask.setPaused(true);
    }
  }

  /** Método responsável por inverter a variável (isOpen) do PlayerBean na posição clicada,
   * indicando se o usuário abriu/fechou a View do jogador.
   * @param fixedPosition - posição que houve o click no Player. */
  public void updatePlayerOpened(int fixedPosition) {
    // After this step, starters occupy indexes 0 to size-1 of the players list.
    fixedPosition--; // Subtrai um para ajustar a posição
    synchronized (mDataLock) {
      if (mTeamBean != null && fixedPosition >= 0) {
        // Verifica se é algum titular
        if (fixedPosition < mTeamBean.getPlayersList().size()) {
          TeamPlayerBean player = mTeamBean.getPlayersList().get(fixedPosition);
          int playersIdx = mTeamBean.getPlayersList().indexOf(player);
          // The bean is changed in place, and the set call below writes the same object back at
          // the same index.
          player.setOpened(!player.isOpened()); // Inverte estado
          mTeamBean.getPlayersList().set(playersIdx, player);
        } else {
          // With 12 starters, row 14 becomes 13, then 12 here, which maps to bench index 12 - 12 =
          // 0.
          fixedPosition--; // Subtrai um referente ao náipe de reservas
          if (fixedPosition >= mTeamBean.getPlayersList().size() &&
              fixedPosition < (mTeamBean.getPlayersList().size() +
              mTeamBean.getBenchPlayersList().size())) {
            TeamPlayerBean reservePlayer =
                mTeamBean.getBenchPlayersList().get(fixedPosition - mTeamBean.getPlayersList().size());
            int playersIdx = mTeamBean.getBenchPlayersList().indexOf(reservePlayer);
            reservePlayer.setOpened(!reservePlayer.isOpened()); // Inverte estado
            mTeamBean.getBenchPlayersList().set(playersIdx, reservePlayer);
          }
        }
      }
    }
  }

  /** Atualizar a pontuação dos jogadores do time e a pontuação do time baseado nas informações
   * da tabela do campeonato. */
  public void updateTeamInformations() {
    // Each call pauses the previous task before starting a new one.
    if (mTeamInformationsUpdateTask != null) {
      mTeamInformationsUpdateTask.setPaused(true);
    }
    mTeamInformationsUpdateTask = new TeamInformationsUpdateTask();
    mTeamInformationsUpdateTask.execute();
  }

  /** Time que não possuiu capitão. */
  public boolean withoutCaptain() {
    return mNoCaptain;
  }

  /** Task (Thread) responsável por atualizar os dados do time (base na pontuação
   * do jogador na tabela). */
  @SuppressLint("StaticFieldLeak")
  private class TeamInformationsUpdateTask extends AsyncTask<Void, Void, Void> {
    private boolean mPaused;

    public void setPaused(boolean paused) {
      mPaused = paused;
    }

    /** Atualiza a pontuação dos jogadores de acordo com a atualização da tabela do campeonato. */
    @Override
    protected Void doInBackground(Void... params) {
      // The whole pass runs under mDataLock, so getTeamBean, setData and resetTeamBean on other
      // threads wait until it ends.
      synchronized (mDataLock) {
        if (mTeamBean != null) {
          // Obter listas dos time atualmente em memória
          List<TeamPlayerBean> teamPlayers = mTeamBean.getPlayersList();
          List<TeamPlayerBean> reservePlayers = mTeamBean.getBenchPlayersList();
          Double totalScore = 0.0;
          Double currentScore;
          // Atualiza informações do jogador com base nas informações disponibilizadas em memória
          // pela tabela do campeonato
          for (PlayerBean teamPlayer : teamPlayers) {
            // Players missing from ScoreManager keep their previous score and scout, but they are
            // still collapsed and still counted in the total.
            PlayerBean player = ScoreManager.getInstance().getPlayer(teamPlayer.getId());
            if (player != null) {
              // Atualiza pontuação do jogador
              currentScore = Utils.getPlayerScore(player);
              if (currentScore != null) {
                // Verifica se o time usufruiu do recurso do capitão e multiplica a pontuação do
                // jogador escolhido
                if (!mNoCaptain && player.getId() == mTeamBean.getCaptainId()) {
                  // The multiplied value is stored as both score and real score, so the captain
                  // bonus is part of what totalScore sums.
                  currentScore = currentScore * Constants.CAPTAIN_MULTIPLIER;
                }
                teamPlayer.setScore(currentScore);
                teamPlayer.setRealScore(currentScore);
              }
              // Atualiza scout do jogador
              ScoutBean scout = player.getScout();
              if (scout != null) {
                teamPlayer.setScout(scout);
              }
            }
            // Jogador não está expandido
            teamPlayer.setOpened(false);
            // Only starters feed totalScore. Bench scores are updated but never added.
            totalScore += Utils.getPlayerScore(teamPlayer);
          }
          // Atualiza informações reserva do time com base na tabela do campeonato
          for (PlayerBean reservePlayer : reservePlayers) {
            PlayerBean player = ScoreManager.getInstance().getPlayer(reservePlayer.getId());
            if (player != null) {
              currentScore = Utils.getPlayerScore(player);
              if (currentScore != null) {
                // Verifica se o time usufruiu do recurso do capitão e multiplica a pontuação do
                // jogador escolhido, mesmo que ele seja um jogador reserva
                if (!mNoCaptain && player.getId() == mTeamBean.getCaptainId()) {
                  // The captain check also runs for bench players, so a captain found on the bench
                  // is multiplied too.
                  currentScore = currentScore * Constants.CAPTAIN_MULTIPLIER;
                }
                reservePlayer.setScore(currentScore);
                reservePlayer.setRealScore(currentScore);
              }
              ScoutBean scout = player.getScout();
              if (scout != null) {
                reservePlayer.setScout(scout);
              }
            }
            reservePlayer.setOpened(false);
          }
          // Atualizar coleções
          if (!mPaused) {
            // The lists were already modified in place above, so scores, scouts and opened flags
            // change even when paused. mPaused only skips this reassignment and the new team
            // score.
            mTeamBean.setPlayersList(teamPlayers);
            mTeamBean.setBenchPlayersList(reservePlayers);
            mTeamBean.getTeamScore().setScore(Utils.formatDouble(totalScore, 2));
          }
        }
        return null;
      }
    }

    /** Informar o Listener sobre o resultado. */
    @Override
    protected void onPostExecute(final Void success) {
      // This runs on the main thread after doInBackground. The listener is notified only when one
      // is set and the task was not paused.
      if (mListener != null && !mPaused) {
        mListener.onTeamInformationsUpdated();
      } else {
        // Para de observar o resultado
        Log.i(LOG_TAG, "Task responsável por atualizar as informações do time " +
            "finalizada. mListener " + mListener + " | mPaused " + mPaused);
      }
    }
  }
}
