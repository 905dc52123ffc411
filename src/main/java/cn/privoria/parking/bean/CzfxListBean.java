package cn.privoria.parking.bean;

import java.util.List;

public class CzfxListBean {

    private List<DataBean> result;

    public List<DataBean> getResult() {
        return result;
    }

    public static class DataBean {

        /**
         * Recharge amount and its bonus, both in fen.
         */
        private int czje;
        /**
         * Bonus in fen: czje 10000 with fxje 1000 means paying 100 yuan brings 10 yuan more.
         */
        private int fxje;
        /**
         * Local selection flag of the amount grid; not part of the reply.
         */
        private boolean check;

        public int getCzje() {
            return czje;
        }

        public int getFxje() {
            return fxje;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
