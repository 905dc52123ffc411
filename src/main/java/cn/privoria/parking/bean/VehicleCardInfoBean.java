/*
 * Holds a reply made of a numeric code, a message string and one nested ResultBean record, each
 * read and written through plain getters and setters with no checks or logic. ResultBean is a
 * static nested class, so it can be built on its own and attached with setResult; that reference
 * is the only link between the two objects. Every field is a reference type, so each starts as
 * null and stays null until its setter runs. No method reads any other member, so the calls can
 * happen in any order.
 */
package cn.privoria.parking.bean;

/**
 * The outer fields are independent of each other, so a non-null code says nothing about whether
 * result has been set.
 */
public class VehicleCardInfoBean {

    /**
     * Boxed Integer rather than int, so an unset code reads back as null; comparing it with an int
     * literal, as in getCode() == 200, unboxes it and throws NullPointerException when it is null.
     */
    private Integer code;
    private String message;
    private ResultBean result;

    /**
     * Returns the field as stored, null included; callers must null-check before unboxing or doing
     * arithmetic.
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Accepts null as well as any int value; nothing checks the range.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same ResultBean instance this object holds, not a copy, so changes made through
     * it are visible here too.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the reference as given; passing null is accepted and clears the result.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it needs no enclosing VehicleCardInfoBean instance and can be created and filled
     * on its own before being passed to setResult.
     */
    public static class ResultBean {

        /**
         * The Integer fields here (id, yhid, cpys, shlx, shzt, cjsj) are boxed, so each may be
         * null and must be checked before arithmetic or unboxing.
         */
        private Integer id;
        private Integer yhid;
        /**
         * hphm and xsztp are the only String fields in this class; every other field is Integer or
         * Object.
         */
        private String hphm;
        /**
         * Fields typed Object carry no compile-time type: whatever value was assigned comes back
         * unchanged, so readers must test with instanceof or cast, and a wrong cast fails only at
         * run time with ClassCastException.
         */
        private Object sbhm;
        private Integer cpys;
        private Integer shlx;
        private Integer shzt;
        private Integer cjsj;
        private Object syxz;
        private Object ycllx;
        private Object clsbdh;
        private Object ccpp;
        private Object ccxh;
        private Object zcrq;
        private Object njyxq;
        private Object fzrq;
        private Object fdjhm;
        private Object sfztp;
        private String xsztp;
        private Object shsj;
        private Object shglyid;
        private Object czsj;
        private Object czyhid;
        private Object yhmc;
        private Object address;
        private Object ms;
        private Object clzl;
        private Object clid;
        private Object dlmc;
        private Object yhxm;
        private Object rzzt;
        private Object sjh;
        /**
         * Also typed Object rather than boolean, so there is no false default; a flag that was
         * never set reads as null.
         */
        private Object sendMessageFlag;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getYhid() {
            return yhid;
        }

        public void setYhid(Integer yhid) {
            this.yhid = yhid;
        }

        public String getHphm() {
            return hphm;
        }

        public void setHphm(String hphm) {
            this.hphm = hphm;
        }

        /**
         * Getters for Object fields hand back the stored reference itself, so mutating a mutable
         * value obtained here changes what this bean holds.
         */
        public Object getSbhm() {
            return sbhm;
        }

        public void setSbhm(Object sbhm) {
            this.sbhm = sbhm;
        }

        public Integer getCpys() {
            return cpys;
        }

        public void setCpys(Integer cpys) {
            this.cpys = cpys;
        }

        public Integer getShlx() {
            return shlx;
        }

        public void setShlx(Integer shlx) {
            this.shlx = shlx;
        }

        public Integer getShzt() {
            return shzt;
        }

        public void setShzt(Integer shzt) {
            this.shzt = shzt;
        }

        public Integer getCjsj() {
            return cjsj;
        }

        public void setCjsj(Integer cjsj) {
            this.cjsj = cjsj;
        }

        public Object getSyxz() {
            return syxz;
        }

        public void setSyxz(Object syxz) {
            this.syxz = syxz;
        }

        public Object getYcllx() {
            return ycllx;
        }

        public void setYcllx(Object ycllx) {
            this.ycllx = ycllx;
        }

        public Object getClsbdh() {
            return clsbdh;
        }

        public void setClsbdh(Object clsbdh) {
            this.clsbdh = clsbdh;
        }

        public Object getCcpp() {
            return ccpp;
        }

        public void setCcpp(Object ccpp) {
            this.ccpp = ccpp;
        }

        public Object getCcxh() {
            return ccxh;
        }

        public void setCcxh(Object ccxh) {
            this.ccxh = ccxh;
        }

        public Object getZcrq() {
            return zcrq;
        }

        public void setZcrq(Object zcrq) {
            this.zcrq = zcrq;
        }

        public Object getNjyxq() {
            return njyxq;
        }

        public void setNjyxq(Object njyxq) {
            this.njyxq = njyxq;
        }

        public Object getFzrq() {
            return fzrq;
        }

        public void setFzrq(Object fzrq) {
            this.fzrq = fzrq;
        }

        public Object getFdjhm() {
            return fdjhm;
        }

        public void setFdjhm(Object fdjhm) {
            this.fdjhm = fdjhm;
        }

        public Object getSfztp() {
            return sfztp;
        }

        public void setSfztp(Object sfztp) {
            this.sfztp = sfztp;
        }

        public String getXsztp() {
            return xsztp;
        }

        public void setXsztp(String xsztp) {
            this.xsztp = xsztp;
        }

        public Object getShsj() {
            return shsj;
        }

        public void setShsj(Object shsj) {
            this.shsj = shsj;
        }

        public Object getShglyid() {
            return shglyid;
        }

        public void setShglyid(Object shglyid) {
            this.shglyid = shglyid;
        }

        public Object getCzsj() {
            return czsj;
        }

        public void setCzsj(Object czsj) {
            this.czsj = czsj;
        }

        public Object getCzyhid() {
            return czyhid;
        }

        public void setCzyhid(Object czyhid) {
            this.czyhid = czyhid;
        }

        public Object getYhmc() {
            return yhmc;
        }

        public void setYhmc(Object yhmc) {
            this.yhmc = yhmc;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getMs() {
            return ms;
        }

        public void setMs(Object ms) {
            this.ms = ms;
        }

        public Object getClzl() {
            return clzl;
        }

        public void setClzl(Object clzl) {
            this.clzl = clzl;
        }

        public Object getClid() {
            return clid;
        }

        public void setClid(Object clid) {
            this.clid = clid;
        }

        public Object getDlmc() {
            return dlmc;
        }

        public void setDlmc(Object dlmc) {
            this.dlmc = dlmc;
        }

        public Object getYhxm() {
            return yhxm;
        }

        public void setYhxm(Object yhxm) {
            this.yhxm = yhxm;
        }

        public Object getRzzt() {
            return rzzt;
        }

        public void setRzzt(Object rzzt) {
            this.rzzt = rzzt;
        }

        public Object getSjh() {
            return sjh;
        }

        public void setSjh(Object sjh) {
            this.sjh = sjh;
        }

        public Object getSendMessageFlag() {
            return sendMessageFlag;
        }

        /**
         * Like every setter in this class it does no validation, so any object, or null, is
         * stored.
         */
        public void setSendMessageFlag(Object sendMessageFlag) {
            this.sendMessageFlag = sendMessageFlag;
        }
    }
}
