// Stands in for Baidu's place search server, which can't be had: the places the search stand-ins look in, around Hangzhou.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    // uid, name, address, city, district, latitude, longitude
    private static final String[][] PLACES = {
            {"hz01", "西湖风景名胜区", "浙江省杭州市西湖区龙井路1号", "杭州市", "西湖区", "30.2520", "120.1485"},
            {"hz02", "断桥残雪", "浙江省杭州市西湖区北山街", "杭州市", "西湖区", "30.2646", "120.1588"},
            {"hz03", "武林广场", "浙江省杭州市拱墅区武林广场1号", "杭州市", "拱墅区", "30.2774", "120.1701"},
            {"hz04", "西湖文化广场", "浙江省杭州市拱墅区中山北路", "杭州市", "拱墅区", "30.2853", "120.1716"},
            {"hz05", "湖滨银泰in77", "浙江省杭州市上城区延安路258号", "杭州市", "上城区", "30.2622", "120.1713"},
            {"hz06", "河坊街", "浙江省杭州市上城区河坊街", "杭州市", "上城区", "30.2471", "120.1746"},
            {"hz07", "杭州火车站", "浙江省杭州市上城区环城东路1号", "杭州市", "上城区", "30.2502", "120.1889"},
            {"hz08", "浙江大学玉泉校区", "浙江省杭州市西湖区浙大路38号", "杭州市", "西湖区", "30.2697", "120.1296"},
            {"hz09", "黄龙体育中心", "浙江省杭州市西湖区黄龙路1号", "杭州市", "西湖区", "30.2742", "120.1362"},
            {"hz10", "杭州市第一人民医院", "浙江省杭州市上城区浣纱路261号", "杭州市", "上城区", "30.2563", "120.1698"},
    };

    /** The places whose name or address holds the keyword, in the given city (any city when null). */
    public static List<PoiInfo> find(String keyword, String city) {
        List<PoiInfo> found = new ArrayList<>();
        for (String[] p : PLACES) {
            if ((p[1].contains(keyword) || p[2].contains(keyword))
                    && (city == null || p[3].startsWith(city) || city.startsWith(p[3]))) {
                PoiInfo info = new PoiInfo();
                info.uid = p[0];
                info.name = p[1];
                info.address = p[2];
                info.city = p[3];
                info.area = p[4];
                info.location = new LatLng(Double.parseDouble(p[5]), Double.parseDouble(p[6]));
                info.type = PoiInfo.POITYPE.POINT;
                found.add(info);
            }
        }
        return found;
    }
}
