/*
 * Mutable record of a long id, a String hphm and three ints, each with a plain getter and setter
 * that store values unchecked.
 */
package cn.privoria.parking.bean;

public class CarBean {

    private long id;
    private String hphm;
    private int cpys;

    private int rwsj;
    private int rzzt;

    public int getRzzt() {
        return rzzt;
    }

    public void setRzzt(int rzzt) {
        this.rzzt = rzzt;
    }

    /**
     * Returns the int field widened to long, while the setter still takes an int, so values
     * outside int range cannot be stored.
     */
    public long getRwsj() {
        return rwsj;
    }

    public void setRwsj(int rwsj) {
        this.rwsj = rwsj;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public int getCpys() {
        return cpys;
    }

    public void setCpys(int cpys) {
        this.cpys = cpys;
    }
}
