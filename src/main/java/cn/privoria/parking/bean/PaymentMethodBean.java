package cn.privoria.parking.bean;

/**
 * One channel of a combined payment: channel name and amount in fen.
 */
public class PaymentMethodBean {

    /**
     * Both fields are set once in the constructor and have no setters.
     */
    private String zffs;
    private int zfje;

    public PaymentMethodBean(String zffs, int zfje) {
        this.zffs = zffs;
        this.zfje = zfje;
    }

    public String getZffs() {
        return zffs;
    }

    public int getZfje() {
        return zfje;
    }
}
