/*
 * Serializable holder of three integer lists, one each for activity, article and system notices,
 * with plain accessors.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;
import java.util.List;

public class NotifyModel implements Serializable {
    /**
     * Each list is stored and returned by reference and may be null; serialising this object also
     * needs the stored list implementations to be serializable.
     */
    private List<Integer> mActList;
    private List<Integer> mArticleList;//活动 中心 新闻
    private List<Integer> mSysList;//系统

    public List<Integer> getmSysList() {
        return mSysList;
    }

    public void setmSysList(List<Integer> mSysList) {
        this.mSysList = mSysList;
    }

    public List<Integer> getmActList() {
        return mActList;
    }

    public void setmActList(List<Integer> mActList) {
        this.mActList = mActList;
    }

    public List<Integer> getmArticleList() {
        return mArticleList;
    }

    public void setmArticleList(List<Integer> mArticleList) {
        this.mArticleList = mArticleList;
    }
}
