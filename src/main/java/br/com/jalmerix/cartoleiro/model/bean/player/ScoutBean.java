/*
 * Holds a player's scout counts under two mappings: Gson fills it from the upper-case JSON keys,
 * and ORMLite annotations map the same fields to lower-case columns of a "scout" table.
 * toScoutRoomBean copies every counter into a Room row keyed by a player id, and
 * ScoutRoomBean.toScoutBean copies them back. Every counter is a primitive int, so a key absent
 * from the JSON leaves 0 rather than null. The field-by-field copies in the two classes must list
 * the same counters for a round trip to keep them all.
 */
package br.com.jalmerix.cartoleiro.model.bean.player;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The "scout" object of a player: how many times each scored action happened. A missing key
 * counts 0.
 */
@DatabaseTable(tableName = "scout")
public class ScoutBean implements Serializable {

    /**
     * Pinned so that serialized instances still load after compatible changes to the fields, since
     * no value is computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each counter has a JSON key (upper case) and a column name (lower case); both must change
     * together with the matching ScoutRoomBean column.
     */
    @DatabaseField(columnName = "sg")
    @SerializedName("SG")
    private int mSG;

    @DatabaseField(columnName = "dp")
    @SerializedName("DP")
    private int mDP;

    @DatabaseField(columnName = "de")
    @SerializedName("DE")
    private int mDE;

    @DatabaseField(columnName = "ds")
    @SerializedName("DS")
    private int mDS;

    @DatabaseField(columnName = "gc")
    @SerializedName("GC")
    private int mGC;

    @DatabaseField(columnName = "cv")
    @SerializedName("CV")
    private int mCV;

    @DatabaseField(columnName = "ca")
    @SerializedName("CA")
    private int mCA;

    @DatabaseField(columnName = "gs")
    @SerializedName("GS")
    private int mGS;

    @DatabaseField(columnName = "fc")
    @SerializedName("FC")
    private int mFC;

    @DatabaseField(columnName = "g")
    @SerializedName("G")
    private int mG;

    @DatabaseField(columnName = "a")
    @SerializedName("A")
    private int mA;

    @DatabaseField(columnName = "ft")
    @SerializedName("FT")
    private int mFT;

    @DatabaseField(columnName = "fd")
    @SerializedName("FD")
    private int mFD;

    @DatabaseField(columnName = "ff")
    @SerializedName("FF")
    private int mFF;

    @DatabaseField(columnName = "fs")
    @SerializedName("FS")
    private int mFS;

    @DatabaseField(columnName = "pp")
    @SerializedName("PP")
    private int mPP;

    @DatabaseField(columnName = "i")
    @SerializedName("I")
    private int mI;

    @DatabaseField(columnName = "pi")
    @SerializedName("PI")
    private int mPI;

    @DatabaseField(columnName = "pc")
    @SerializedName("PC")
    private int mPC;

    @DatabaseField(columnName = "ps")
    @SerializedName("PS")
    private int mPS;

    @DatabaseField(columnName = "dd")
    @SerializedName("DD")
    private int mDD;

    /**
     * ORMLite also builds rows through a no-argument constructor, so this one must stay even if
     * others are added.
     */
    public ScoutBean() {
        // Required by Gson.
    }

    public int getSG() {
        return mSG;
    }

    public void setSG(int value) {
        mSG = value;
    }

    public int getDP() {
        return mDP;
    }

    public void setDP(int value) {
        mDP = value;
    }

    public int getDE() {
        return mDE;
    }

    public void setDE(int value) {
        mDE = value;
    }

    public int getDS() {
        return mDS;
    }

    public void setDS(int value) {
        mDS = value;
    }

    public int getGC() {
        return mGC;
    }

    public void setGC(int value) {
        mGC = value;
    }

    public int getCV() {
        return mCV;
    }

    public void setCV(int value) {
        mCV = value;
    }

    public int getCA() {
        return mCA;
    }

    public void setCA(int value) {
        mCA = value;
    }

    public int getGS() {
        return mGS;
    }

    public void setGS(int value) {
        mGS = value;
    }

    public int getFC() {
        return mFC;
    }

    public void setFC(int value) {
        mFC = value;
    }

    public int getG() {
        return mG;
    }

    public void setG(int value) {
        mG = value;
    }

    public int getA() {
        return mA;
    }

    public void setA(int value) {
        mA = value;
    }

    public int getFT() {
        return mFT;
    }

    public void setFT(int value) {
        mFT = value;
    }

    public int getFD() {
        return mFD;
    }

    public void setFD(int value) {
        mFD = value;
    }

    public int getFF() {
        return mFF;
    }

    public void setFF(int value) {
        mFF = value;
    }

    public int getFS() {
        return mFS;
    }

    public void setFS(int value) {
        mFS = value;
    }

    public int getPP() {
        return mPP;
    }

    public void setPP(int value) {
        mPP = value;
    }

    public int getI() {
        return mI;
    }

    public void setI(int value) {
        mI = value;
    }

    public void setPI(int value) {
        mPI = value;
    }

    public int getPC() {
        return mPC;
    }

    public void setPC(int value) {
        mPC = value;
    }

    public int getPS() {
        return mPS;
    }

    public void setPS(int value) {
        mPS = value;
    }

    public void setDD(int value) {
        mDD = value;
    }

    /**
     * Copy of this scout as the Room row of the player with id playerId.
     */
    public ScoutRoomBean toScoutRoomBean(int playerId) {
        // Builds a fresh row on each call, so later changes to this bean don't reach rows already
        // made.
        ScoutRoomBean scoutRoomBean = new ScoutRoomBean();

        // The player id isn't a field of this bean, so the caller supplies it; using it as the key
        // gives one scout row per player.
        scoutRoomBean.setUid(playerId);
        // All 21 counters are copied; a new counter has to be added here, in ScoutRoomBean and in
        // its toScoutBean.
        scoutRoomBean.setSG(mSG);
        scoutRoomBean.setDP(mDP);
        scoutRoomBean.setDE(mDE);
        scoutRoomBean.setDS(mDS);
        scoutRoomBean.setGC(mGC);
        scoutRoomBean.setCV(mCV);
        scoutRoomBean.setCA(mCA);
        scoutRoomBean.setGS(mGS);
        scoutRoomBean.setFC(mFC);
        scoutRoomBean.setG(mG);
        scoutRoomBean.setA(mA);
        scoutRoomBean.setFT(mFT);
        scoutRoomBean.setFD(mFD);
        scoutRoomBean.setFF(mFF);
        scoutRoomBean.setFS(mFS);
        scoutRoomBean.setPP(mPP);
        scoutRoomBean.setI(mI);
        scoutRoomBean.setPI(mPI);
        scoutRoomBean.setPC(mPC);
        scoutRoomBean.setPS(mPS);
        scoutRoomBean.setDD(mDD);

        return scoutRoomBean;
    }
}
