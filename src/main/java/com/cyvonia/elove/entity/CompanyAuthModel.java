/*
 * Carries the user's enterprise certification record as plain string fields with no logic. The
 * status string decides which other fields matter; reason only carries meaning when status is "2".
 */
package com.cyvonia.elove.entity;

/**
 * 企业认证资料（enterpriseAuthQuery 返回）：status "1" 已通过，"0" 审核中，"2" 未通过（原因见 reason），其他为未提交。
 */
public class CompanyAuthModel {
    /**
     * This is a String, so checks use equals against "0", "1" or "2", and null falls into the
     * not-submitted case.
     */
    private String status;//认证状态
    private String name;//姓名
    private String sex;
    private String phone;//手机号
    private String departname;//公司及部门名称
    /**
     * This holds the company id, the counterpart of CompanyModel.enterpriseID, while departname
     * holds only display text.
     */
    private String enterprise;//公司id
    private String department;//部门id
    private String reason;//未通过原因

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
