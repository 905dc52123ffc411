/*
 * Holds the invite code reply: a code, a message and the code string itself as result.
 */
package cn.privoria.parking.bean;

public class MyInviteCodeBean {

    private int code;
    private String message;
    /**
     * The user's own invite code.
     */
    private String result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
