/*
 * One selectable reason row whose selection lives in the public field isSelect, which starts false
 * and is toggled directly on the object.
 */
package com.cyvonia.elove.entity;

/**
 * 原因列表的一项（如取消原因）：content 为显示的文字，isSelect 为是否选中。
 */
public class CommonReasonOrInfoBean {
    private String content;
    public boolean isSelect = false;//是否被选中

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
