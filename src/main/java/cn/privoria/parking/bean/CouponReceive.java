package cn.privoria.parking.bean;

import java.io.Serializable;

public class CouponReceive implements Serializable {

    private Long id;
    /**
     * Coupon amount in fen.
     */
    private Integer yhjje;
    /**
     * Expiry text, shown after "有效期至".
     */
    private String jlgqsj;

    public Long getId() {
        return id;
    }

    /**
     * Returns null when absent; unboxing it to int then throws.
     */
    public Integer getYhjje() {
        return yhjje;
    }

    public String getJlgqsj() {
        return jlgqsj;
    }
}
