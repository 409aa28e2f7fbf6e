package com.cyvonia.elove.entity;

import java.util.List;

/**
 * school.json 的一项（Gson 解析）：id 为省份的 ProID，data 为该省的学校名。
 */
public class SchoolBean {
    private String id;
    private List<String> data;

    public String getId() {
        return id;
    }

    public List<String> getData() {
        return data;
    }
}
