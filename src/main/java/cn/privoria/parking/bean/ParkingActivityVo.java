/*
 * Holds an advert or activity reply: a code and a result list. Each entry carries four strings,
 * the flag sfqy and the two ints glhdkssj and glhdjssj.
 */
package cn.privoria.parking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Adverts and promotion activities of one lxid (1 splash, 5 activity list).
 */
public class ParkingActivityVo {

    private int code;
    /**
     * Stays null if never filled, which is not the same as an empty list.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable: SplashActivity hands the first one to EventReminderActivity.
     */
    public static class ResultBean implements Serializable {

        /**
         * Every field is a String or an int, so the whole entry can be passed on through
         * Serializable without further work.
         */
        private String ztmc;
        private String zttp;
        private String xqtp;
        private String tpdz;
        /**
         * 1 active, 0 expired.
         */
        private int sfqy;
        private int glhdkssj;
        private int glhdjssj;

        public String getZtmc() {
            return ztmc;
        }

        public String getZttp() {
            return zttp;
        }

        public String getXqtp() {
            return xqtp;
        }

        public String getTpdz() {
            return tpdz;
        }

        public int getSfqy() {
            return sfqy;
        }

        public int getGlhdkssj() {
            return glhdkssj;
        }

        public int getGlhdjssj() {
            return glhdjssj;
        }
    }
}
