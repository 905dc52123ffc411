/*
 * Holds the reply as a bare result list of charge segments, with no code or message field. Each
 * segment has three strings and one int.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class FindParkingOrderMoneyBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One charge segment of an order.
     */
    public static class ResultBean {

        private String kssj;
        private String jssj;
        private String sfmc;
        private int ddje;

        public String getKssj() {
            return kssj;
        }

        public String getJssj() {
            return jssj;
        }

        public String getSfmc() {
            return sfmc;
        }

        /**
         * Stays 0 if the field was never filled.
         */
        public int getDdje() {
            return ddje;
        }
    }
}
