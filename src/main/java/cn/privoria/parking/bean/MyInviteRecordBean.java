/*
 * Holds the invite record reply: result wraps a records list with one entry per invited user, each
 * carrying sjh and cjsj.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class MyInviteRecordBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A user who registered with the invite code.
         */
        public static class RecordsBean {

            private String sjh;
            /**
             * An int; it stays 0 when the field was never filled.
             */
            private int cjsj;

            public String getSjh() {
                return sjh;
            }

            public int getCjsj() {
                return cjsj;
            }
        }
    }
}
