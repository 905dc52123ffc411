/*
 * Response envelope of a String code, type and message plus a list of ResultBean entries, with
 * both levels Serializable and each entry a flat record behind plain getters and setters. Its code
 * is a String while the other envelopes here use int, so a check written for one does not compile
 * or compare the same way for the other.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.List;

public class FindNearbyGarageBean implements Serializable {

    /**
     * Comparing code needs equals, not ==, since == on String compares references; writing
     * expected.equals(getCode()) also copes with a null code.
     */
    private String code;
    private String type;
    private String message;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public static class ResultBean implements Serializable{

        /**
         * id is a String here while FindGarageMapBean stores id as long; converting with
         * Long.parseLong throws NumberFormatException for non-numeric or null text.
         */
        private String id;
        private String ccbh;
        private String ccmc;
        private String ccdz;
        private int cclx;
        /**
         * ccjl and kxcwsl are int and default to 0, so an entry whose values were never set cannot
         * be told apart from one with real zeros.
         */
        private int ccjl;
        private int cwsl;
        private int kxcwsl;
        private String cczbjd;
        private String cczbwd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCcbh() {
            return ccbh;
        }

        public void setCcbh(String ccbh) {
            this.ccbh = ccbh;
        }

        public String getCcmc() {
            return ccmc;
        }

        public void setCcmc(String ccmc) {
            this.ccmc = ccmc;
        }

        public String getCcdz() {
            return ccdz;
        }

        public void setCcdz(String ccdz) {
            this.ccdz = ccdz;
        }

        public int getCclx() {
            return cclx;
        }

        public void setCclx(int cclx) {
            this.cclx = cclx;
        }

        public int getCcjl() {
            return ccjl;
        }

        public void setCcjl(int ccjl) {
            this.ccjl = ccjl;
        }

        public int getCwsl() {
            return cwsl;
        }

        public void setCwsl(int cwsl) {
            this.cwsl = cwsl;
        }

        public int getKxcwsl() {
            return kxcwsl;
        }

        public void setKxcwsl(int kxcwsl) {
            this.kxcwsl = kxcwsl;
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
    }
}
