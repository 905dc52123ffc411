/*
 * Holds a reply with an int code, a message and one nested ResultBean, exposed only through
 * getters and setters with no logic between them. Each int field starts at 0 and can never be
 * null, so a value that was never set reads back as 0 and cannot be told apart from a real zero.
 * The String and Object fields start as null. ResultBean is static and is created separately, then
 * attached with setResult.
 */
package cn.privoria.parking.bean;

public class VersionBean {

    /**
     * Primitive int: getCode never returns null, and a missing code looks the same as 0.
     */
    private int code;
    private String message;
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
     * Mixes primitive, String and Object fields; the int ones default to 0 and the rest to null
     * until set.
     */
    public static class ResultBean {

        private int id;
        /**
         * Stored as int, so comparing two bbh values is plain numeric; a never-set bbh reads as 0,
         * below any positive value.
         */
        private int bbh;
        private int cjsj;
        private int cjyhid;
        private String ms;
        private String qzgs;
        private String gxdz;
        /**
         * cxlx, cxzl and sfsc are typed Object, so callers must check their runtime type before
         * casting.
         */
        private Object cxlx;
        private Object cxzl;
        private Object sfsc;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The accessors are not in field declaration order; each still reads or writes only its
         * own field.
         */
        public Object getCxzl() {
            return cxzl;
        }

        public void setCxzl(Object cxzl) {
            this.cxzl = cxzl;
        }

        public Object getCxlx() {
            return cxlx;
        }

        public void setCxlx(Object cxlx) {
            this.cxlx = cxlx;
        }

        public int getBbh() {
            return bbh;
        }

        public void setBbh(int bbh) {
            this.bbh = bbh;
        }

        public String getGxdz() {
            return gxdz;
        }

        public void setGxdz(String gxdz) {
            this.gxdz = gxdz;
        }

        public String getQzgs() {
            return qzgs;
        }

        public void setQzgs(String qzgs) {
            this.qzgs = qzgs;
        }

        public Object getSfsc() {
            return sfsc;
        }

        public void setSfsc(Object sfsc) {
            this.sfsc = sfsc;
        }

        public int getCjsj() {
            return cjsj;
        }

        public void setCjsj(int cjsj) {
            this.cjsj = cjsj;
        }

        public int getCjyhid() {
            return cjyhid;
        }

        public void setCjyhid(int cjyhid) {
            this.cjyhid = cjyhid;
        }

        public String getMs() {
            return ms;
        }

        /**
         * Stores the string as given; null is allowed and nothing is trimmed or checked.
         */
        public void setMs(String ms) {
            this.ms = ms;
        }
    }
}
