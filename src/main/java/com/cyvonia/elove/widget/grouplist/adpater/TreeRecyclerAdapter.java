/*
 * Adapts a tree of TreeItem nodes to a RecyclerView through showList, a depth-first flattening of
 * the roots in which each group is followed by its visible descendants. setDatas and setType
 * rebuild showList in full, while notifyExpand patches only the part under one group and reports
 * the exact ranges changed. Groups learn this adapter when they are bound, which is how their own
 * notifyExpand reaches it.
 */
package com.cyvonia.elove.widget.grouplist.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvonia.elove.widget.grouplist.base.ViewHolder;
import com.cyvonia.elove.widget.grouplist.item.TreeItem;
import com.cyvonia.elove.widget.grouplist.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的 adapter：把根节点及应显示的子节点平铺成一列，
 * 每种节点布局对应一种 viewType；分组 notifyExpand 时插入或移除它的子节点。
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private TreeRecyclerType type = TreeRecyclerType.SHOW_DEFUTAL;
    private List<TreeItem> datas;
    /** 当前显示的节点 */
    private List<TreeItem> showList = new ArrayList<>();

    /**
     * SHOW_ALL 平铺所有节点；SHOW_EXPAND 与 SHOW_DEFUTAL 只显示展开分组的子节点
     */
    public void setType(TreeRecyclerType type) {
        // Changing the type rebuilds the flat list from the stored roots, so the new visibility
        // rule applies at once.
        this.type = type;
        if (datas != null) {
            setDatas(datas);
        }
    }

    public void setDatas(List<TreeItem> datas) {
        this.datas = datas;
        showList.clear();
        addShowItems(datas, showList);
        notifyDataSetChanged();
    }

    /**
     * Pre-order walk: each node is added before its children, and a collapsed group's whole
     * subtree is skipped, including expanded groups inside it.
     */
    private void addShowItems(List<TreeItem> items, List<TreeItem> out) {
        if (items == null) {
            return;
        }
        for (TreeItem item : items) {
            out.add(item);
            if (item instanceof TreeItemGroup) {
                TreeItemGroup group = (TreeItemGroup) item;
                if (type == TreeRecyclerType.SHOW_ALL || group.isExpand()) {
                    addShowItems(group.getChilds(), out);
                }
            }
        }
    }

    /**
     * 分组展开状态改变：先移除它正在显示的子孙节点，展开时再插入应显示的子孙节点
     */
    public void notifyExpand(TreeItemGroup group) {
        // In SHOW_ALL every descendant is already shown, so the expand state changes nothing.
        if (type == TreeRecyclerType.SHOW_ALL) {
            return;
        }
        int position = showList.indexOf(group);
        if (position < 0) {
            return;
        }
        int start = position + 1;
        int end = start;
        // Depth-first order keeps a group's visible descendants in one run right after it, so the
        // scan stops at the first row outside the subtree. Example: showList [G, a, b, H], with a
        // and b under G, gives start 1 and end 3 and removes two rows.
        while (end < showList.size() && isDescendant(showList.get(end), group)) {
            end++;
        }
        if (end > start) {
            showList.subList(start, end).clear();
            notifyItemRangeRemoved(start, end - start);
        }
        // Because rows are removed first and then inserted, calling this on a group that is
        // already expanded refreshes its rows instead of duplicating them.
        if (group.isExpand()) {
            List<TreeItem> childs = new ArrayList<>();
            addShowItems(group.getChilds(), childs);
            showList.addAll(start, childs);
            notifyItemRangeInserted(start, childs.size());
        }
    }

    private boolean isDescendant(TreeItem item, TreeItemGroup group) {
        TreeItemGroup parent = item.getParentItem();
        while (parent != null) {
            if (parent == group) {
                return true;
            }
            parent = parent.getParentItem();
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the viewType, so onCreateViewHolder can inflate it directly and
        // nodes with the same layout share recycled holders.
        return showList.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TreeItem item = showList.get(position);
        // A group can reach this adapter from its own notifyExpand only after it has been bound
        // once.
        if (item instanceof TreeItemGroup) {
            ((TreeItemGroup) item).setTreeRecyclerAdapter(this);
        }
        item.onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }
}
