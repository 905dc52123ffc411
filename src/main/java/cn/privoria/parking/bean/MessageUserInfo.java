/*
 * Holds one flat record of thirteen fields, each with a getter and setter. Nothing is computed,
 * validated or copied, so each getter returns exactly what the matching setter last stored, or
 * null, 0 or 0L if it was never set.
 */
package cn.privoria.parking.bean;

public class MessageUserInfo {

    /**
     * sjh, appKey, masterSecret, ccmc and xxsl are typed Object, so they accept any value. Callers
     * must check its class before using it as a string or number.
     */
    private Object sjh;
    private Object appKey;
    private Object masterSecret;
    private Object ccmc;
    /**
     * ccid and yhid are long, while tcjlid, tssj and xxlx are int. Copying yhid or ccid into one
     * of the int fields needs an explicit narrowing cast.
     */
    private long ccid;
    private String tpdz;
    private String xxbt;
    private String xxnr;
    private int tcjlid;
    private int tssj;
    private int xxlx;
    private long yhid;
    private Object xxsl;

    public Object getSjh() {
        return sjh;
    }

    public void setSjh(Object sjh) {
        this.sjh = sjh;
    }

    public Object getAppKey() {
        return appKey;
    }

    public void setAppKey(Object appKey) {
        this.appKey = appKey;
    }

    public Object getMasterSecret() {
        return masterSecret;
    }

    public void setMasterSecret(Object masterSecret) {
        this.masterSecret = masterSecret;
    }

    public Object getCcmc() {
        return ccmc;
    }

    public void setCcmc(Object ccmc) {
        this.ccmc = ccmc;
    }

    public long getCcid() {
        return ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public String getTpdz() {
        return tpdz;
    }

    public void setTpdz(String tpdz) {
        this.tpdz = tpdz;
    }

    public String getXxbt() {
        return xxbt;
    }

    public void setXxbt(String xxbt) {
        this.xxbt = xxbt;
    }

    public String getXxnr() {
        return xxnr;
    }

    public void setXxnr(String xxnr) {
        this.xxnr = xxnr;
    }

    public int getXxlx() {
        return xxlx;
    }

    public void setXxlx(int xxlx) {
        this.xxlx = xxlx;
    }

    public long getYhid() {
        return yhid;
    }

    public void setYhid(long yhid) {
        this.yhid = yhid;
    }

    public int getTcjlid() {
        return tcjlid;
    }

    public void setTcjlid(int tcjlid) {
        this.tcjlid = tcjlid;
    }

    public int getTssj() {
        return tssj;
    }

    public void setTssj(int tssj) {
        this.tssj = tssj;
    }

    public Object getXxsl() {
        return xxsl;
    }

    public void setXxsl(Object xxsl) {
        this.xxsl = xxsl;
    }
}
