/*
 * Represents one entry in a node tree built on the BaseNode type of BaseRecyclerViewAdapterHelper,
 * carrying a fixed set of record values plus a title and a checked flag. Two constructors fill
 * different subsets of fields, one taking sixteen values and the other seven; every other field
 * keeps its Java default until a setter runs. getChildNode returns null, so the node reports no
 * children. The checked flag starts as true, and title is filled only by setTitle.
 */
package cn.privoria.parking.bean.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Overrides getChildNode to report no children; the rest of the class is its own fields and their
 * accessors.
 */
public class ItemNode extends BaseNode {

    /**
     * id, ccid and gsid are long while the other numeric fields are int, so values above
     * 2,147,483,647 fit only in those three.
     */
    private long id;
    /**
     * Object-typed fields hold whatever was assigned and need a cast or instanceof check when
     * read.
     */
    private Object userMemberId;
    private String hphm;
    private String ccbh;
    private String cwbh;
    private String ssqy;
    private String ssgs;
    private String ccmc;
    private String ddbh;
    private Object zfyy;
    private Object czr;
    private int rwsj;
    private String gsmc;
    private int ddzt;
    private int ddcjlx;
    private long ccid;
    private int cclx;
    private long gsid;
    private int qybh;
    private int cpys;
    private int zkje;
    private int yjje;
    private int lwsj;
    private int ysje;
    private int cjsj;
    private int sfqf;
    private int zfje;
    private int tcsc;
    private int qkje;
    private Object yzfje;
    private Object phone;
    private int ddje;
    private Object zysje;
    private Object qfbs;
    private Object ysfje;
    private Object zqkje;
    private Object hhphm;
    private Object ccpys;
    private String rzzt;
    private String ms;
    private Object payTime;

    /**
     * Set by neither constructor, so it stays null until setTitle is called.
     */
    private String title;

    /**
     * Initialized to true; field initializers run before either constructor body, so every new
     * node starts checked.
     */
    private boolean isChecked = true;

    /**
     * Takes sixteen values in an order that differs from the field declarations; neighbouring
     * parameters share types (hphm, ccmc and cwbh are all String; lwsj through ysje are all int),
     * so two of them passed in swapped order still compile and store the wrong values. Fields it
     * does not take, such as ccbh, ddzt or cpys, stay 0 or null.
     */
    public ItemNode(long id, long ccid, int rwsj, String ddbh, String hphm, String ccmc, String cwbh, int lwsj, int tcsc, int ddje, int zfje, int qkje, int ysje, long gsid, int cclx, String rzzt) {
        this.id = id;
        this.ccid = ccid;
        this.rwsj = rwsj;
        this.ddbh = ddbh;
        this.hphm = hphm;
        this.ccmc = ccmc;
        this.cwbh = cwbh;
        this.lwsj = lwsj;
        this.tcsc = tcsc;
        this.ddje = ddje;
        this.zfje = zfje;
        this.qkje = qkje;
        this.ysje = ysje;
        this.gsid = gsid;
        this.cclx = cclx;
        this.rzzt = rzzt;
    }

    /**
     * Seven-value form; ddbh comes before rwsj here but after it in the sixteen-value constructor.
     * Every field not listed, including ccid, gsid, cclx, tcsc, ddje, zfje and rzzt, keeps its
     * default of 0 or null, so a 0 read back from such a node may simply mean never set.
     */
    public ItemNode(long id, String hphm, String ccmc, String ddbh, int rwsj, int ysje, int qkje) {
        this.id = id;
        this.hphm = hphm;
        this.ccmc = ccmc;
        this.ddbh = ddbh;
        this.rwsj = rwsj;
        this.ysje = ysje;
        this.qkje = qkje;
    }

    /**
     * Returns true unless setChecked(false) has been called since construction.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only writes the flag; no other field is updated here.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getCcbh() {
        return ccbh;
    }

    public void setCcbh(String ccbh) {
        this.ccbh = ccbh;
    }

    public String getCwbh() {
        return cwbh;
    }

    public void setCwbh(String cwbh) {
        this.cwbh = cwbh;
    }

    public String getSsqy() {
        return ssqy;
    }

    public void setSsqy(String ssqy) {
        this.ssqy = ssqy;
    }

    public String getSsgs() {
        return ssgs;
    }

    public void setSsgs(String ssgs) {
        this.ssgs = ssgs;
    }

    public String getCcmc() {
        return ccmc;
    }

    public void setCcmc(String ccmc) {
        this.ccmc = ccmc;
    }

    public String getDdbh() {
        return ddbh;
    }

    public void setDdbh(String ddbh) {
        this.ddbh = ddbh;
    }

    public Object getZfyy() {
        return zfyy;
    }

    public void setZfyy(Object zfyy) {
        this.zfyy = zfyy;
    }

    public Object getCzr() {
        return czr;
    }

    public void setCzr(Object czr) {
        this.czr = czr;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public int getDdzt() {
        return ddzt;
    }

    public void setDdzt(int ddzt) {
        this.ddzt = ddzt;
    }

    public int getDdcjlx() {
        return ddcjlx;
    }

    public void setDdcjlx(int ddcjlx) {
        this.ddcjlx = ddcjlx;
    }

    public long getCcid() {
        return ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public int getCclx() {
        return cclx;
    }

    public void setCclx(int cclx) {
        this.cclx = cclx;
    }

    public long getGsid() {
        return gsid;
    }

    public void setGsid(long gsid) {
        this.gsid = gsid;
    }

    public int getQybh() {
        return qybh;
    }

    public void setQybh(int qybh) {
        this.qybh = qybh;
    }

    public int getCpys() {
        return cpys;
    }

    public void setCpys(int cpys) {
        this.cpys = cpys;
    }

    public int getRwsj() {
        return rwsj;
    }

    public void setRwsj(int rwsj) {
        this.rwsj = rwsj;
    }

    public int getLwsj() {
        return lwsj;
    }

    public void setLwsj(int lwsj) {
        this.lwsj = lwsj;
    }

    public int getCjsj() {
        return cjsj;
    }

    public void setCjsj(int cjsj) {
        this.cjsj = cjsj;
    }

    public int getTcsc() {
        return tcsc;
    }

    public void setTcsc(int tcsc) {
        this.tcsc = tcsc;
    }

    public int getDdje() {
        return ddje;
    }

    public void setDdje(int ddje) {
        this.ddje = ddje;
    }

    public int getZkje() {
        return zkje;
    }

    public void setZkje(int zkje) {
        this.zkje = zkje;
    }

    public int getYjje() {
        return yjje;
    }

    public void setYjje(int yjje) {
        this.yjje = yjje;
    }

    public int getYsje() {
        return ysje;
    }

    public void setYsje(int ysje) {
        this.ysje = ysje;
    }

    public int getZfje() {
        return zfje;
    }

    public void setZfje(int zfje) {
        this.zfje = zfje;
    }

    public int getQkje() {
        return qkje;
    }

    public void setQkje(int qkje) {
        this.qkje = qkje;
    }

    public int getSfqf() {
        return sfqf;
    }

    public void setSfqf(int sfqf) {
        this.sfqf = sfqf;
    }

    public Object getYzfje() {
        return yzfje;
    }

    public void setYzfje(Object yzfje) {
        this.yzfje = yzfje;
    }

    public Object getYsfje() {
        return ysfje;
    }

    public void setYsfje(Object ysfje) {
        this.ysfje = ysfje;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public Object getZysje() {
        return zysje;
    }

    public void setZysje(Object zysje) {
        this.zysje = zysje;
    }

    public Object getZqkje() {
        return zqkje;
    }

    public void setZqkje(Object zqkje) {
        this.zqkje = zqkje;
    }

    public Object getHhphm() {
        return hhphm;
    }

    public void setHhphm(Object hhphm) {
        this.hhphm = hhphm;
    }

    public Object getCcpys() {
        return ccpys;
    }

    public void setCcpys(Object ccpys) {
        this.ccpys = ccpys;
    }

    public String getRzzt() {
        return rzzt;
    }

    public void setRzzt(String rzzt) {
        this.rzzt = rzzt;
    }

    public Object getUserMemberId() {
        return userMemberId;
    }

    public void setUserMemberId(Object userMemberId) {
        this.userMemberId = userMemberId;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public Object getQfbs() {
        return qfbs;
    }

    public void setQfbs(Object qfbs) {
        this.qfbs = qfbs;
    }

    public Object getPayTime() {
        return payTime;
    }

    public void setPayTime(Object payTime) {
        this.payTime = payTime;
    }

    /**
     * Returning null rather than an empty list means this node has no child list at all, so it can
     * only be a leaf; code that iterates the result must check for null first.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
