/*
 * Holds one page of an invoice history reply: a code and a message, then a result with the page
 * count and that page's records. Each record has an id, title name, business content, amount,
 * creation date and status.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class FaPiaoHistoryBean {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int pages;
        /**
         * Stays null if never filled, and iterating it would then throw.
         */
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            /**
             * A long here, while FapiaoBean keeps its ids as int.
             */
            private long id;
            private String titleName;
            private String bizContent;
            private int amount;
            private int createDate;
            /**
             * 5 issuing, 10 issued, anything else failed.
             */
            private int status;

            public long getId() {
                return id;
            }

            public String getTitleName() {
                return titleName;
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

            public int getStatus() {
                return status;
            }
        }
    }
}
