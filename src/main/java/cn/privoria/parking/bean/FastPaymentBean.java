/*
 * Response envelope holding an int code, a String message and a list of ResultBean groups, each
 * group carrying gsmc and its own list of OrderListBean records. All three levels implement
 * Serializable, so a whole response graph can be written with Java serialization as long as the
 * list implementations and the Object-typed fields hold serializable values. Every property is a
 * plain field with a getter and setter that store and return values as given, with no validation
 * and no defensive copies.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared at any level, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it, and bytes written before such a change no
 * longer deserialize.
 */
public class FastPaymentBean implements Serializable {

    /**
     * code and message default to 0 and null, and nothing here checks code before result is read.
     */
    private int code;
    private String message;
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
     * Returns the stored list itself, not a copy, so changes made by the caller show in this bean;
     * it is null until setResult is called.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so instances need no enclosing FastPaymentBean and can be created and
     * serialized on their own.
     */
    public static class ResultBean implements Serializable {

        private String gsmc;
        private List<OrderListBean> orderList;

        public String getGsmc() {
            return gsmc;
        }

        public void setGsmc(String gsmc) {
            this.gsmc = gsmc;
        }

        /**
         * Like getResult, returns the live list or null if never set; an empty list and an absent
         * one are distinct states callers must both handle.
         */
        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Flat record whose primitive fields default to 0 and Object fields to null, so in the int
         * and long fields an unset value cannot be told apart from a real zero, while the Object
         * ones show absence as null.
         */
        public static class OrderListBean implements Serializable {

            private long id;
            private String hphm;
            private String ddbh;
            private String cwbh;
            /**
             * cclx is int here, unlike the String cclx of CarStopingBean, so the two do not
             * compare directly.
             */
            private int cclx;
            private long ccid;
            private String ccbh;
            private String title;
            /**
             * czr and the other Object-typed fields accept any value; serializing the enclosing
             * bean fails with NotSerializableException if one of them holds a non-serializable
             * object.
             */
            private Object czr;
            private String ms;
            private int ddzt;
            private int ddcjlx;
            private int ddje;
            /**
             * gsid, like id and ccid, is a long, while the neighbouring numeric fields are int;
             * values above 2147483647 only fit in the long ones.
             */
            private long gsid;
            private int qybh;
            private String ssqy;
            private String ssgs;
            private int cpys;
            /**
             * rwsj, lwsj and cjsj are int, matching the int rwsj of CarBean and CarStopingBean, so
             * copying between them needs no conversion.
             */
            private int rwsj;
            private int lwsj;
            private int cjsj;
            private int tcsc;
            private String ccmc;
            private Object userMemberId;
            /**
             * gsmc appears both here and on the enclosing ResultBean; the two are separate fields
             * and nothing keeps them equal.
             */
            private String gsmc;
            /**
             * qkje is a primitive int here but a boxed Double in CarStopingBean; unboxing a null
             * Double into it throws NullPointerException, and a Double with a fraction must be
             * cast or rounded first.
             */
            private int qkje;
            private Object zfyy;
            private int zkje;
            private int yjje;
            /**
             * ysje and zfje are int here but String in CarStopingBean, so moving a value between
             * the two needs an explicit conversion, e.g. String.valueOf(ysje), or Integer.parseInt
             * with handling for NumberFormatException.
             */
            private int ysje;
            private int zfje;
            private int sfqf;
            private Object yzfje;
            private Object ysfje;
            private Object phone;
            private Object zysje;
            private Object zqkje;
            private Object hhphm;
            private Object ccpys;
            /**
             * rzzt is a String here while CarBean and CarStopingBean store rzzt as int; comparing
             * across them needs parsing, and a null here has no int equivalent.
             */
            private String rzzt;
            private Object qfbs;
            private Object payTime;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getHphm() {
                return hphm;
            }

            public void setHphm(String hphm) {
                this.hphm = hphm;
            }

            public String getDdbh() {
                return ddbh;
            }

            public void setDdbh(String ddbh) {
                this.ddbh = ddbh;
            }

            public String getCwbh() {
                return cwbh;
            }

            public void setCwbh(String cwbh) {
                this.cwbh = cwbh;
            }

            public int getCclx() {
                return cclx;
            }

            public void setCclx(int cclx) {
                this.cclx = cclx;
            }

            public long getCcid() {
                return ccid;
            }

            public void setCcid(long ccid) {
                this.ccid = ccid;
            }

            public String getCcbh() {
                return ccbh;
            }

            public void setCcbh(String ccbh) {
                this.ccbh = ccbh;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public int getDdje() {
                return ddje;
            }

            public void setDdje(int ddje) {
                this.ddje = ddje;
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

            public String getCcmc() {
                return ccmc;
            }

            public void setCcmc(String ccmc) {
                this.ccmc = ccmc;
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

            public int getQkje() {
                return qkje;
            }

            public void setQkje(int qkje) {
                this.qkje = qkje;
            }

            public Object getZfyy() {
                return zfyy;
            }

            public void setZfyy(Object zfyy) {
                this.zfyy = zfyy;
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

            public Object getQfbs() {
                return qfbs;
            }

            public void setQfbs(Object qfbs) {
                this.qfbs = qfbs;
            }

            /**
             * payTime is typed Object, so readers must check its runtime type before casting, or a
             * ClassCastException follows.
             */
            public Object getPayTime() {
                return payTime;
            }

            public void setPayTime(Object payTime) {
                this.payTime = payTime;
            }
        }
    }
}
