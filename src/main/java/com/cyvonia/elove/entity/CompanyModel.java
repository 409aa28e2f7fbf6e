/*
 * One company offered during certification. children is a String flag, so only "1" triggers the
 * extra department step, and null or any other value means the company is picked directly.
 */
package com.cyvonia.elove.entity;

/**
 * 认证可选的公司：children 为 "1" 时还要选择部门。
 */
public class CompanyModel {
    private String enterpriseID;//公司id
    private String enterpriseName;//公司名称
    private String children;//是否有下级部门

    public String getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }
}
