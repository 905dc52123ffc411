/*
 * Holds an order's payment record reply: a code, a message and a result list of entries with zfsj,
 * the channel label zfqd and jyje.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class PayRecordBean {

    private int code;
    private String message;
    /**
     * A bare list, unlike the paged records of FaPiaoHistoryBean; it stays null if the reply
     * carried none.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One payment entry of an order.
     */
    public static class ResultBean {

        private int zfsj;
        /**
         * Channel label, shown as is.
         */
        private String zfqd;
        private int jyje;

        public int getZfsj() {
            return zfsj;
        }

        public String getZfqd() {
            return zfqd;
        }

        public int getJyje() {
            return jyje;
        }
    }
}
