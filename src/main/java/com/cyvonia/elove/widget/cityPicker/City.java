package com.cyvonia.elove.widget.cityPicker;

/**
 * 选择省份列表的一项，由 Gson 从 CommonDataUtil.schoolArea 解析：
 * id 与 school.json 中 SchoolBean 的 id 对应；pinyin 可不填，不填时按名称首字取首字母。
 */
public class City {
    private String id;
    private String name;
    private String pinyin;

    public City() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
