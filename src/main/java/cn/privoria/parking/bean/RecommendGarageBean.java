/*
 * Holds a response made of String code, type and message, plus one ResultBean carrying a flat
 * record of values, most of them Strings and a few int or long. Both classes implement
 * Serializable, and all their members are plain getters and setters that store and return fields
 * as given. The outer bean can be serialized only because ResultBean is also Serializable. Java
 * serialization writes every non-transient field and throws NotSerializableException on a field
 * value that is not serializable.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;

/**
 * 推荐车场
 */

public class RecommendGarageBean implements Serializable{

    /**
     * code is a String here, unlike the int code of the other response beans, so it has to be
     * compared with equals rather than ==.
     */
    private String code;
    private String type;
    private String message;
    /**
     * Null until setResult is called, so readers must check it before reading any garage value.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
     * No serialVersionUID is declared in this class or the outer one, so the runtime derives one
     * from the class structure. Adding, removing or retyping fields changes that value, and data
     * serialized from the earlier shape can then no longer be read back.
     */
    public static class ResultBean implements Serializable{

        /**
         * Most fields are Strings and may be null. The int and long fields default to 0 when
         * unset, so a zero there may simply mean the value was never set.
         */
        private String xnqymc;
        private String ccsl;
        private int cclx;
        private int xzqhbh;
        private String kssj;
        private String qdjd;
        private String cwkxsl;
        private int sfqy;
        private String ms;
        private int sfsc;
        private String qdwd;
        /**
         * id, yygsid, rzgsid, cjyhid and dlid are long. Narrowing any of them to int with a cast
         * silently drops the high 32 bits, so keep them as long end to end.
         */
        private long id;
        private String cczbjd;
        private String yygs;
        private String sfyd;
        private String fhsfbz;
        private long yygsid;
        private String cclb;
        private String zdjd;
        private int cjsj;
        private long rzgsid;
        private String cczbwd;
        private String jssj;
        private String fufw;
        private int xnqybh;
        private int yfje;
        private String sfbz;
        private String ccdz;
        private String ccmc;
        private String dlmc;
        private String ccjc;
        private long cjyhid;
        private String ccjl;
        private long dlid;
        private String zdwd;
        private String rzgs;
        /**
         * Despite the List suffix, xzqhList is a single String, and this class does no splitting
         * into items.
         */
        private String xzqhList;
        private String cctp;
        private String cwsl;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getYygsid() {
            return yygsid;
        }

        public void setYygsid(long yygsid) {
            this.yygsid = yygsid;
        }

        public long getRzgsid() {
            return rzgsid;
        }

        public void setRzgsid(long rzgsid) {
            this.rzgsid = rzgsid;
        }

        public long getDlid() {
            return dlid;
        }

        public void setDlid(long dlid) {
            this.dlid = dlid;
        }

        public int getCclx() {
            return cclx;
        }

        public void setCclx(int cclx) {
            this.cclx = cclx;
        }

        /**
         * ccbh is declared here among the accessors rather than with the other fields. Its
         * position in the class body has no effect on how it behaves or on whether it is
         * serialized.
         */
        private String ccbh;
        public String getCcbh() {
            return ccbh;
        }

        public void setCcbh(String ccbh) {
            this.ccbh = ccbh;
        }
        public String getCcmc() {
            return ccmc;
        }

        public void setCcmc(String ccmc) {
            this.ccmc = ccmc;
        }

        public int getXzqhbh() {
            return xzqhbh;
        }

        public void setXzqhbh(int xzqhbh) {
            this.xzqhbh = xzqhbh;
        }

        public int getXnqybh() {
            return xnqybh;
        }

        public void setXnqybh(int xnqybh) {
            this.xnqybh = xnqybh;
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

        public int getYfje() {
            return yfje;
        }

        public void setYfje(int yfje) {
            this.yfje = yfje;
        }

        public int getCjsj() {
            return cjsj;
        }

        public void setCjsj(int cjsj) {
            this.cjsj = cjsj;
        }

        public long getCjyhid() {
            return cjyhid;
        }

        public void setCjyhid(long cjyhid) {
            this.cjyhid = cjyhid;
        }

        public String getCcjc() {
            return ccjc;
        }

        public void setCcjc(String ccjc) {
            this.ccjc = ccjc;
        }

        public String getCcdz() {
            return ccdz;
        }

        public void setCcdz(String ccdz) {
            this.ccdz = ccdz;
        }

        public String getCclb() {
            return cclb;
        }

        public void setCclb(String cclb) {
            this.cclb = cclb;
        }

        public String getQdjd() {
            return qdjd;
        }

        public void setQdjd(String qdjd) {
            this.qdjd = qdjd;
        }

        public String getQdwd() {
            return qdwd;
        }

        public void setQdwd(String qdwd) {
            this.qdwd = qdwd;
        }

        public String getZdjd() {
            return zdjd;
        }

        public void setZdjd(String zdjd) {
            this.zdjd = zdjd;
        }

        public String getZdwd() {
            return zdwd;
        }

        public void setZdwd(String zdwd) {
            this.zdwd = zdwd;
        }

        public String getCczbjd() {
            return cczbjd;
        }

        public void setCczbjd(String cczbjd) {
            this.cczbjd = cczbjd;
        }

        public String getCczbwd() {
            return cczbwd;
        }

        public void setCczbwd(String cczbwd) {
            this.cczbwd = cczbwd;
        }

        public String getCctp() {
            return cctp;
        }

        public void setCctp(String cctp) {
            this.cctp = cctp;
        }

        public String getCwsl() {
            return cwsl;
        }

        public void setCwsl(String cwsl) {
            this.cwsl = cwsl;
        }

        public String getCwkxsl() {
            return cwkxsl;
        }

        public void setCwkxsl(String cwkxsl) {
            this.cwkxsl = cwkxsl;
        }

        public String getFufw() {
            return fufw;
        }

        public void setFufw(String fufw) {
            this.fufw = fufw;
        }

        public String getSfyd() {
            return sfyd;
        }

        public void setSfyd(String sfyd) {
            this.sfyd = sfyd;
        }

        public String getKssj() {
            return kssj;
        }

        public void setKssj(String kssj) {
            this.kssj = kssj;
        }

        public String getJssj() {
            return jssj;
        }

        public void setJssj(String jssj) {
            this.jssj = jssj;
        }

        public String getMs() {
            return ms;
        }

        public void setMs(String ms) {
            this.ms = ms;
        }

        public String getYygs() {
            return yygs;
        }

        public void setYygs(String yygs) {
            this.yygs = yygs;
        }

        public String getRzgs() {
            return rzgs;
        }

        public void setRzgs(String rzgs) {
            this.rzgs = rzgs;
        }

        public String getXnqymc() {
            return xnqymc;
        }

        public void setXnqymc(String xnqymc) {
            this.xnqymc = xnqymc;
        }

        public String getXzqhList() {
            return xzqhList;
        }

        public void setXzqhList(String xzqhList) {
            this.xzqhList = xzqhList;
        }

        public String getDlmc() {
            return dlmc;
        }

        public void setDlmc(String dlmc) {
            this.dlmc = dlmc;
        }

        public String getSfbz() {
            return sfbz;
        }

        public void setSfbz(String sfbz) {
            this.sfbz = sfbz;
        }

        public String getFhsfbz() {
            return fhsfbz;
        }

        public void setFhsfbz(String fhsfbz) {
            this.fhsfbz = fhsfbz;
        }

        /**
         * This accessor pair is named Tccsl while the field is ccsl. JavaBeans introspection
         * therefore exposes the property as tccsl, and the class has no getCcsl or setCcsl.
         */
        public String getTccsl() {
            return ccsl;
        }

        public void setTccsl(String tccsl) {
            this.ccsl = tccsl;
        }

        public String getCcjl() {
            return ccjl;
        }

        public void setCcjl(String ccjl) {
            this.ccjl = ccjl;
        }
    }
}
