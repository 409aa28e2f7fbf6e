/*
 * Wraps one page of article comments; list is null until set, so callers check it before
 * iterating.
 */
package com.cyvonia.elove.entity;

import java.util.List;

/**
 * 资讯评论列表的一页（返回的 data 字段）。
 */
public class CommentWrapModel {
    private List<CommentModel> list;

    public List<CommentModel> getList() {
        return list;
    }

    public void setList(List<CommentModel> list) {
        this.list = list;
    }
}
