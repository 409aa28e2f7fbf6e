/*
 * Base node of the tree list: it holds one data value and a parent group, supplies the layout the
 * adapter inflates, and fills a ViewHolder.
 */
package com.cyvonia.elove.widget.grouplist.item;

import com.cyvonia.elove.widget.grouplist.base.ViewHolder;

/**
 * 树形列表的一个节点：持有数据 data，给出自己的布局并绑定到 ViewHolder。
 * 子类需要公开的无参构造方法（由 ItemHelperFactory 创建）。
 */
public abstract class TreeItem<D> {
    protected D data;
    /** 所属的分组，根节点为 null */
    private TreeItemGroup parentItem;

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * 布局 id，同时作为 RecyclerView 的 viewType
     */
    public int getLayoutId() {
        return initLayoutId();
    }

    /**
     * The adapter inflates this id and uses it as viewType, so it must be a layout resource that
     * stays the same for a node.
     */
    protected abstract int initLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);
}
