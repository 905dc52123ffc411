/*
 * Holds one parking-card row as plain fields with get/set pairs and no logic. Every field here has
 * a same-named field in the record type nested in ParkingCardBean, but numbers here are primitive
 * int or long. That means they default to 0 instead of null, and passing a null Integer or Long
 * into these setters throws NullPointerException on unboxing. This class does not implement
 * Serializable, so writing an instance with Java object serialization fails with
 * NotSerializableException.
 */
package cn.privoria.parking.bean;

/**
 * 停车卡
 */
public class ParkingCardVo {

    /**
     * Primitive long, so it cannot express "unset"; a new instance reads 0.
     */
    private long id;
    private String cardName;
    private String cardTemplateName;
    private int cardType;
    /**
     * Strings and Object fields are the only ones here that can be null; they start as null.
     */
    private String startTime;
    private String endTime;
    private int vehicleType;
    private int cardDuration;
    private int priceTag;
    private int actualPrice;
    private int cardVariety;
    private int presellStartDate;
    private int presellEndDate;
    private int activateWay;
    private String company;
    /**
     * A primitive int, unlike the boxed companyId in the record type, so copying a null from there
     * fails on unboxing.
     */
    private int companyId;
    private String accountCompany;
    private int accountCompanyId;
    private int areaType;
    private String areaName;
    private int issuedDate;
    private int underDate;
    private int stock;
    private int categoryStatus;
    private int createTime;
    private int updateTime;
    private int operato;
    /**
     * Object-typed fields take any value, and readers must cast based on what was stored.
     */
    private Object parkingLotId;
    private Object parkingSpaceId;
    private Object area;
    private Object templateId;
    private Object companyIds;


    /**
     * Always returns a value; 0 is indistinguishable from an id that was never set.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardTemplateName() {
        return cardTemplateName;
    }

    public void setCardTemplateName(String cardTemplateName) {
        this.cardTemplateName = cardTemplateName;
    }

    /**
     * Returns 0 on a fresh instance. Callers cannot tell a stored 0 from a missing value.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Stored as given; no unit or range is enforced.
     */
    public int getCardDuration() {
        return cardDuration;
    }

    public void setCardDuration(int cardDuration) {
        this.cardDuration = cardDuration;
    }

    public int getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(int priceTag) {
        this.priceTag = priceTag;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public int getCardVariety() {
        return cardVariety;
    }

    public void setCardVariety(int cardVariety) {
        this.cardVariety = cardVariety;
    }

    public int getPresellStartDate() {
        return presellStartDate;
    }

    public void setPresellStartDate(int presellStartDate) {
        this.presellStartDate = presellStartDate;
    }

    public int getPresellEndDate() {
        return presellEndDate;
    }

    public void setPresellEndDate(int presellEndDate) {
        this.presellEndDate = presellEndDate;
    }

    public int getActivateWay() {
        return activateWay;
    }

    public void setActivateWay(int activateWay) {
        this.activateWay = activateWay;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getAccountCompany() {
        return accountCompany;
    }

    public void setAccountCompany(String accountCompany) {
        this.accountCompany = accountCompany;
    }

    public int getAccountCompanyId() {
        return accountCompanyId;
    }

    public void setAccountCompanyId(int accountCompanyId) {
        this.accountCompanyId = accountCompanyId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(int issuedDate) {
        this.issuedDate = issuedDate;
    }

    public int getUnderDate() {
        return underDate;
    }

    public void setUnderDate(int underDate) {
        this.underDate = underDate;
    }

    /**
     * Any int is accepted, including negatives.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(int categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    /**
     * Primitive int, read and written with no conversion.
     */
    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getOperato() {
        return operato;
    }

    public void setOperato(int operato) {
        this.operato = operato;
    }

    /**
     * Returns the stored reference unchanged, or null if never set.
     */
    public Object getParkingLotId() {
        return parkingLotId;
    }

    public void setParkingLotId(Object parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public Object getParkingSpaceId() {
        return parkingSpaceId;
    }

    public void setParkingSpaceId(Object parkingSpaceId) {
        this.parkingSpaceId = parkingSpaceId;
    }

    public Object getArea() {
        return area;
    }

    public void setArea(Object area) {
        this.area = area;
    }

    public Object getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Object templateId) {
        this.templateId = templateId;
    }

    public Object getCompanyIds() {
        return companyIds;
    }

    /**
     * Last setter of the class. It overwrites the field with no check.
     */
    public void setCompanyIds(Object companyIds) {
        this.companyIds = companyIds;
    }
}
