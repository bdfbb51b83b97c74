/*
 * Stores one player's scout counts as a Room row in the "scout" table, keyed by the player id, and
 * rebuilds a ScoutBean from it with toScoutBean. The ScoutBean.toScoutRoomBean method fills it,
 * and this class copies the same 21 counters back, so the round trip keeps each value. Every
 * counter is a primitive int, so its column never holds null and an unset counter reads 0.
 */
package br.com.jalmerix.cartoleiro.model.bean.player;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the Room table "scout": the scout counts of one player, keyed by the player id. The
 * "fd" column is held by the field fd, reached through getFD/setFD.
 */
@Entity(tableName = "scout")
public class ScoutRoomBean {

    /**
     * Same value as the uid of the matching PlayerRoomBean row; writing a second scout with that
     * uid targets the same key.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    private int uid;

    /**
     * Room uses the ColumnInfo name, so these upper-case field names never reach the schema.
     */
    @ColumnInfo(name = "sg")
    private int SG;

    @ColumnInfo(name = "dp")
    private int DP;

    @ColumnInfo(name = "de")
    private int DE;

    @ColumnInfo(name = "ds")
    private int DS;

    @ColumnInfo(name = "gc")
    private int GC;

    @ColumnInfo(name = "cv")
    private int CV;

    @ColumnInfo(name = "ca")
    private int CA;

    @ColumnInfo(name = "gs")
    private int GS;

    @ColumnInfo(name = "fc")
    private int FC;

    @ColumnInfo(name = "g")
    private int G;

    @ColumnInfo(name = "a")
    private int A;

    @ColumnInfo(name = "ft")
    private int FT;

    @ColumnInfo(name = "fd")
    private int fd;

    @ColumnInfo(name = "ff")
    private int FF;

    @ColumnInfo(name = "fs")
    private int FS;

    @ColumnInfo(name = "pp")
    private int PP;

    @ColumnInfo(name = "i")
    private int I;

    @ColumnInfo(name = "pi")
    private int PI;

    @ColumnInfo(name = "pc")
    private int PC;

    @ColumnInfo(name = "ps")
    private int PS;

    @ColumnInfo(name = "dd")
    private int DD;

    /**
     * Room reads and writes the private fields through these accessor pairs.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSG() {
        return SG;
    }

    public void setSG(int sg) {
        this.SG = sg;
    }

    public int getDP() {
        return DP;
    }

    public void setDP(int dp) {
        this.DP = dp;
    }

    public int getDE() {
        return DE;
    }

    public void setDE(int de) {
        this.DE = de;
    }

    public int getDS() {
        return DS;
    }

    public void setDS(int ds) {
        this.DS = ds;
    }

    public int getGC() {
        return GC;
    }

    public void setGC(int gc) {
        this.GC = gc;
    }

    public int getCV() {
        return CV;
    }

    public void setCV(int cv) {
        this.CV = cv;
    }

    public int getCA() {
        return CA;
    }

    public void setCA(int ca) {
        this.CA = ca;
    }

    public int getGS() {
        return GS;
    }

    public void setGS(int gs) {
        this.GS = gs;
    }

    public int getFC() {
        return FC;
    }

    public void setFC(int fc) {
        this.FC = fc;
    }

    public int getG() {
        return G;
    }

    public void setG(int g) {
        this.G = g;
    }

    public int getA() {
        return A;
    }

    public void setA(int a) {
        this.A = a;
    }

    public int getFT() {
        return FT;
    }

    public void setFT(int ft) {
        this.FT = ft;
    }

    public int getFD() {
        return fd;
    }

    public void setFD(int fd) {
        this.fd = fd;
    }

    public int getFF() {
        return FF;
    }

    public void setFF(int ff) {
        this.FF = ff;
    }

    public int getFS() {
        return FS;
    }

    public void setFS(int fs) {
        this.FS = fs;
    }

    public int getPP() {
        return PP;
    }

    public void setPP(int pp) {
        this.PP = pp;
    }

    public int getI() {
        return I;
    }

    public void setI(int value) {
        this.I = value;
    }

    public int getPI() {
        return PI;
    }

    public void setPI(int pi) {
        this.PI = pi;
    }

    public int getPC() {
        return PC;
    }

    public void setPC(int pc) {
        this.PC = pc;
    }

    public int getPS() {
        return PS;
    }

    public void setPS(int ps) {
        this.PS = ps;
    }

    public int getDD() {
        return DD;
    }

    public void setDD(int dd) {
        this.DD = dd;
    }

    /**
     * Rebuilds the scout stored in this row.
     */
    @NonNull
    public ScoutBean toScoutBean() {
        // The uid is not carried over, because ScoutBean has no id field; the caller keeps the
        // link to the player.
        ScoutBean scoutBean = new ScoutBean();

        // Copies the counters in the same order as ScoutBean.toScoutRoomBean, so all 21 values
        // survive a save and reload.
        scoutBean.setSG(SG);
        scoutBean.setDP(DP);
        scoutBean.setDE(DE);
        scoutBean.setDS(DS);
        scoutBean.setGC(GC);
        scoutBean.setCV(CV);
        scoutBean.setCA(CA);
        scoutBean.setGS(GS);
        scoutBean.setFC(FC);
        scoutBean.setG(G);
        scoutBean.setA(A);
        scoutBean.setFT(FT);
        scoutBean.setFD(fd);
        scoutBean.setFF(FF);
        scoutBean.setFS(FS);
        scoutBean.setPP(PP);
        scoutBean.setI(I);
        scoutBean.setPI(PI);
        scoutBean.setPC(PC);
        scoutBean.setPS(PS);
        scoutBean.setDD(DD);

        return scoutBean;
    }
}
