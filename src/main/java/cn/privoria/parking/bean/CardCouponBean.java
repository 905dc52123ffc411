/*
 * Holds a coupon list reply: a code and a message around a result whose records list describes
 * each coupon with two int amounts, a description and a stale date. There are only getters, so any
 * field that is never filled keeps its Java default of 0 or null.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class CardCouponBean {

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

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private int couponAmount;
            private int conditionAmount;
            private String couponDescribe;
            private int staleDate;

            public int getCouponAmount() {
                return couponAmount;
            }

            public int getConditionAmount() {
                return conditionAmount;
            }

            public String getCouponDescribe() {
                return couponDescribe;
            }

            public int getStaleDate() {
                return staleDate;
            }
        }
    }
}
