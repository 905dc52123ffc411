/*
 * Holds three String values, money, zfsj and zfqd, each read and written through its own getter
 * and setter with no checks; all three start as null.
 */
package cn.privoria.parking.bean;

public class BillVo {

    private String money;
    private String zfsj;
    private String zfqd;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZfsj() {
        return zfsj;
    }

    public void setZfsj(String zfsj) {
        this.zfsj = zfsj;
    }

    public String getZfqd() {
        return zfqd;
    }

    public void setZfqd(String zfqd) {
        this.zfqd = zfqd;
    }
}
