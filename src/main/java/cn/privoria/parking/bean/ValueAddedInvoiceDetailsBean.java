/*
 * Holds one invoice's details directly as its own fields: title name, collecting company, business
 * content, amount and creation date. There is no code or message.
 */
package cn.privoria.parking.bean;

/**
 * The result object of postFaPiaoHistoryDetails (parsed without the reply wrapper).
 */
public class ValueAddedInvoiceDetailsBean {

    private String titleName;
    private String collectingCompany;
    private String bizContent;
    private int amount;
    private int createDate;

    public String getTitleName() {
        return titleName;
    }

    public String getCollectingCompany() {
        return collectingCompany;
    }

    public String getBizContent() {
        return bizContent;
    }

    public int getAmount() {
        return amount;
    }

    public int getCreateDate() {
        return createDate;
    }
}
