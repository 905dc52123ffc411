/*
 * Holds a response whose result is a list of ResultBean records, alongside an int code and a
 * message. Each ResultBean is a flat set of values reached only through getters and setters. These
 * store and return fields unchanged, with no validation and no derived values.
 */
package cn.privoria.parking.bean;

import java.util.List;

/**
 * getResult returns the exact list reference given to setResult, or null if none was set. An empty
 * list and a missing list are therefore separate cases for a reader.
 */
public class RechargeRecordListBean {

    /**
     * Stays 0 when never set, so a zero code and an absent code look the same.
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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Every numeric field is a primitive, so an absent value reads as 0 and cannot be told from a
     * real zero. Only the String fields (zfjlid, jyglf1, jyglf2, fbsj, hphm, couponName) and the
     * Object field yhqbm can be null.
     */
    public static class ResultBean {

        private long id;
        private int dataSource;
        private int zflx;
        private int ztlx;
        private int zfzt;
        /**
         * jlid is a long while zfjlid is a String. They are set and read independently, and
         * nothing here keeps them consistent with each other.
         */
        private long jlid;
        private String zfjlid;
        private String jyglf1;
        private String jyglf2;
        private int zfje;
        private int sjzfje;
        private int yhje;
        private int sfyh;
        private int sxf;
        private int zffs;
        private int zfqd;
        /**
         * zfsj here and cjsj below are int while fbsj is a String, so these values are held in
         * different forms and cannot be swapped without a conversion.
         */
        private int zfsj;
        private int cjlx;
        private long cjid;
        private int cjsj;
        /**
         * A long here but an Object in PayCouponModel.ResultBean, so a value copied between the
         * two beans needs an explicit conversion.
         */
        private long gsid;
        private String fbsj;
        private int qqlx;
        private String hphm;
        private int cpys;
        /**
         * Typed Object, so any value is accepted and its runtime type must be checked before
         * casting. By contrast, yhqje is an int that reads 0 when unset.
         */
        private Object yhqbm;
        private int yhqje;
        private String couponName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getDataSource() {
            return dataSource;
        }

        public void setDataSource(int dataSource) {
            this.dataSource = dataSource;
        }

        public int getZflx() {
            return zflx;
        }

        public void setZflx(int zflx) {
            this.zflx = zflx;
        }

        public int getZtlx() {
            return ztlx;
        }

        public void setZtlx(int ztlx) {
            this.ztlx = ztlx;
        }

        public int getZfzt() {
            return zfzt;
        }

        public void setZfzt(int zfzt) {
            this.zfzt = zfzt;
        }

        public long getJlid() {
            return jlid;
        }

        public void setJlid(long jlid) {
            this.jlid = jlid;
        }

        public String getZfjlid() {
            return zfjlid;
        }

        public void setZfjlid(String zfjlid) {
            this.zfjlid = zfjlid;
        }

        public String getJyglf1() {
            return jyglf1;
        }

        public void setJyglf1(String jyglf1) {
            this.jyglf1 = jyglf1;
        }

        public String getJyglf2() {
            return jyglf2;
        }

        public void setJyglf2(String jyglf2) {
            this.jyglf2 = jyglf2;
        }

        public int getZfje() {
            return zfje;
        }

        public void setZfje(int zfje) {
            this.zfje = zfje;
        }

        public int getSjzfje() {
            return sjzfje;
        }

        public void setSjzfje(int sjzfje) {
            this.sjzfje = sjzfje;
        }

        public int getYhje() {
            return yhje;
        }

        public void setYhje(int yhje) {
            this.yhje = yhje;
        }

        public int getSfyh() {
            return sfyh;
        }

        public void setSfyh(int sfyh) {
            this.sfyh = sfyh;
        }

        public int getSxf() {
            return sxf;
        }

        public void setSxf(int sxf) {
            this.sxf = sxf;
        }

        public int getZffs() {
            return zffs;
        }

        public void setZffs(int zffs) {
            this.zffs = zffs;
        }

        public int getZfqd() {
            return zfqd;
        }

        public void setZfqd(int zfqd) {
            this.zfqd = zfqd;
        }

        public int getZfsj() {
            return zfsj;
        }

        public void setZfsj(int zfsj) {
            this.zfsj = zfsj;
        }

        public int getCjlx() {
            return cjlx;
        }

        public void setCjlx(int cjlx) {
            this.cjlx = cjlx;
        }

        public long getCjid() {
            return cjid;
        }

        public void setCjid(long cjid) {
            this.cjid = cjid;
        }

        public int getCjsj() {
            return cjsj;
        }

        public void setCjsj(int cjsj) {
            this.cjsj = cjsj;
        }

        public long getGsid() {
            return gsid;
        }

        public void setGsid(long gsid) {
            this.gsid = gsid;
        }

        public String getFbsj() {
            return fbsj;
        }

        public void setFbsj(String fbsj) {
            this.fbsj = fbsj;
        }

        public int getQqlx() {
            return qqlx;
        }

        public void setQqlx(int qqlx) {
            this.qqlx = qqlx;
        }

        public String getHphm() {
            return hphm;
        }

        public void setHphm(String hphm) {
            this.hphm = hphm;
        }

        public int getCpys() {
            return cpys;
        }

        public void setCpys(int cpys) {
            this.cpys = cpys;
        }

        public Object getYhqbm() {
            return yhqbm;
        }

        public void setYhqbm(Object yhqbm) {
            this.yhqbm = yhqbm;
        }

        public int getYhqje() {
            return yhqje;
        }

        public void setYhqje(int yhqje) {
            this.yhqje = yhqje;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }
    }
}
