/*
 * Response envelope of an int code, a String message and a list of ResultBean entries, each a flat
 * record with plain getters and setters. Only ResultBean implements Serializable, so single
 * entries, or a serializable list of them, can be written with Java serialization, while the
 * envelope itself cannot.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.List;

public class FindGarageMapBean {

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
     * Serializable on its own, so an entry can be serialized without the outer bean; its Object
     * fields ccsl and ccjl must then hold serializable values or NotSerializableException is
     * thrown.
     */
    public static class ResultBean implements Serializable {

        private long id;
        private String ccbh;
        private String ccdz;
        /**
         * cwsl and cwkxsl are independent ints; setting one never changes the other, and neither
         * is range-checked.
         */
        private int cwsl;
        private int cwkxsl;
        private String cctp;
        private Object ccsl;
        /**
         * cczbjd and cczbwd hold text, not numbers; using them in arithmetic needs parsing, e.g.
         * Double.parseDouble, which throws NumberFormatException on malformed text and
         * NullPointerException on null.
         */
        private String cczbjd;
        private String cczbwd;
        /**
         * ccjl is typed Object here but int in FindNearbyGarageBean, so code shared between the
         * two must convert it.
         */
        private Object ccjl;
        private String ccmc;
        private int cclx;
        private long yygsid;
        private int xzqhbh;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCcbh() {
            return ccbh;
        }

        public void setCcbh(String ccbh) {
            this.ccbh = ccbh;
        }

        public String getCcdz() {
            return ccdz;
        }

        public void setCcdz(String ccdz) {
            this.ccdz = ccdz;
        }

        public int getCwsl() {
            return cwsl;
        }

        public void setCwsl(int cwsl) {
            this.cwsl = cwsl;
        }

        public int getCwkxsl() {
            return cwkxsl;
        }

        public void setCwkxsl(int cwkxsl) {
            this.cwkxsl = cwkxsl;
        }

        public String getCctp() {
            return cctp;
        }

        public void setCctp(String cctp) {
            this.cctp = cctp;
        }

        public Object getCcsl() {
            return ccsl;
        }

        public void setCcsl(Object ccsl) {
            this.ccsl = ccsl;
        }

        public String getCczbjd() {
            return cczbjd;
        }

        public void setCczbjd(String cczbjd) {
            this.cczbjd = cczbjd;
        }

        public String getCczbwd() {
            return cczbwd;
        }

        public void setCczbwd(String cczbwd) {
            this.cczbwd = cczbwd;
        }

        public Object getCcjl() {
            return ccjl;
        }

        public void setCcjl(Object ccjl) {
            this.ccjl = ccjl;
        }

        public String getCcmc() {
            return ccmc;
        }

        public void setCcmc(String ccmc) {
            this.ccmc = ccmc;
        }

        public int getCclx() {
            return cclx;
        }

        public void setCclx(int cclx) {
            this.cclx = cclx;
        }

        public long getYygsid() {
            return yygsid;
        }

        public void setYygsid(long yygsid) {
            this.yygsid = yygsid;
        }

        public int getXzqhbh() {
            return xzqhbh;
        }

        public void setXzqhbh(int xzqhbh) {
            this.xzqhbh = xzqhbh;
        }
    }
}
