package cn.privoria.parking.bean;

/**
 * One invoiceable record of postFPData, built by hand in FaPiaoActivity.
 */
public class FapiaoBean {

    /**
     * Checked in the list; FaPiaoActivity and FaPiaoAdapter read and write it directly.
     */
    public boolean select;
    /**
     * total has only a setter here.
     */
    private int total;
    /**
     * An int id, unlike the long ids of FaPiaoHistoryBean records.
     */
    private int id;
    private int amount;
    private String bizContent;
    private int payDate;
    /**
     * 1 parking payment, 5 recharge, 10 parking card.
     */
    private int bizType;

    /**
     * There is no setSelect; callers write the public select field directly.
     */
    public boolean isSelect() {
        return select;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public int getPayDate() {
        return payDate;
    }

    public void setPayDate(int payDate) {
        this.payDate = payDate;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
