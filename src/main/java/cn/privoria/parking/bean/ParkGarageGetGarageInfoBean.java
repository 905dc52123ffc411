/*
 * Holds the detail reply for one garage: a code and a message, plus a result. The result repeats
 * the list bean's ccmc, ccdz, cclx, cczbwd and cczbjd, and adds cwkxsl, cwsl, ccjl and cctp.
 */
package cn.privoria.parking.bean;

public class ParkGarageGetGarageInfoBean {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String ccmc;
        private String ccdz;
        /**
         * Read together with cwsl; both stay 0 if never filled.
         */
        private int cwkxsl;
        private int cwsl;
        /**
         * Distance from the user in metres.
         */
        private int ccjl;
        private String cctp;
        private int cclx;
        private String cczbwd;
        /**
         * Like cczbwd, a String that has to be parsed before numeric use.
         */
        private String cczbjd;

        public String getCcmc() {
            return ccmc;
        }

        public String getCcdz() {
            return ccdz;
        }

        public int getCwkxsl() {
            return cwkxsl;
        }

        public int getCwsl() {
            return cwsl;
        }

        public int getCcjl() {
            return ccjl;
        }

        public String getCctp() {
            return cctp;
        }

        public int getCclx() {
            return cclx;
        }

        public String getCczbwd() {
            return cczbwd;
        }

        public String getCczbjd() {
            return cczbjd;
        }
    }
}
