/*
 * One picker option that pairs a server code with its display text. The fields are set only in the
 * constructor and have no setters, so an option never changes after it is created.
 */
package com.cyvonia.elove.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 条件选择项（性别、学历、收入等）：code 提交给服务器，msg 显示在滚轮和界面上。
 */
public class ConditionBean implements IPickerViewData {
    private String code;
    private String msg;

    public ConditionBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    //滚轮上显示的文字
    @Override
    public String getPickerViewText() {
        return msg;
    }
}
