/*
 * Mutable record mixing String, int, long and Double fields, each set and read on its own through
 * plain accessors with no validation, plus a toString that lists most fields on one line. Nothing
 * ties related fields together, so callers must keep them consistent themselves.
 */
package cn.privoria.parking.bean;

public class CarStopingBean {

    @Override
    public String toString() {
        // Builds the text from eleven fields in a fixed order; tcText and qkje are left out, so
        // two beans differing only in those print the same. A null String field prints as null
        // inside the quotes, e.g. ccmc='null'.
        return "CarStopingBean{" +
                "ccmc='" + ccmc + '\'' +
                ", cwbh='" + cwbh + '\'' +
                ", hphm='" + hphm + '\'' +
                ", tcsc='" + tcsc + '\'' +
                ", ysje='" + ysje + '\'' +
                ", zfje='" + zfje + '\'' +
                ", cclx='" + cclx + '\'' +
                ", id=" + id +
                ", rwsj=" + rwsj +
                ", rwsjStr='" + rwsjStr + '\'' +
                ", rzzt=" + rzzt +
                '}';
    }

    private String cclx;
    private int rwsj;

    private String tcText;

    public String getTcText() {
        return tcText;
    }

    public void setTcText(String tcText) {
        this.tcText = tcText;
    }

    /**
     * qkje is a boxed Double, so this returns null until set, and unboxing that result into a
     * double throws NullPointerException.
     */
    public Double getQkje() {
        return qkje;
    }

    public void setQkje(Double qkje) {
        this.qkje = qkje;
    }

    private Double qkje;


    public int getRzzt() {
        return rzzt;
    }

    public void setRzzt(int rzzt) {
        this.rzzt = rzzt;
    }

    public String getRwsjStr() {
        return rwsjStr;
    }

    public void setRwsjStr(String rwsjStr) {
        this.rwsjStr = rwsjStr;
    }

    private int rzzt;
    /**
     * rwsj and rwsjStr are stored separately; setting one never updates the other.
     */
    private String rwsjStr;

    public String getCclx() {
        return cclx;
    }

    public void setCclx(String cclx) {
        this.cclx = cclx;
    }

    public int getRwsj() {
        return rwsj;
    }

    public void setRwsj(int rwsj) {
        this.rwsj = rwsj;
    }

    private long id;
    private String ccmc;
    private String cwbh;
    private String hphm;
    private String tcsc;
    private String ysje;
    private String zfje;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getZfje() {
        return zfje;
    }

    public void setZfje(String zfje) {
        this.zfje = zfje;
    }

    public String getCcmc() {
        return ccmc;
    }

    public void setCcmc(String ccmc) {
        this.ccmc = ccmc;
    }

    public String getCwbh() {
        return cwbh;
    }

    public void setCwbh(String cwbh) {
        this.cwbh = cwbh;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getTcsc() {
        return tcsc;
    }

    public void setTcsc(String tcsc) {
        this.tcsc = tcsc;
    }

    public String getYsje() {
        return ysje;
    }

    public void setYsje(String ysje) {
        this.ysje = ysje;
    }
}
