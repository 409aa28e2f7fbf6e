package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's PoiInfo: one place of the stand-in search answers (see {@link PlaceTable}).
 */
public class PoiInfo {

    public String name;
    /** The address within the city, e.g. 黄浦区人民大道120号. */
    public String address;
    public String city;
    public LatLng location;
}
