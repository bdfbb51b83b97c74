/*
 * Holds one player of a stored team as a Room row in the "player" table and turns it back into a
 * TeamPlayerBean with toTeamPlayerBean. Each field maps to one column through its ColumnInfo name,
 * so the Java names can change without touching the schema. Only the scout is kept in the separate
 * ScoutRoomBean row, which shares the same uid. The Double columns can hold null, while the int
 * columns always hold a number.
 */
package br.com.jalmerix.cartoleiro.model.bean.player;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;

/**
 * Row of the Room table "player": a flat copy of a player of a stored team, keyed by the player
 * id. Scores and prices are nullable.
 */
@Entity(tableName = "player")
public class PlayerRoomBean {

    /**
     * One row per player id; the same value is used as the uid of the player's ScoutRoomBean row,
     * which ties the two tables together.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    private int uid;

    @ColumnInfo(name = "nome")
    private String name;

    @ColumnInfo(name = "apelido")
    private String nickname;

    @ColumnInfo(name = "foto")
    private String photoUrl;

    @ColumnInfo(name = "clube_id")
    private int teamId;

    @ColumnInfo(name = "posicao_id")
    private int positionId;

    @ColumnInfo(name = "status_id")
    private int statusId;

    /**
     * Copied unchanged into the TeamPlayerBean, so a null here stays null there.
     */
    @ColumnInfo(name = "pontuacao")
    private Double roundScore;

    @ColumnInfo(name = "pontos_num")
    private Double score;

    /**
     * A null stored here comes back as 0.0 from toTeamPlayerBean rather than as null.
     */
    @ColumnInfo(name = "media_num")
    private Double averageScore;

    @ColumnInfo(name = "preco_num")
    private Double price;

    @ColumnInfo(name = "variacao_num")
    private Double priceChange;

    /**
     * Primitive, so the column can't be null and an unset value reads as 0.
     */
    @ColumnInfo(name = "jogos_num")
    private int games;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Double getRoundScore() {
        return roundScore;
    }

    public void setRoundScore(Double roundScore) {
        this.roundScore = roundScore;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Double averageScore) {
        this.averageScore = averageScore;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(Double priceChange) {
        this.priceChange = priceChange;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    /**
     * Rebuilds the team player stored in this row. The scout is stored apart (ScoutRoomBean) and
     * is not set here. A missing average or price change becomes 0.
     */
    @NonNull
    public TeamPlayerBean toTeamPlayerBean() {
        TeamPlayerBean teamPlayerBean = new TeamPlayerBean();

        // The row key becomes the player id of the rebuilt bean.
        teamPlayerBean.setId(uid);
        teamPlayerBean.setName(name);
        teamPlayerBean.setNickname(nickname);
        teamPlayerBean.setPhotoUrl(photoUrl);
        teamPlayerBean.setTeamId(teamId);
        teamPlayerBean.setPositionId(positionId);
        teamPlayerBean.setStatusId(statusId);
        teamPlayerBean.setRoundScore(roundScore);
        teamPlayerBean.setScore(score);
        // The conditional has type double and unboxes averageScore, so the null check must come
        // first; a row saved with no average yields 0.0.
        teamPlayerBean.setAverageScore(averageScore != null ? averageScore : 0.0);
        // Unlike the average and the change, the price is passed on as is and may be null.
        teamPlayerBean.setPrice(price);
        // Same rule as the average: a null change becomes 0.0, so a row with no change shows 0.0.
        teamPlayerBean.setPriceChange(priceChange != null ? priceChange : 0.0);
        teamPlayerBean.setGames(games);

        return teamPlayerBean;
    }
}
