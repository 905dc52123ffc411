/*
 * Carries a response of an int code, a message and an ArrayList of nested ResultBean records. Each
 * record is a flat set of fields with plain getters and setters, plus a boolean select flag.
 * Values move only through setters and getters, and nothing is validated or derived. The outer
 * bean shares its records with callers through the list reference it stores and returns.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared on this class or on ResultBean, so Java derives one from each
 * class's fields. Changing any field changes it and breaks reading serialized copies made earlier.
 */
public class MyCarBean implements Serializable{

    private int code;
    private String message;
    /**
     * Typed as ArrayList rather than List, and ArrayList is itself Serializable, so the list
     * serializes with the bean as long as its elements do. setResult accepts only an ArrayList.
     */
    private ArrayList<ResultBean> result;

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
     * Returns the stored list, not a copy, so callers that sort or remove items alter this bean.
     */
    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable{

        private long id;
        private long yhid;
        /**
         * yhbh, rzsj, dlmc, yhxm and yhsjh are Object and read null until set. Callers must check
         * their class before use.
         */
        private Object yhbh;
        private String hphm;
        /**
         * cpys and rzzt are String here, while the same-named fields in
         * FindParkRecordBean.ResultBean are int. Values cannot move between the two beans without
         * conversion.
         */
        private String cpys;
        private String zdzf;
        private String clsx;
        private int cjsj;
        private String rzzt;
        private Object rzsj;
        private int clzl;
        private int hpzl;
        private int ywlx;
        private int clly;
        private String fdjbh;
        private String xszbh;
        private int csys;
        private int cllx;
        private String lxr;
        private String sjh;
        private Object dlmc;
        private Object yhxm;
        private Object yhsjh;

        /**
         * Starts false for every new record. It is not transient, so it is written and restored
         * along with the other fields when the bean is serialized.
         */
        private boolean isSelect;

        /**
         * The getter and setter follow the boolean bean naming isSelect/setSelect, so the bean
         * property is named select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getYhid() {
            return yhid;
        }

        public void setYhid(long yhid) {
            this.yhid = yhid;
        }

        public Object getYhbh() {
            return yhbh;
        }

        public void setYhbh(Object yhbh) {
            this.yhbh = yhbh;
        }

        public String getHphm() {
            return hphm;
        }

        public void setHphm(String hphm) {
            this.hphm = hphm;
        }

        public String getCpys() {
            return cpys;
        }

        public void setCpys(String cpys) {
            this.cpys = cpys;
        }

        public String getZdzf() {
            return zdzf;
        }

        public void setZdzf(String zdzf) {
            this.zdzf = zdzf;
        }

        public String getClsx() {
            return clsx;
        }

        public void setClsx(String clsx) {
            this.clsx = clsx;
        }

        public int getCjsj() {
            return cjsj;
        }

        public void setCjsj(int cjsj) {
            this.cjsj = cjsj;
        }

        public String getRzzt() {
            return rzzt;
        }

        public void setRzzt(String rzzt) {
            this.rzzt = rzzt;
        }

        public Object getRzsj() {
            return rzsj;
        }

        public void setRzsj(Object rzsj) {
            this.rzsj = rzsj;
        }

        public int getClzl() {
            return clzl;
        }

        public void setClzl(int clzl) {
            this.clzl = clzl;
        }

        public int getHpzl() {
            return hpzl;
        }

        public void setHpzl(int hpzl) {
            this.hpzl = hpzl;
        }

        public int getYwlx() {
            return ywlx;
        }

        public void setYwlx(int ywlx) {
            this.ywlx = ywlx;
        }

        public int getClly() {
            return clly;
        }

        public void setClly(int clly) {
            this.clly = clly;
        }

        public String getFdjbh() {
            return fdjbh;
        }

        public void setFdjbh(String fdjbh) {
            this.fdjbh = fdjbh;
        }

        public String getXszbh() {
            return xszbh;
        }

        public void setXszbh(String xszbh) {
            this.xszbh = xszbh;
        }

        public int getCsys() {
            return csys;
        }

        public void setCsys(int csys) {
            this.csys = csys;
        }

        public int getCllx() {
            return cllx;
        }

        public void setCllx(int cllx) {
            this.cllx = cllx;
        }

        public String getLxr() {
            return lxr;
        }

        public void setLxr(String lxr) {
            this.lxr = lxr;
        }

        public String getSjh() {
            return sjh;
        }

        public void setSjh(String sjh) {
            this.sjh = sjh;
        }

        public Object getDlmc() {
            return dlmc;
        }

        public void setDlmc(Object dlmc) {
            this.dlmc = dlmc;
        }

        public Object getYhxm() {
            return yhxm;
        }

        public void setYhxm(Object yhxm) {
            this.yhxm = yhxm;
        }

        public Object getYhsjh() {
            return yhsjh;
        }

        public void setYhsjh(Object yhsjh) {
            this.yhsjh = yhsjh;
        }
    }
}
