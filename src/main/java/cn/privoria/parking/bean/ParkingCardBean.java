/*
 * Holds a three-level response: a numeric code and message, a result carrying paging counts, and a
 * list of flat records. Values go in through setters and come back out through getters with no
 * computation, validation or conversion, so each field returns exactly what was last stored, or
 * its default if never set. All three levels implement Serializable, and the nested types are
 * static, so a result or record can be built without an enclosing instance. Boxed types let most
 * numbers and flags stay null when never set.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the object graph. Reading a record means walking getResult(), then getRecords(), then an
 * element, and each step can yield null. Callers must check each level before going deeper.
 */
public class ParkingCardBean implements Serializable {

    /**
     * Integer rather than int, so an absent value stays null. Compare it with equals: == on two
     * Integer objects compares references, and only values in the cached range -128 to 127 are
     * certain to match that way.
     */
    private Integer code;
    /**
     * Stored as given; no method here builds or inspects it.
     */
    private String message;
    /**
     * Null until setResult is called. Nothing creates an empty ResultBean by default.
     */
    private ResultBean result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Paging wrapper for the record list. Being static, it holds no hidden link to a
     * ParkingCardBean, so it can be created and serialized on its own.
     */
    public static class ResultBean implements Serializable {

        /**
         * total, size, current and pages are independent boxed values. No setter checks them
         * against each other or against the length of records, so keeping them consistent is up to
         * whoever fills them.
         */
        private Integer total;
        private Integer size;
        private Integer current;
        /**
         * A Boolean with three states: true, false, or null when never set.
         */
        private Boolean searchCount;
        private Integer pages;
        /**
         * May be null as well as empty. Each element is a RecordsBean, and the list must hold
         * serializable content for the whole graph to serialize.
         */
        private List<RecordsBean> records;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public Integer getCurrent() {
            return current;
        }

        public void setCurrent(Integer current) {
            this.current = current;
        }

        /**
         * Returns the boxed value. Using it directly in a condition unboxes it, and a null value
         * then throws NullPointerException.
         */
        public Boolean isSearchCount() {
            return searchCount;
        }

        public void setSearchCount(Boolean searchCount) {
            this.searchCount = searchCount;
        }

        public Integer getPages() {
            return pages;
        }

        public void setPages(Integer pages) {
            this.pages = pages;
        }

        /**
         * Hands back the same list instance, not a copy. Adding or removing elements through it
         * changes this bean's records.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * seen here too.
         */
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One flat record with no behaviour beyond storage. Several fields with similar names,
         * such as startTime and cardStartDate, or parkingLotId and parkingLotIds, are stored
         * separately, and nothing keeps them in agreement.
         */
        public static class RecordsBean implements Serializable {

            /**
             * Object-typed fields accept any value with no type check. Readers must test with
             * instanceof before casting, and a non-serializable value makes serializing the record
             * fail with NotSerializableException.
             */
            private Object startSellingTime;
            private Object endSellingTime;
            /**
             * Like most numbers here, it is boxed and may be null. Unboxing it into an int throws
             * NullPointerException when unset.
             */
            private Integer activationTime;
            private Integer timeRemaining;
            private String renewalBuy;
            private Object expireStartTime;
            private Object expireEndTime;
            private Object expireType;
            private String company;
            private Integer companyId;
            private String accountCompany;
            private Integer accountCompanyId;
            /**
             * The only primitive field in the record, so it can never be null and reads false
             * until set.
             */
            private boolean isVisible;
            /**
             * Boxed Long, so it may be null, unlike the primitive long id in ParkingCardVo.
             */
            private Long id;
            private String cardName;
            private String cardTemplateName;
            private Integer cardType;
            private Integer cardDuration;
            private Integer cardEndDate;
            private Integer cardStartDate;
            private Integer effectiveDate;
            private Integer cardChannel;
            private Integer priceTag;
            private Integer actualPrice;
            private Integer vehicleType;
            private Integer cardVariety;
            private Integer presellStartDate;
            private Integer presellEndDate;
            private Integer activateWay;
            private Integer areaType;
            private String areaName;
            private Integer issuedDate;
            private Integer underDate;
            private Integer stock;
            private Integer categoryStatus;
            private Integer createTime;
            private Integer updateTime;
            private Integer operato;
            private Object parkingLotId;
            private Object parkingSpaceId;
            private Object area;
            private Object templateId;
            private Object companyIds;
            private Object issuedUnderDate;
            private Integer salesStaffId;
            /**
             * Typed as Object, so it holds whatever value was assigned, including null.
             */
            private Object password;
            private Integer makeCard;
            private Object source;
            private String startTime;
            private String endTime;
            private Integer cardStatus;
            private Integer paymentChannel;
            private Integer forbiddenStatus;
            private Integer categoryRecordId;
            private Object parkingLotIds;
            private Integer buyType;
            /**
             * A String field whose name is used as it stands by getPlateNamber and setPlateNamber.
             */
            private String plateNamber;
            private Integer carColor;
            private String salesStaffName;
            private Object salesStaffNo;
            private Object parkingLot;
            private Object parkingLotNumber;
            private Object parkingSpace;
            private Object lotAndSpace;

            /**
             * Accessors are not in field order. Their placement carries no meaning, and each one
             * simply reads or writes its own field.
             */
            public Integer getPaymentChannel() {
                return paymentChannel;
            }

            public void setPaymentChannel(Integer paymentChannel) {
                this.paymentChannel = paymentChannel;
            }

            public Integer getForbiddenStatus() {
                return forbiddenStatus;
            }

            public void setForbiddenStatus(Integer forbiddenStatus) {
                this.forbiddenStatus = forbiddenStatus;
            }

            public Integer getCardStatus() {
                return cardStatus;
            }

            public void setCardStatus(Integer cardStatus) {
                this.cardStatus = cardStatus;
            }

            public Integer getCardStartDate() {
                return cardStartDate;
            }

            public void setCardStartDate(Integer cardStartDate) {
                this.cardStartDate = cardStartDate;
            }

            public Integer getEffectiveDate() {
                return effectiveDate;
            }

            public void setEffectiveDate(Integer effectiveDate) {
                this.effectiveDate = effectiveDate;
            }

            public Integer getCardEndDate() {
                return cardEndDate;
            }

            public void setCardEndDate(Integer cardEndDate) {
                this.cardEndDate = cardEndDate;
            }

            /**
             * Returns the boxed value, or null if never set.
             */
            public Integer getCarColor() {
                return carColor;
            }

            public void setCarColor(Integer carColor) {
                this.carColor = carColor;
            }

            /**
             * Bean-style accessor pair; under the get/set naming convention it exposes a property
             * named plateNamber.
             */
            public String getPlateNamber() {
                return plateNamber;
            }

            public void setPlateNamber(String plateNamber) {
                this.plateNamber = plateNamber;
            }

            public Integer getActivationTime() {
                return activationTime;
            }

            public void setActivationTime(Integer activationTime) {
                this.activationTime = activationTime;
            }

            public Integer getSalesStaffId() {
                return salesStaffId;
            }

            public void setSalesStaffId(Integer salesStaffId) {
                this.salesStaffId = salesStaffId;
            }

            public String getSalesStaffName() {
                return salesStaffName;
            }

            public void setSalesStaffName(String salesStaffName) {
                this.salesStaffName = salesStaffName;
            }

            /**
             * Returns Object, so a caller must cast based on what was stored. Nothing here fixes
             * its runtime type.
             */
            public Object getSalesStaffNo() {
                return salesStaffNo;
            }

            public void setSalesStaffNo(Object salesStaffNo) {
                this.salesStaffNo = salesStaffNo;
            }

            public Object getParkingLot() {
                return parkingLot;
            }

            public void setParkingLot(Object parkingLot) {
                this.parkingLot = parkingLot;
            }

            public Object getParkingLotNumber() {
                return parkingLotNumber;
            }

            public void setParkingLotNumber(Object parkingLotNumber) {
                this.parkingLotNumber = parkingLotNumber;
            }

            public Object getParkingSpace() {
                return parkingSpace;
            }

            public void setParkingSpace(Object parkingSpace) {
                this.parkingSpace = parkingSpace;
            }

            public Object getLotAndSpace() {
                return lotAndSpace;
            }

            public void setLotAndSpace(Object lotAndSpace) {
                this.lotAndSpace = lotAndSpace;
            }

            public Object getStartSellingTime() {
                return startSellingTime;
            }

            public void setStartSellingTime(Object startSellingTime) {
                this.startSellingTime = startSellingTime;
            }

            public Object getEndSellingTime() {
                return endSellingTime;
            }

            public void setEndSellingTime(Object endSellingTime) {
                this.endSellingTime = endSellingTime;
            }

            public Integer getTimeRemaining() {
                return timeRemaining;
            }

            public void setTimeRemaining(Integer timeRemaining) {
                this.timeRemaining = timeRemaining;
            }

            public String getRenewalBuy() {
                return renewalBuy;
            }

            public void setRenewalBuy(String renewalBuy) {
                this.renewalBuy = renewalBuy;
            }

            public Object getExpireStartTime() {
                return expireStartTime;
            }

            public void setExpireStartTime(Object expireStartTime) {
                this.expireStartTime = expireStartTime;
            }

            public Object getExpireEndTime() {
                return expireEndTime;
            }

            public void setExpireEndTime(Object expireEndTime) {
                this.expireEndTime = expireEndTime;
            }

            public Object getExpireType() {
                return expireType;
            }

            public void setExpireType(Object expireType) {
                this.expireType = expireType;
            }

            /**
             * Boxed Integer with no range check; any int or null is accepted by the setter.
             */
            public Integer getBuyType() {
                return buyType;
            }

            public void setBuyType(Integer buyType) {
                this.buyType = buyType;
            }

            /**
             * Returns the stored Object unchanged.
             */
            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public Integer getCategoryRecordId() {
                return categoryRecordId;
            }

            public void setCategoryRecordId(Integer categoryRecordId) {
                this.categoryRecordId = categoryRecordId;
            }

            public Object getParkingLotIds() {
                return parkingLotIds;
            }

            public void setParkingLotIds(Object parkingLotIds) {
                this.parkingLotIds = parkingLotIds;
            }

            /**
             * The field is named isVisible, but this is/set pair follows the boolean bean
             * convention, so the exposed property is named visible.
             */
            public boolean isVisible() {
                return isVisible;
            }

            /**
             * The parameter name visible differs from the field name, so the assignment needs no
             * this qualifier to reach the field.
             */
            public void setVisible(boolean visible) {
                isVisible = visible;
            }

            /**
             * May return null; unboxing the result to a long throws NullPointerException in that
             * case.
             */
            public Long getId() {
                return id;
            }

            public void setId(Long id) {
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

            public Integer getCardType() {
                return cardType;
            }

            public void setCardType(Integer cardType) {
                this.cardType = cardType;
            }

            /**
             * A String time, kept apart from the Integer cardStartDate. Neither setter updates the
             * other.
             */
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

            public Integer getVehicleType() {
                return vehicleType;
            }

            public void setVehicleType(Integer vehicleType) {
                this.vehicleType = vehicleType;
            }

            /**
             * Stored as given; no unit or range is enforced here.
             */
            public Integer getCardDuration() {
                return cardDuration;
            }

            public void setCardDuration(Integer cardDuration) {
                this.cardDuration = cardDuration;
            }

            public Integer getCardChannel() {
                return cardChannel;
            }

            public void setCardChannel(Integer cardChannel) {
                this.cardChannel = cardChannel;
            }

            /**
             * priceTag and actualPrice are separate boxed values. No relation between them, such
             * as one not exceeding the other, is checked.
             */
            public Integer getPriceTag() {
                return priceTag;
            }

            public void setPriceTag(Integer priceTag) {
                this.priceTag = priceTag;
            }

            public Integer getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(Integer actualPrice) {
                this.actualPrice = actualPrice;
            }

            public Integer getCardVariety() {
                return cardVariety;
            }

            public void setCardVariety(Integer cardVariety) {
                this.cardVariety = cardVariety;
            }

            public Integer getPresellStartDate() {
                return presellStartDate;
            }

            public void setPresellStartDate(Integer presellStartDate) {
                this.presellStartDate = presellStartDate;
            }

            public Integer getPresellEndDate() {
                return presellEndDate;
            }

            public void setPresellEndDate(Integer presellEndDate) {
                this.presellEndDate = presellEndDate;
            }

            public Integer getActivateWay() {
                return activateWay;
            }

            public void setActivateWay(Integer activateWay) {
                this.activateWay = activateWay;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public Integer getCompanyId() {
                return companyId;
            }

            public void setCompanyId(Integer companyId) {
                this.companyId = companyId;
            }

            public String getAccountCompany() {
                return accountCompany;
            }

            public void setAccountCompany(String accountCompany) {
                this.accountCompany = accountCompany;
            }

            public Integer getAccountCompanyId() {
                return accountCompanyId;
            }

            public void setAccountCompanyId(Integer accountCompanyId) {
                this.accountCompanyId = accountCompanyId;
            }

            public Integer getAreaType() {
                return areaType;
            }

            public void setAreaType(Integer areaType) {
                this.areaType = areaType;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public Integer getIssuedDate() {
                return issuedDate;
            }

            public void setIssuedDate(Integer issuedDate) {
                this.issuedDate = issuedDate;
            }

            public Integer getUnderDate() {
                return underDate;
            }

            public void setUnderDate(Integer underDate) {
                this.underDate = underDate;
            }

            /**
             * Any Integer is kept, including negative values or null.
             */
            public Integer getStock() {
                return stock;
            }

            public void setStock(Integer stock) {
                this.stock = stock;
            }

            public Integer getCategoryStatus() {
                return categoryStatus;
            }

            public void setCategoryStatus(Integer categoryStatus) {
                this.categoryStatus = categoryStatus;
            }

            /**
             * Boxed Integer. It is read and written as given, with no parsing or conversion.
             */
            public Integer getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Integer createTime) {
                this.createTime = createTime;
            }

            public Integer getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Integer updateTime) {
                this.updateTime = updateTime;
            }

            public Integer getOperato() {
                return operato;
            }

            public void setOperato(Integer operato) {
                this.operato = operato;
            }

            /**
             * Object-typed like its neighbours, so the stored value's runtime type is whatever the
             * filler supplied.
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

            public void setCompanyIds(Object companyIds) {
                this.companyIds = companyIds;
            }

            public Object getIssuedUnderDate() {
                return issuedUnderDate;
            }

            public void setIssuedUnderDate(Object issuedUnderDate) {
                this.issuedUnderDate = issuedUnderDate;
            }

            /**
             * Boxed Integer that may be null.
             */
            public Integer getMakeCard() {
                return makeCard;
            }

            public void setMakeCard(Integer makeCard) {
                this.makeCard = makeCard;
            }

            public Object getSource() {
                return source;
            }

            /**
             * Last setter of the record. Like the others, it overwrites the field with no check.
             */
            public void setSource(Object source) {
                this.source = source;
            }
        }
    }
}
