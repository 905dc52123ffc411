/*
 * Carries a response made of an int code, a message and a list of nested ResultBean entries. Each
 * entry is a flat set of long, int and String fields with plain getters and setters. Callers
 * populate it through setters and read it through getters, and no method checks, copies or derives
 * any value. The outer bean and its entries share state only through the list stored in result.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, together with the nested ResultBean of its result list.
 */
public class FirstPageImageBean implements Serializable{

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing
     * or retyping a field changes it, and serialized copies made before the change then fail to
     * deserialize.
     */
    private int code;
    private String message;
    /**
     * Declared as the List interface, so whether the whole bean serializes depends on the list
     * implementation stored here. The list object and every element in it must be Serializable at
     * runtime.
     */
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
     * Returns the stored list itself, so changes made through it are changes to this bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Also Serializable and static, so entries can be serialized inside the outer bean's list or
     * on their own. The same computed serialVersionUID rule applies to this class.
     */
    public static class ResultBean implements Serializable {

        /**
         * id and lxid are 64-bit long. The remaining numeric fields are int and read 0 until set,
         * while the String fields read null.
         */
        private long id;
        private String ztmc;
        private int tpsx;
        private String zttp;
        private String xqtp;
        private int sfqy;
        private int sfsc;
        private int cjsj;
        private int cjyhid;
        private String hdlx;
        private int glhdid;
        private int glhdkssj;
        private int glhdjssj;
        private long lxid;
        private int xqlx;
        private String hdzt;
        private String tpdz;
        private String wzlx;
        private String sjlx;

        public long getId() {
            return id;
        }

        public void setId(long id) {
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

        public long getLxid() {
            return lxid;
        }

        public void setLxid(long lxid) {
            this.lxid = lxid;
        }

        public int getXqlx() {
            return xqlx;
        }

        public void setXqlx(int xqlx) {
            this.xqlx = xqlx;
        }

        public String getHdzt() {
            return hdzt;
        }

        public void setHdzt(String hdzt) {
            this.hdzt = hdzt;
        }

        public String getTpdz() {
            return tpdz;
        }

        public void setTpdz(String tpdz) {
            this.tpdz = tpdz;
        }

        public String getWzlx() {
            return wzlx;
        }

        public void setWzlx(String wzlx) {
            this.wzlx = wzlx;
        }

        public String getSjlx() {
            return sjlx;
        }

        public void setSjlx(String sjlx) {
            this.sjlx = sjlx;
        }
    }
}
