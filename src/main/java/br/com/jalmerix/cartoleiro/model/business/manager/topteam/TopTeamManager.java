/*
 * Builds the round's best lineup from the player list held by PlayersManager and keeps it in
 * memory for a screen to read. A background task groups players by position and builds the seven
 * formations named in its comments from those groups. It then picks the highest-scoring formation
 * and stores its players, scheme number and total score under a shared lock. Callers start the
 * work with getPlayersInformations, register a listener to learn when it ends, and then read the
 * results through the getters. stopTopTeamInformations only silences that notice, and resetManager
 * clears the stored results.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.topteam;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.topteam.TopTeamFieldBean;
import br.com.jalmerix.cartoleiro.model.bean.topteam.TopTeamScoreBean;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayersManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/** Classe singleton responsável por gerenciar os dados da seleção da rodada. */
public final class TopTeamManager {
  private static final String LOG_TAG = TopTeamManager.class.getSimpleName();
  /**
   * Created lazily by getInstance; after that, every caller in the process shares this one
   * instance and therefore the same stored lineup and listener.
   */
  private static TopTeamManager sInstance;

  /** Lock utilizado na manipulação dos dados da seleção da rodada. Evita concorrência no acesso e
   * atualização da formação na Activity. */
  private final Object mDataLock = new Object();

  /** Melhor formação da rodada, com melhor pontuação obtida. */
  private TopTeamScoreBean mTopTeamScoreBean;
  /** Melhor formação da rodada. */
  private TopTeamFieldBean mTopTeamFieldBean;

  /** Task/Thread responsável por obter os players da rodada, baseado apenas nas informações
   * disponíveis no PlayersManager.
   * Necessário iterar em todos os players para obter a melhor formação (melhores jogadores por
   * posição). */
  private TopTeamInformationsTask mTopTeamInformationsTask;

  /** Interface para mostrar informações na Activity. */
  private TopTeamManagerListener mListener;

  /**
   * The screen implements this callback. The task invokes it from onPostExecute, which AsyncTask
   * runs on the main thread, so it may touch views directly.
   */
  public interface TopTeamManagerListener {
    /** Informações da seleção da rodada foram obtidas. */
    void onTopTeamInformationsFinished();
  }

  // Avoid instantiation
  private TopTeamManager() {}

  /**
   * Synchronized on the class so that two threads calling this for the first time at once cannot
   * each create their own instance.
   */
  public static synchronized TopTeamManager getInstance() {
    if (sInstance == null) {
      sInstance = new TopTeamManager();
    }
    return sInstance;
  }

  /** Buscar os melhores jogadores da rodada a partir da pontuação dos jogadores disponíveis
   * no PlayersManager. */
  public void getPlayersInformations() {
    // A new task is built on every call because an AsyncTask instance can be executed only once.
    // The field then points at the newest task, so stopTopTeamInformations pauses only that one.
    mTopTeamInformationsTask = new TopTeamInformationsTask();
    mTopTeamInformationsTask.execute();
  }

  /** Recuperar melhor escalação da rodada. */
  public TopTeamFieldBean getTopTeamFieldBean() {
    // Reading under the lock returns whatever reference the task last stored. The object itself is
    // returned, so changes a caller makes to it affect the stored lineup.
    synchronized (mDataLock) {
      return mTopTeamFieldBean;
    }
  }

  /** Recuperar a melhor pontuação da rodada. */
  public TopTeamScoreBean getTopTeamScoreBean() {
    synchronized (mDataLock) {
      return mTopTeamScoreBean;
    }
  }

  /** Remover Listener. */
  public void removeListener() {
    mListener = null;
  }

  /** Reseta dados do gerenciador. */
  public void resetManager() {
    // After a reset both getters return null until a later task finishes with at least one player
    // selected.
    synchronized (mDataLock) {
      mTopTeamScoreBean = null;
      mTopTeamFieldBean = null;
    }
  }

  public void setListener(TopTeamManagerListener listener) {
    mListener = listener;
  }

  /** Parar a task. */
  public void stopTopTeamInformations() {
    // Pausing only suppresses the listener callback in onPostExecute. The background computation
    // still runs to its end and still stores its result.
    if (mTopTeamInformationsTask != null) {
      mTopTeamInformationsTask.setPaused(true);
    }
  }
    
  /** Task que irá selecionar as melhores jogadores por posição. */
  @SuppressLint("StaticFieldLeak")
  private class TopTeamInformationsTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set from the caller's thread and read later in onPostExecute to decide whether the listener
     * is told about the result.
     */
    private boolean mPaused;

    public void setPaused(boolean paused) {
      mPaused = paused;
    }

    @Override
    protected Void doInBackground(Void... params) {
      // Final order is the coach first, then the goalkeeper, then the winning formation's players
      // as full-backs, defenders, midfielders and forwards.
      List<PlayerBean> topPlayersList = new ArrayList<>();
      List<PlayerBean> playersList = PlayersManager.getInstance().getFullPlayersList();
      // Configuração dos recursos (melhor formação)
      List<PlayerBean> fullBackList = new ArrayList<>();
      List<PlayerBean> defenderList = new ArrayList<>();
      List<PlayerBean> midfielderList = new ArrayList<>();
      List<PlayerBean> forwardList = new ArrayList<>();
      PlayerBean formationCoach = null;
      PlayerBean formationGoalkeeper = null;
      // Iterar em todos os players e coletar as informações do jogador (score)
      for (PlayerBean player : playersList) {
        // Players whose position or score resolves to null are skipped entirely, so they never
        // enter any group or formation.
        PlayerPositionType position = Utils.getPlayerPosition(CartoleiroApplication.getContext(),
            player.getPositionId());
        Double score;
        // With the market closed the round score from Utils.getPlayerScore is used, and with it
        // open the average score. Every later score lookup in this method repeats the same rule.
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          score = Utils.getPlayerScore(player);
        } else {
          score = player.getAverageScore();
        }
        if (position != null && score != null) {
          switch (position) {
            case COACH:
              // Keeps the first qualifying coach in list order. No scores are compared while
              // collecting, so which players are chosen depends on the order of PlayersManager's
              // list.
              if (formationCoach == null) {
                formationCoach = player;
              }
              break;
            case GOALKEEPER:
              if (formationGoalkeeper == null) {
                formationGoalkeeper = player;
              }
              break;
            case FULL_BACK:
              // The caps are two full-backs, three defenders, five midfielders and three forwards,
              // the most of each position that any of the seven formations uses.
              if (fullBackList.isEmpty() || fullBackList.size() < 2) {
                fullBackList.add(player);
              }
              break;
            case DEFENDER:
              if (defenderList.isEmpty() || defenderList.size() < 3) {
                defenderList.add(player);
              }
              break;
            case MIDFIELDER:
              if (midfielderList.isEmpty() || midfielderList.size() < 5) {
                midfielderList.add(player);
              }
              break;
            case FORWARD:
              if (forwardList.isEmpty() || forwardList.size() < 3) {
                forwardList.add(player);
              }
              break;
          }
        }
      }
      // Sums the coach and goalkeeper scores first; the winning formation's score is added once it
      // has been chosen.
      Double fullScore = 0.0;
      // Verificar se foi possível obter o técnico
      if (formationCoach != null) {
        // The score is looked up again with the same market rule used during collection, rather
        // than being kept from the first loop.
        Double coachScore;
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          coachScore = Utils.getPlayerScore(formationCoach);
        } else {
          coachScore = formationCoach.getAverageScore();
        }
        fullScore += coachScore;
        topPlayersList.add(formationCoach);
      }
      // Verificar se foi possível obter o goleiro
      if (formationGoalkeeper != null) {
        Double goalkeeperScore;
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          goalkeeperScore = Utils.getPlayerScore(formationGoalkeeper);
        } else {
          goalkeeperScore = formationGoalkeeper.getAverageScore();
        }
        fullScore += goalkeeperScore;
        topPlayersList.add(formationGoalkeeper);
      }
      // Criar e formar os times
      List<PlayerBean> scheme1Field = new ArrayList<>(); // 1 - 3-4-3
      // With full groups each formation ends up holding ten outfield players. For example, scheme
      // 1 gets three defenders, four midfielders and three forwards. When a group is short,
      // formations simply hold fewer players.
      List<PlayerBean> scheme2Field = new ArrayList<>(); // 2 - 3-5-2
      List<PlayerBean> scheme3Field = new ArrayList<>(); // 3 - 4-3-3
      List<PlayerBean> scheme4Field = new ArrayList<>(); // 4 - 4-4-2
      List<PlayerBean> scheme5Field = new ArrayList<>(); // 5 - 4-5-1
      List<PlayerBean> scheme6Field = new ArrayList<>(); // 6 - 5-3-2
      List<PlayerBean> scheme7Field = new ArrayList<>(); // 7 - 5-4-1
      // Pontuação de cada formação
      Double scheme1Score = 0.0;
      Double scheme2Score = 0.0;
      Double scheme3Score = 0.0;
      Double scheme4Score = 0.0;
      Double scheme5Score = 0.0;
      Double scheme6Score = 0.0;
      Double scheme7Score = 0.0;
      // Figura do lateral
      for (PlayerBean player : fullBackList) {
        Double score;
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          score = Utils.getPlayerScore(player);
        } else {
          score = player.getAverageScore();
        }
        // Laterais entram apenas nas formações com quatro ou cinco defensores
        scheme3Field.add(player);
        // Both full-backs go into every formation with four or five at the back, schemes 3 to 7,
        // and into neither of the three-back schemes 1 and 2.
        scheme3Score += score;
        scheme4Field.add(player);
        scheme4Score += score;
        scheme5Field.add(player);
        scheme5Score += score;
        scheme6Field.add(player);
        scheme6Score += score;
        scheme7Field.add(player);
        scheme7Score += score;
      }
      // Figura do zagueiro
      for (int i = 0; i < defenderList.size(); i++) {
        // Defenders at indices 0 and 1 join all seven formations, and index 2 joins only schemes
        // 1, 2, 6 and 7. Three-back schemes thus get three defenders, four-back schemes two
        // defenders plus two full-backs, and five-back schemes three defenders plus two
        // full-backs.
        PlayerBean player = defenderList.get(i);
        Double score;
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          score = Utils.getPlayerScore(player);
        } else {
          score = player.getAverageScore();
        }
        // O terceiro zagueiro entra apenas nas formações com três ou cinco defensores
        if (i == 2) {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme2Field.add(player);
          scheme2Score += score;
          scheme6Field.add(player);
          scheme6Score += score;
          scheme7Field.add(player);
          scheme7Score += score;
        } else {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme2Field.add(player);
          scheme2Score += score;
          scheme3Field.add(player);
          scheme3Score += score;
          scheme4Field.add(player);
          scheme4Score += score;
          scheme5Field.add(player);
          scheme5Score += score;
          scheme6Field.add(player);
          scheme6Score += score;
          scheme7Field.add(player);
          scheme7Score += score;
        }
      }
      // Figura do meio-campo
      for (int i = 0; i < midfielderList.size(); i++) {
        // Indices 0 to 2 join all seven formations, index 3 joins schemes 1, 2, 4, 5 and 7, and
        // index 4 joins schemes 2 and 5. That gives 4, 5, 3, 4, 5, 3 and 4 midfielders for schemes
        // 1 to 7.
        PlayerBean player = midfielderList.get(i);
        Double score;
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          score = Utils.getPlayerScore(player);
        } else {
          score = player.getAverageScore();
        }
        // O quarto e o quinto meio-campistas entram apenas nas formações com quatro ou cinco
        // jogadores no meio-campo
        if (i == 4) {
          scheme2Field.add(player);
          scheme2Score += score;
          scheme5Field.add(player);
          scheme5Score += score;
        } else if (i == 3) {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme2Field.add(player);
          scheme2Score += score;
          scheme4Field.add(player);
          scheme4Score += score;
          scheme5Field.add(player);
          scheme5Score += score;
          scheme7Field.add(player);
          scheme7Score += score;
        } else {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme2Field.add(player);
          scheme2Score += score;
          scheme3Field.add(player);
          scheme3Score += score;
          scheme4Field.add(player);
          scheme4Score += score;
          scheme5Field.add(player);
          scheme5Score += score;
          scheme6Field.add(player);
          scheme6Score += score;
          scheme7Field.add(player);
          scheme7Score += score;
        }
      }
      // Figura do atacante
      for (int i = 0; i < forwardList.size(); i++) {
        // Index 0 joins all formations, index 1 joins schemes 1, 2, 3, 4 and 6, and index 2 joins
        // schemes 1 and 3. That gives 3, 2, 3, 2, 1, 2 and 1 forwards for schemes 1 to 7.
        PlayerBean player = forwardList.get(i);
        Double score;
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
          score = Utils.getPlayerScore(player);
        } else {
          score = player.getAverageScore();
        }
        // O segundo e o terceiro atacantes entram apenas nas formações com dois ou três
        // atacantes
        if (i == 2) {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme3Field.add(player);
          scheme3Score += score;
        } else if (i == 1) {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme2Field.add(player);
          scheme2Score += score;
          scheme3Field.add(player);
          scheme3Score += score;
          scheme4Field.add(player);
          scheme4Score += score;
          scheme6Field.add(player);
          scheme6Score += score;
        } else {
          scheme1Field.add(player);
          scheme1Score += score;
          scheme2Field.add(player);
          scheme2Score += score;
          scheme3Field.add(player);
          scheme3Score += score;
          scheme4Field.add(player);
          scheme4Score += score;
          scheme5Field.add(player);
          scheme5Score += score;
          scheme6Field.add(player);
          scheme6Score += score;
          scheme7Field.add(player);
          scheme7Score += score;
        }
      }
      // Verificar quem possui a maior pontuação na seleção da rodada
      int schemeId;
      // The comparisons are strict, so a tie passes over the earlier scheme. For example, if
      // schemes 1 and 3 both score 50 and the rest less, scheme 1 fails against scheme 3, scheme 2
      // fails too, and scheme 3 wins.
      if (scheme1Score > scheme2Score && scheme1Score > scheme3Score &&
          scheme1Score > scheme4Score && scheme1Score > scheme5Score &&
          scheme1Score > scheme6Score && scheme1Score > scheme7Score) {
        fullScore += scheme1Score;
        topPlayersList.addAll(scheme1Field);
        schemeId = 1;
      } else if (scheme2Score > scheme3Score && scheme2Score > scheme4Score &&
          scheme2Score > scheme5Score && scheme2Score > scheme6Score &&
          scheme2Score > scheme7Score) {
        fullScore += scheme2Score;
        topPlayersList.addAll(scheme2Field);
        schemeId = 2;
      } else if (scheme3Score > scheme4Score && scheme3Score > scheme5Score &&
          scheme3Score > scheme6Score && scheme3Score > scheme7Score) {
        fullScore += scheme3Score;
        topPlayersList.addAll(scheme3Field);
        schemeId = 3;
      } else if (scheme4Score > scheme5Score && scheme4Score > scheme6Score &&
          scheme4Score > scheme7Score) {
        fullScore += scheme4Score;
        topPlayersList.addAll(scheme4Field);
        schemeId = 4;
      } else if (scheme5Score > scheme6Score && scheme5Score > scheme7Score) {
        fullScore += scheme5Score;
        topPlayersList.addAll(scheme5Field);
        schemeId = 5;
      } else if (scheme6Score > scheme7Score) {
        fullScore += scheme6Score;
        topPlayersList.addAll(scheme6Field);
        schemeId = 6;
      } else {
        // Scheme 7 is also the result when all seven scores are equal, for example when every
        // group is empty and each score stays at 0.0.
        fullScore += scheme7Score;
        topPlayersList.addAll(scheme7Field);
        schemeId = 7;
      }
      // Atualiza melhor seleção
      synchronized (mDataLock) {
        // Verifica se algum jogador foi selecionado
        if (!topPlayersList.isEmpty()) {
          // Written only when at least one player was picked; otherwise the previous results, or
          // null after resetManager, stay in place. Both fields are replaced within one hold of
          // the lock.
          mTopTeamScoreBean = new TopTeamScoreBean();
          mTopTeamScoreBean.setScore(fullScore);
          mTopTeamFieldBean = new TopTeamFieldBean();
          mTopTeamFieldBean.setSchemeId(schemeId);
          mTopTeamFieldBean.setPlayersList(topPlayersList);
        }
      }
      return null;
    }

    /** Informar o Listener sobre o resultado. */
    @Override
    protected void onPostExecute(final Void success) {
      // Runs on the main thread after doInBackground returns. The listener is called only when one
      // is registered and the task was not paused; otherwise the end is just logged.
      if (mListener != null && !mPaused) {
        mListener.onTopTeamInformationsFinished();
      } else {
        // Para de observar o resultado
        Log.i(LOG_TAG, "Task responsável por obter as informações da seleção finalizada. " +
            "mListener " + mListener + " | mPaused " + mPaused);
      }
    }
  }
}
