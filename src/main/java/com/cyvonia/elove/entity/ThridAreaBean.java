package com.cyvonia.elove.entity;

/**
 * area.json 的一项（Gson 解析）：区县名、所属城市的 CityID 和 areaSort。直辖市没有下一级城市，
 * 它的区县以 areaSort 等于直辖市的 ProID 归到省一级。
 */
public class ThridAreaBean {
    private String name;
    private String CityID;
    private String areaSort;

    public String getName() {
        return name;
    }

    public String getCityID() {
        return CityID;
    }

    public String getAreaSort() {
        return areaSort;
    }
}
