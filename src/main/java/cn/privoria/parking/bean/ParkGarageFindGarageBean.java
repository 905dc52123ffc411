/*
 * Holds the garage list reply as a bare result list, with no code or message. Each garage carries
 * a long id, the ints cclx and cwsl, and the strings ccmc, ccdz, cczbwd and cczbjd.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class ParkGarageFindGarageBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One garage of the list under the map.
     */
    public static class ResultBean {

        private long id;
        /**
         * 1 路内, anything else 封闭.
         */
        private int cclx;
        private String ccmc;
        private String ccdz;
        private int cwsl;
        /**
         * Kept as a String, so it must be parsed before any numeric use; an empty or malformed
         * value fails only at parse time.
         */
        private String cczbwd;
        private String cczbjd;

        public long getId() {
            return id;
        }

        public int getCclx() {
            return cclx;
        }

        public String getCcmc() {
            return ccmc;
        }

        public String getCcdz() {
            return ccdz;
        }

        public int getCwsl() {
            return cwsl;
        }

        public String getCczbwd() {
            return cczbwd;
        }

        public String getCczbjd() {
            return cczbjd;
        }
    }
}
