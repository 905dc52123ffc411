/*
 * Holds six values, a long id and five strings, behind plain getters and setters with no
 * validation. Unset strings read null and id reads 0.
 */
package cn.privoria.parking.bean;

/**
 * Unlike the response beans, it does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class LoginInfoBean {

    private long id;
    private String shid;
    private String dlmc;
    private String sjh;
    private String mmyz;
    private String authKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShid() {
        return shid;
    }

    public void setShid(String shid) {
        this.shid = shid;
    }

    public String getDlmc() {
        return dlmc;
    }

    public void setDlmc(String dlmc) {
        this.dlmc = dlmc;
    }

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getMmyz() {
        return mmyz;
    }

    public void setMmyz(String mmyz) {
        this.mmyz = mmyz;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
