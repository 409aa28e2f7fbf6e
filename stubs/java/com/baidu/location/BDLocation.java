package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocation: one fix reported by the stand-in {@link LocationClient}, with
 * its type, coordinates (bd09ll) and, when the option asks for an address, the city and address
 * of the nearest known place. It holds no GPS, POI or description data.
 */
public class BDLocation {

    /** GPS定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city, e.g. 上海市; null when the option did not ask for an address. */
    public String getCity() {
        return city;
    }

    /** The address, e.g. 上海市黄浦区人民大道120号; null when the option did not ask for an address. */
    public String getAddrStr() {
        return addrStr;
    }
}
