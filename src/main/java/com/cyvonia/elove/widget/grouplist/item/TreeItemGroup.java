/*
 * Group node whose subclass builds the children from its data; its expand flag decides, through
 * the adapter it was bound to, whether those children are shown.
 */
package com.cyvonia.elove.widget.grouplist.item;

import com.cyvonia.elove.widget.grouplist.adpater.TreeRecyclerAdapter;

import java.util.List;

/**
 * 可展开的分组节点：设置数据时由 initChildsList 生成子节点；
 * 改变 isExpand 后调用 notifyExpand，列表随之显示或收起子节点。
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> childs;
    private boolean isExpand;
    /** 显示此分组的 adapter，绑定时由 TreeRecyclerAdapter 设置 */
    private TreeRecyclerAdapter treeRecyclerAdapter;

    @Override
    public void setData(D data) {
        super.setData(data);
        // Each setData call replaces the children. Children should have this group as parent, for
        // example by passing it to ItemHelperFactory, because the adapter finds rows to collapse
        // through getParentItem.
        childs = initChildsList(data);
    }

    protected abstract List<TreeItem> initChildsList(D data);

    public List<TreeItem> getChilds() {
        return childs;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        // Only stores the flag; the list changes after notifyExpand, or when setDatas or setType
        // rebuilds it.
        isExpand = expand;
    }

    public void setTreeRecyclerAdapter(TreeRecyclerAdapter treeRecyclerAdapter) {
        this.treeRecyclerAdapter = treeRecyclerAdapter;
    }

    /**
     * 按当前的 isExpand 刷新列表中此分组的子节点
     */
    public void notifyExpand() {
        // Before the group has been bound, no adapter is known and this does nothing.
        if (treeRecyclerAdapter != null) {
            treeRecyclerAdapter.notifyExpand(this);
        }
    }
}
