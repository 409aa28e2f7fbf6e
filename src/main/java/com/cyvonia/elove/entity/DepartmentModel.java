/*
 * Models a two-level department tree under one company: each top-level entry holds a list of
 * ChildrenBean sub-departments. Both levels carry companyId and companyName, so an entry picked at
 * either level carries its company with it. getChildren lazily creates and stores an empty list on
 * its first call.
 */
package com.cyvonia.elove.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司下的一级部门（departmentList 返回），children 为其下的二级部门。
 * companyId、companyName 不由服务器返回，取得列表后由选择页面填入。
 */
public class DepartmentModel {
    private String departmentName;
    private String companyId;
    private String companyName;
    private List<ChildrenBean> children;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    //没有二级部门时返回空集合，不返回 null
    public List<ChildrenBean> getChildren() {
        // The new list is stored in the field, so later calls return the same instance, and items
        // added to it become part of the model. After setChildren(null), the next call creates a
        // fresh empty list.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public static class ChildrenBean {
        private String departmentName;
        /**
         * Only sub-departments carry an id here; the top-level entry has a name but no id field.
         */
        private String departmentID;
        private String companyId;
        private String companyName;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDepartmentID() {
            return departmentID;
        }

        public void setDepartmentID(String departmentID) {
            this.departmentID = departmentID;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
