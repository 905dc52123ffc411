/*
 * Holds a response made of an int code, a message and one ResultBean. ResultBean in turn holds two
 * lists: RecordListBean entries and CouponOrderRelationBean entries, and each relation entry wraps
 * one ParkingUserCouponVoBean. Every class here only stores and returns values through plain
 * getters and setters, with no checks, copies or derived values, so no call order is required.
 * Unset fields keep Java defaults: 0 for int, false for boolean, and null for Object, String, Long
 * and List.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class PayCouponModel {

    /**
     * Stays 0 when never set, so a zero code cannot be told apart from a missing one.
     */
    private int code;
    private String message;
    /**
     * Stays null until setResult runs, and its nested lists are null until their own setters run.
     * A reader that walks result, then recordList, then one entry needs a null check at each
     * level.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Payment result body. Most fields are typed Object, so they accept any value and readers must
     * check the runtime type before casting. Only discountPrice, zffs, zflx, zfzt, zfqd and zfje
     * are int, and each defaults to 0.
     */
    public static class ResultBean {

        /**
         * Typed Object here but int in RecordListBean, so a couponMoney value cannot be moved
         * between the two classes without a conversion.
         */
        private Object couponMoney;
        /**
         * Object here but String in RecordListBean, so the same conversion concern applies as for
         * couponMoney.
         */
        private Object couponNumber;
        private int discountPrice;
        /**
         * Kept as Object here, while RechargeRecordListBean.ResultBean stores gsid as a long, so
         * passing a value from one to the other needs an explicit cast or parse.
         */
        private Object gsid;
        private Object tzlj;
        private int zffs;
        private Object cjlx;
        private Object cjid;
        private Object ddbt;
        private int zflx;
        private int zfzt;
        private int zfqd;
        private int zfje;
        private Object ip;
        private Object dataSource;
        private Object openid;
        private Object tradeType;
        /**
         * Object here, while ParkingUserCouponVoBean.userId is an int, so the two cannot be
         * compared directly without converting one of them.
         */
        private Object userId;
        /**
         * Both lists are stored and returned as the same reference. A change made to a list after
         * setRecordList, or through the list getRecordList returns, is seen by every holder of
         * this bean.
         */
        private List<RecordListBean> recordList;
        /**
         * Each relation entry carries its own ddid, so one ddid may appear in both lists. Nothing
         * in this class matches recordList entries to couponOrderRelation entries.
         */
        private List<CouponOrderRelationBean> couponOrderRelation;

        public Object getGsid() {
            return gsid;
        }

        public void setGsid(Object gsid) {
            this.gsid = gsid;
        }

        public int getZflx() {
            return zflx;
        }

        public void setZflx(int zflx) {
            this.zflx = zflx;
        }

        public int getZfzt() {
            return zfzt;
        }

        public void setZfzt(int zfzt) {
            this.zfzt = zfzt;
        }

        public int getZffs() {
            return zffs;
        }

        public void setZffs(int zffs) {
            this.zffs = zffs;
        }

        public int getZfqd() {
            return zfqd;
        }

        public void setZfqd(int zfqd) {
            this.zfqd = zfqd;
        }

        public Object getCjlx() {
            return cjlx;
        }

        public void setCjlx(Object cjlx) {
            this.cjlx = cjlx;
        }

        public Object getCjid() {
            return cjid;
        }

        public void setCjid(Object cjid) {
            this.cjid = cjid;
        }

        public int getZfje() {
            return zfje;
        }

        public void setZfje(int zfje) {
            this.zfje = zfje;
        }

        public Object getDdbt() {
            return ddbt;
        }

        public void setDdbt(Object ddbt) {
            this.ddbt = ddbt;
        }

        public Object getIp() {
            return ip;
        }

        public void setIp(Object ip) {
            this.ip = ip;
        }

        public Object getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(Object couponMoney) {
            this.couponMoney = couponMoney;
        }

        public Object getCouponNumber() {
            return couponNumber;
        }

        public void setCouponNumber(Object couponNumber) {
            this.couponNumber = couponNumber;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public Object getTzlj() {
            return tzlj;
        }

        public void setTzlj(Object tzlj) {
            this.tzlj = tzlj;
        }

        public Object getOpenid() {
            return openid;
        }

        public void setOpenid(Object openid) {
            this.openid = openid;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getTradeType() {
            return tradeType;
        }

        public void setTradeType(Object tradeType) {
            this.tradeType = tradeType;
        }

        public Object getDataSource() {
            return dataSource;
        }

        public void setDataSource(Object dataSource) {
            this.dataSource = dataSource;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        public List<CouponOrderRelationBean> getCouponOrderRelation() {
            return couponOrderRelation;
        }

        public void setCouponOrderRelation(List<CouponOrderRelationBean> couponOrderRelation) {
            this.couponOrderRelation = couponOrderRelation;
        }

        /**
         * One item of recordList. ddid is a boxed Long that may be null, while the other numeric
         * fields are int and default to 0.
         */
        public static class RecordListBean {

            /**
             * Assigning getDdid() to a primitive long unboxes it, which throws
             * NullPointerException when the value is null.
             */
            private Long ddid;
            private int rwsj;
            private int payPrice;
            private int discountPrice;
            private int couponMoney;
            private String couponNumber;
            /**
             * Under JavaBeans naming, the boolean accessor isUseCopuon and the mutator
             * setUseCopuon describe a property called useCopuon, not isUseCopuon. Tools that go by
             * accessors therefore see a different name than tools that go by the field.
             */
            private boolean isUseCopuon;

            public boolean isUseCopuon() {
                return isUseCopuon;
            }

            public void setUseCopuon(boolean useCopuon) {
                isUseCopuon = useCopuon;
            }

            public Long getDdid() {
                return ddid;
            }

            public void setDdid(Long ddid) {
                this.ddid = ddid;
            }

            public int getRwsj() {
                return rwsj;
            }

            public void setRwsj(int rwsj) {
                this.rwsj = rwsj;
            }

            public int getPayPrice() {
                return payPrice;
            }

            public void setPayPrice(int payPrice) {
                this.payPrice = payPrice;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getCouponMoney() {
                return couponMoney;
            }

            public void setCouponMoney(int couponMoney) {
                this.couponMoney = couponMoney;
            }

            public String getCouponNumber() {
                return couponNumber;
            }

            public void setCouponNumber(String couponNumber) {
                this.couponNumber = couponNumber;
            }
        }

        /**
         * Links one ddid and rwsj to a single ParkingUserCouponVoBean, which stays null until
         * setParkingUserCouponVo is called.
         */
        public static class CouponOrderRelationBean {

            /**
             * Boxed like RecordListBean.ddid, so the same null check applies before unboxing it.
             */
            private Long ddid;
            private int rwsj;
            private ParkingUserCouponVoBean parkingUserCouponVo;

            public Long getDdid() {
                return ddid;
            }

            public void setDdid(Long ddid) {
                this.ddid = ddid;
            }

            public int getRwsj() {
                return rwsj;
            }

            public void setRwsj(int rwsj) {
                this.rwsj = rwsj;
            }

            public ParkingUserCouponVoBean getParkingUserCouponVo() {
                return parkingUserCouponVo;
            }

            public void setParkingUserCouponVo(ParkingUserCouponVoBean parkingUserCouponVo) {
                this.parkingUserCouponVo = parkingUserCouponVo;
            }

            /**
             * Coupon record nested under each CouponOrderRelationBean. Its int fields default to 0
             * and its String fields to null. getNum is typed Object, so its runtime type must be
             * checked before use.
             */
            public static class ParkingUserCouponVoBean {

                private int id;
                private int userId;
                private String couponCode;
                private String couponNo;
                private String couponName;
                private int couponAmount;
                private int couponIndate;
                private int conditionAmount;
                private String couponDescribe;
                private int useSatus;
                private int staleDate;
                private int getDate;
                private int createDate;
                private int updateDate;
                private Object getNum;
                /**
                 * isCheck() and setCheck follow the same JavaBeans rule as isUseCopuon, so the
                 * accessor property is named check while the field is named isCheck.
                 */
                private boolean isCheck;

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getCouponCode() {
                    return couponCode;
                }

                public void setCouponCode(String couponCode) {
                    this.couponCode = couponCode;
                }

                public String getCouponNo() {
                    return couponNo;
                }

                public void setCouponNo(String couponNo) {
                    this.couponNo = couponNo;
                }

                public String getCouponName() {
                    return couponName;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                public int getCouponAmount() {
                    return couponAmount;
                }

                public void setCouponAmount(int couponAmount) {
                    this.couponAmount = couponAmount;
                }

                public int getCouponIndate() {
                    return couponIndate;
                }

                public void setCouponIndate(int couponIndate) {
                    this.couponIndate = couponIndate;
                }

                public int getConditionAmount() {
                    return conditionAmount;
                }

                public void setConditionAmount(int conditionAmount) {
                    this.conditionAmount = conditionAmount;
                }

                public String getCouponDescribe() {
                    return couponDescribe;
                }

                public void setCouponDescribe(String couponDescribe) {
                    this.couponDescribe = couponDescribe;
                }

                public int getUseSatus() {
                    return useSatus;
                }

                public void setUseSatus(int useSatus) {
                    this.useSatus = useSatus;
                }

                public int getStaleDate() {
                    return staleDate;
                }

                public void setStaleDate(int staleDate) {
                    this.staleDate = staleDate;
                }

                public int getGetDate() {
                    return getDate;
                }

                public void setGetDate(int getDate) {
                    this.getDate = getDate;
                }

                public int getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(int createDate) {
                    this.createDate = createDate;
                }

                public int getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(int updateDate) {
                    this.updateDate = updateDate;
                }

                public Object getGetNum() {
                    return getNum;
                }

                public void setGetNum(Object getNum) {
                    this.getNum = getNum;
                }
            }
        }
    }
}
