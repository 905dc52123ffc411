/*
 * Holds one member record as plain fields with getters and setters. It implements Serializable
 * without declaring a serialVersionUID, so the runtime derives one from the class shape, and
 * changing the fields changes it.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;

/**
 * 个人会员实体类
 */

public class UserMemberBean implements Serializable {

    private long id;  //id
    private String yhxm;   //用户姓名
    /**
     * Stored as a long, so a leading zero or any non-digit character cannot be kept, and an unset
     * value reads as 0.
     */
    private long sjh;    //联系电话
    private String yxdz;       //邮箱地址
    private String sex;          //性别
    /**
     * Age is kept as a String, so this class does no range check, and a caller that needs a number
     * must parse it.
     */
    private String age;          //年龄
    private String yhtx;        //头像
    private int yhlx;        //用户类型
    private String yqm;         //邀请码

    public String getYqm() {
        return yqm;
    }

    public void setYqm(String yqm) {
        this.yqm = yqm;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getYhxm() {
        return yhxm;
    }

    public void setYhxm(String yhxm) {
        this.yhxm = yhxm;
    }

    public long getSjh() {
        return sjh;
    }

    public void setSjh(long sjh) {
        this.sjh = sjh;
    }

    public int getYhlx() {
        return yhlx;
    }

    public void setYhlx(int yhlx) {
        this.yhlx = yhlx;
    }

    public String getYxdz() {
        return yxdz;
    }

    public void setYxdz(String yxdz) {
        this.yxdz = yxdz;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getYhtx() {
        return yhtx;
    }

    public void setYhtx(String yhtx) {
        this.yhtx = yhtx;
    }
}
