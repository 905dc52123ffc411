/*
 * Plain holder for one history row. address, city and district are public fields set directly; jd
 * and wd go through getters and setters.
 */
package cn.privoria.parking.bean;

/**
 * One row of the map search history (table record).
 */
public class HistoryBean {

    /**
     * Neither constructor sets it, so it stays 0 until assigned.
     */
    public int _id;
    public String address;
    public String city;
    public String district;
    private String jd;
    private String wd;

    public HistoryBean() {
    }

    public HistoryBean(String address, String city, String district) {
        this.address = address;
        this.city = city;
        this.district = district;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }
}
