package br.com.jalmerix.cartoleiro.model.bean.subs;

import com.google.gson.annotations.SerializedName;

/**
 * One substitution of a team in the round: the player who came in and the one who left.
 */
public class SubsTeamBean {

    @SerializedName("entrou")
    private SubsPlayer mEnterPlayer;

    @SerializedName("saiu")
    private SubsPlayer mExitPlayer;

    public SubsPlayer getEnterPlayer() {
        return mEnterPlayer;
    }

    public SubsPlayer getExitPlayer() {
        return mExitPlayer;
    }

    /**
     * Player of a substitution; only the id is used.
     */
    public static class SubsPlayer {

        @SerializedName("atleta_id")
        private int mId;

        public int getId() {
            return mId;
        }
    }
}
