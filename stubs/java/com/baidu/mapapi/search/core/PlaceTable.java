package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The places the Baidu stand-ins know: the stand-in geocoder answers from them and the stand-in
 * location device takes its city and address from the nearest one. A small fixed table of well
 * known places in six cities (name, address, city, latitude, longitude), not a map database.
 */
public final class PlaceTable {

    private static final String[][] PLACES = {
            {"人民广场", "黄浦区人民大道120号", "上海市", "31.2337", "121.4781"},
            {"外滩", "黄浦区中山东一路", "上海市", "31.2440", "121.4967"},
            {"东方明珠", "浦东新区世纪大道1号", "上海市", "31.2454", "121.5063"},
            {"静安寺", "静安区南京西路1686号", "上海市", "31.2294", "121.4526"},
            {"徐家汇", "徐汇区肇嘉浜路1111号", "上海市", "31.1957", "121.4430"},
            {"天安门", "东城区东长安街", "北京市", "39.9151", "116.4039"},
            {"王府井", "东城区王府井大街", "北京市", "39.9149", "116.4177"},
            {"中关村", "海淀区中关村大街", "北京市", "39.9838", "116.3160"},
            {"广州塔", "海珠区阅江西路222号", "广州市", "23.1066", "113.3245"},
            {"天河城", "天河区天河路208号", "广州市", "23.1378", "113.3290"},
            {"华强北", "福田区华强北路", "深圳市", "22.5460", "114.0880"},
            {"深圳湾公园", "南山区滨海大道", "深圳市", "22.5180", "113.9530"},
            {"西湖", "西湖区龙井路1号", "杭州市", "30.2431", "120.1500"},
            {"杭州东站", "上城区天城路1号", "杭州市", "30.2908", "120.2126"},
            {"夫子庙", "秦淮区贡院街", "南京市", "32.0206", "118.7889"},
            {"新街口", "秦淮区中山路", "南京市", "32.0419", "118.7844"},
    };

    private PlaceTable() {
    }

    /** Every place, as new objects (callers may change them). */
    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] row : PLACES) {
            PoiInfo info = new PoiInfo();
            info.name = row[0];
            info.address = row[1];
            info.city = row[2];
            info.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            list.add(info);
        }
        return list;
    }

    /** Every place, nearest to the given point first. */
    public static List<PoiInfo> byDistance(final LatLng from) {
        List<PoiInfo> list = all();
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(from, a.location), distance(from, b.location));
            }
        });
        return list;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
