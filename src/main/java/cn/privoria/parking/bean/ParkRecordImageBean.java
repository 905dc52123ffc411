/*
 * Holds a parking record's photos as a bare result list. Each entry has an image URL and a title
 * naming which photo it is.
 */
package cn.privoria.parking.bean;

import java.util.List;

public class ParkRecordImageBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Either field stays null if the reply left it out.
     */
    public static class ResultBean {

        private String imgUrl;
        /**
         * "入位图片" entry photo or "离位图片" exit photo.
         */
        private String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
