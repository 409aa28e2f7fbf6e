/*
 * Holds one bean package as three strings; every field, price included, stays text as received, so
 * any arithmetic needs parsing first.
 */
package com.cyvonia.elove.entity;

/**
 * 百豆套餐：购买时把 id 提交给服务器。
 */
public class BaidouSetMeatBean {
    private String id;
    private String beanNum;//百豆数量
    private String price;//价格

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeanNum() {
        return beanNum;
    }

    public void setBeanNum(String beanNum) {
        this.beanNum = beanNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
