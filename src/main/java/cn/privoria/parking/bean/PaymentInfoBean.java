/*
 * Holds the payment info reply: a code, a message and a result list whose entries each carry only
 * an order number string.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class PaymentInfoBean {

    private int code;
    private String message;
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

    public static class ResultBean {

        private String orderNumber;

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
