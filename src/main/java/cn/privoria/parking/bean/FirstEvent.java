package cn.privoria.parking.bean;

/**
 * EventBus message: "tcjf" opens the parking records tab, "refresh_message" reloads the messages,
 * "monthCard" shows the expired month card dialog.
 */
public class FirstEvent {

    /**
     * Final, so a message cannot change after the event is made.
     */
    private final String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
