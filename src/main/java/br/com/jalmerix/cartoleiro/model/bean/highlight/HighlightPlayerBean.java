package br.com.jalmerix.cartoleiro.model.bean.highlight;

import com.google.gson.annotations.SerializedName;

/**
 * The "Atleta" object of one item of the round highlights answer (mercado/destaques): the player
 * picked by the teams. The photo URL keeps the API's "FORMATO" size token, which the view replaces.
 */
public class HighlightPlayerBean {

    @SerializedName("atleta_id")
    private int mId;

    @SerializedName("nome")
    private String mName;

    @SerializedName("apelido")
    private String mNickname;

    @SerializedName("foto")
    private String mPhotoUrl;

    @SerializedName("posicao_abreviacao")
    private String mPositionAbbreviation;

    @SerializedName("clube_id")
    private int mClubId;

    /**
     * Null when the answer has no price.
     */
    @SerializedName("preco_editorial")
    private Double mPrice;

    public HighlightPlayerBean() {
        // Required by Gson.
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public String getPositionAbbreviation() {
        return mPositionAbbreviation;
    }

    public void setPositionAbbreviation(String positionAbbreviation) {
        mPositionAbbreviation = positionAbbreviation;
    }

    public int getClubId() {
        return mClubId;
    }

    public void setClubId(int clubId) {
        mClubId = clubId;
    }

    public Double getPrice() {
        return mPrice;
    }

    public void setPrice(Double price) {
        mPrice = price;
    }
}
