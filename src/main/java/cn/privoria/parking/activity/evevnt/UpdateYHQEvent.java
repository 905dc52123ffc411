/*
 * Wraps one PayCouponModel reference, passed in through the constructor and replaceable through
 * the setter.
 */
package cn.privoria.parking.activity.evevnt;

import cn.privoria.parking.bean.PayCouponModel;

public class UpdateYHQEvent {
    private PayCouponModel mPayCouponModel;

    public UpdateYHQEvent(PayCouponModel mPayCouponModel) {
        this.mPayCouponModel = mPayCouponModel;
    }

    public PayCouponModel getmPayCouponModel() {
        return mPayCouponModel;
    }

    public void setmPayCouponModel(PayCouponModel mPayCouponModel) {
        this.mPayCouponModel = mPayCouponModel;
    }
}
