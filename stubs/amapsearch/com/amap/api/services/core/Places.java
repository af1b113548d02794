/*
 * Part of the stand-in for the AMap search SDK (com.amap.api:search): the small place list that
 * the stand-in answers from instead of AMap's servers. Positions are map (GCJ-02) coordinates;
 * city codes are AMap's (the telephone area code).
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {
    /** One place: id, name, kind, city code, city, district, address, position. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String kind;
        public final String cityCode;
        public final String city;
        public final String district;
        public final String address;
        public final LatLonPoint point;

        Place(String id, String name, String kind, String cityCode, String city, String district,
              String address, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.kind = kind;
            this.cityCode = cityCode;
            this.city = city;
            this.district = district;
            this.address = address;
            this.point = new LatLonPoint(lat, lon);
        }

        /** Whether the words name this place: in its name, kind or address, or naming it whole. */
        boolean matches(String words) {
            String w = words.toLowerCase(Locale.ROOT);
            return name.toLowerCase(Locale.ROOT).contains(w) || kind.equals(words) || address.contains(words)
                    || words.contains(name);
        }

        /** Whether a city code or a city name names this place's city. */
        public boolean inCity(String cityText) {
            return cityCode.equals(cityText) || city.startsWith(cityText) || cityText.startsWith(city);
        }
    }

    private static final List<Place> ALL = Collections.unmodifiableList(new ArrayList<Place>() {{
        add(new Place("B000A60DA1", "天安门", "风景名胜", "010", "北京市", "东城区", "北京市东城区东长安街", 39.908722, 116.397499));
        add(new Place("B000A83M61", "王府井大街", "购物", "010", "北京市", "东城区", "北京市东城区王府井大街", 39.914200, 116.410900));
        add(new Place("B000A83C36", "北京站", "交通设施", "010", "北京市", "东城区", "北京市东城区毛家湾胡同甲13号", 39.902800, 116.427100));
        add(new Place("B000A83AJN", "北京西站", "交通设施", "010", "北京市", "丰台区", "北京市丰台区莲花池东路118号", 39.894900, 116.321700));
        add(new Place("B000A8UIN8", "北京南站", "交通设施", "010", "北京市", "丰台区", "北京市丰台区永外大街车站路12号", 39.865200, 116.378900));
        add(new Place("B000A7BM4H", "国贸大厦", "商务住宅", "010", "北京市", "朝阳区", "北京市朝阳区建国门外大街1号", 39.908900, 116.460500));
        add(new Place("B000A9OWUE", "望京SOHO", "商务住宅", "010", "北京市", "朝阳区", "北京市朝阳区望京街10号", 39.996500, 116.481100));
        add(new Place("B000A80ZU6", "中关村", "商务住宅", "010", "北京市", "海淀区", "北京市海淀区中关村大街", 39.983700, 116.316300));
        add(new Place("B000A7HFIE", "颐和园", "风景名胜", "010", "北京市", "海淀区", "北京市海淀区新建宫门路19号", 39.999900, 116.275500));
        add(new Place("B000A8VJXA", "回龙观", "地名地址", "010", "北京市", "昌平区", "北京市昌平区回龙观西大街", 40.071000, 116.336000));
        add(new Place("B000A28DAE", "首都国际机场", "交通设施", "010", "北京市", "顺义区", "北京市顺义区首都机场路", 40.079900, 116.603100));
        add(new Place("B000A9KD12", "中国石化加油站(东长安街站)", "加油站", "010", "北京市", "东城区", "北京市东城区东长安街9号", 39.907600, 116.409300));
        add(new Place("B000A9KD27", "中国石油加油站(建国门站)", "加油站", "010", "北京市", "东城区", "北京市东城区建国门内大街18号", 39.906900, 116.435500));
        add(new Place("B000A9KD35", "中国石化加油站(西直门站)", "加油站", "010", "北京市", "西城区", "北京市西城区西直门外大街", 39.940600, 116.352600));
        add(new Place("B0FFG3XW01", "金手指洗车(王府井店)", "洗车场", "010", "北京市", "东城区", "北京市东城区王府井大街255号", 39.916500, 116.411800));
        add(new Place("B0FFG3XW02", "途虎养车(东单店)", "洗车场", "010", "北京市", "东城区", "北京市东城区东单北大街", 39.913900, 116.418200));
        add(new Place("B00155JQ10", "外滩", "风景名胜", "021", "上海市", "黄浦区", "上海市黄浦区中山东一路", 31.240000, 121.490000));
        add(new Place("B00155JQ22", "上海虹桥站", "交通设施", "021", "上海市", "闵行区", "上海市闵行区申贵路1500号", 31.194500, 121.320500));
        add(new Place("B00155JQ31", "徐家汇", "购物", "021", "上海市", "徐汇区", "上海市徐汇区漕溪北路", 31.195100, 121.437500));
        add(new Place("B00155JQ47", "中国石化加油站(漕溪北路站)", "加油站", "021", "上海市", "徐汇区", "上海市徐汇区漕溪北路331号", 31.190500, 121.437900));
        add(new Place("B0FFH2KD05", "车爵士洗车(徐家汇店)", "洗车场", "021", "上海市", "徐汇区", "上海市徐汇区虹桥路1号", 31.196200, 121.439200));
    }});

    private Places() {
    }

    /**
     * The places that the words name, those in the city first (every city when it is empty).
     */
    public static List<Place> find(String words, String city) {
        List<Place> inCity = new ArrayList<>();
        List<Place> others = new ArrayList<>();
        for (Place place : ALL) {
            if (place.matches(words)) {
                (city == null || city.isEmpty() || place.inCity(city) ? inCity : others).add(place);
            }
        }
        inCity.addAll(others);
        return inCity;
    }
}
