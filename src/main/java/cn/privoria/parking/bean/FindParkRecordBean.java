/*
 * Holds a response with an int code, a message string and a list of nested ResultBean records.
 * Every member is a plain field with a getter and setter, and no method validates, copies or
 * converts anything. A caller fills it through the setters or reads it back through the getters in
 * any order. The outer bean and each ResultBean share state only through the list reference stored
 * in result. Each ResultBean also carries a boolean checked flag that starts true and sits beside
 * the record's other fields.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class FindParkRecordBean {

    /**
     * Left at 0 when never set, so a caller cannot tell an explicit 0 from a missing value by
     * reading getCode alone.
     */
    private int code;
    private String message;
    /**
     * Null until setResult is called. An empty list and a null list are different states, and
     * getResult hands back whichever was stored, so readers must null-check before iterating.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the returned reference
     * changes this bean's contents.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list show
     * through getResult. Passing null clears the result.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested type, so instances need no outer FindParkRecordBean and can be created and
     * kept on their own. The outer bean refers to them only through its result list.
     */
    public static class ResultBean {

        private String title;
        /**
         * id, ccid and gsid are 64-bit long. The other numeric fields are 32-bit int and read 0
         * until set.
         */
        private long id;
        private String hphm;
        private String ccbh;
        private String cwbh;
        private String ssqy;
        private String ssgs;
        private String ccmc;
        private String ddbh;
        /**
         * Fields typed Object, such as this one, accept a value of any class. Reading them needs
         * an instanceof check or cast by the caller, and they stay null until set.
         */
        private Object zfyy;
        private Object czr;
        private String ms;
        private int ddzt;
        private int ddcjlx;
        private long ccid;
        private int cclx;
        private long gsid;
        private int qybh;
        private int cpys;
        private int rwsj;
        private int lwsj;
        private int cjsj;
        private int tcsc;
        private int ddje;
        private int zkje;
        private int yjje;
        private int ysje;
        private int zfje;
        private int qkje;
        private int sfqf;
        /**
         * yzfje, ysfje, zysje and zqkje are Object, while neighbouring fields such as zfje and
         * qkje are int. The two groups cannot be combined arithmetically without converting the
         * Object values first.
         */
        private Object yzfje;
        private Object ysfje;
        private Object phone;
        private Object zysje;
        private Object zqkje;
        private Object hhphm;
        private Object ccpys;
        private int rzzt;
        private Object userMemberId;
        private Object gsmc;
        private Object qfbs;
        private Object payTime;

        /**
         * Starts true for every new ResultBean, so a record counts as checked until
         * setChecked(false) is called. No other field here has a non-zero, non-null default.
         */
        private boolean isChecked = true;

        /**
         * The getter and setter follow the boolean bean pattern isChecked/setChecked, which makes
         * the bean property name checked rather than isChecked.
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Overwrites the flag outright; there is no toggle, so flipping it needs
         * setChecked(!isChecked()).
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

        public int getRzzt() {
            return rzzt;
        }

        public void setRzzt(int rzzt) {
            this.rzzt = rzzt;
        }

        public Object getUserMemberId() {
            return userMemberId;
        }

        public void setUserMemberId(Object userMemberId) {
            this.userMemberId = userMemberId;
        }

        public Object getGsmc() {
            return gsmc;
        }

        public void setGsmc(Object gsmc) {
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
    }
}
