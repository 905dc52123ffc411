/*
 * Response envelope of an int code, a String message and a list of ResultBean entries, where each
 * entry is a flat record of int, String and Object fields behind plain getters and setters.
 * Neither the outer class nor ResultBean implements Serializable, so writing either with
 * ObjectOutputStream throws NotSerializableException.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class FindAppModel {

    private int code;
    private String message;
    private List<ResultBean> result;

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

    /**
     * Returns the stored list reference directly, or null if setResult was never called, so null
     * and empty must be handled separately.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries exist without an outer FindAppModel instance.
     */
    public static class ResultBean {

        /**
         * id is an int here, whereas the id fields of the garage beans are long or String; values
         * above 2147483647 do not fit.
         */
        private int id;
        private String ztmc;
        private int tpsx;
        private String zttp;
        private String xqtp;
        /**
         * sfqy and sfsc are int, so the setters store any int unchecked and a value never set
         * reads as 0.
         */
        private int sfqy;
        private int sfsc;
        /**
         * cjsj, glhdkssj and glhdjssj are all int, so comparing them is plain integer comparison,
         * e.g. glhdkssj <= glhdjssj; nothing in this class enforces any relation between them.
         */
        private int cjsj;
        private int cjyhid;
        private String hdlx;
        private int glhdid;
        private int glhdkssj;
        private int glhdjssj;
        private int lxid;
        private int xqlx;
        /**
         * hdzt, tpdz, wzlx and sjlx are typed Object and start null; callers must check the
         * runtime type before casting, or a ClassCastException follows.
         */
        private Object hdzt;
        private Object tpdz;
        private Object wzlx;
        private Object sjlx;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getZtmc() {
            return ztmc;
        }

        public void setZtmc(String ztmc) {
            this.ztmc = ztmc;
        }

        public int getTpsx() {
            return tpsx;
        }

        public void setTpsx(int tpsx) {
            this.tpsx = tpsx;
        }

        public String getZttp() {
            return zttp;
        }

        public void setZttp(String zttp) {
            this.zttp = zttp;
        }

        public String getXqtp() {
            return xqtp;
        }

        public void setXqtp(String xqtp) {
            this.xqtp = xqtp;
        }

        public int getSfqy() {
            return sfqy;
        }

        public void setSfqy(int sfqy) {
            this.sfqy = sfqy;
        }

        public int getSfsc() {
            return sfsc;
        }

        public void setSfsc(int sfsc) {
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

        public String getHdlx() {
            return hdlx;
        }

        public void setHdlx(String hdlx) {
            this.hdlx = hdlx;
        }

        public int getGlhdid() {
            return glhdid;
        }

        public void setGlhdid(int glhdid) {
            this.glhdid = glhdid;
        }

        public int getGlhdkssj() {
            return glhdkssj;
        }

        public void setGlhdkssj(int glhdkssj) {
            this.glhdkssj = glhdkssj;
        }

        public int getGlhdjssj() {
            return glhdjssj;
        }

        public void setGlhdjssj(int glhdjssj) {
            this.glhdjssj = glhdjssj;
        }

        public int getLxid() {
            return lxid;
        }

        public void setLxid(int lxid) {
            this.lxid = lxid;
        }

        public int getXqlx() {
            return xqlx;
        }

        public void setXqlx(int xqlx) {
            this.xqlx = xqlx;
        }

        public Object getHdzt() {
            return hdzt;
        }

        public void setHdzt(Object hdzt) {
            this.hdzt = hdzt;
        }

        public Object getTpdz() {
            return tpdz;
        }

        public void setTpdz(Object tpdz) {
            this.tpdz = tpdz;
        }

        public Object getWzlx() {
            return wzlx;
        }

        public void setWzlx(Object wzlx) {
            this.wzlx = wzlx;
        }

        public Object getSjlx() {
            return sjlx;
        }

        public void setSjlx(Object sjlx) {
            this.sjlx = sjlx;
        }
    }
}
