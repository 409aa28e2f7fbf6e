/*
 * Wraps each element of a data list in a new node of the given TreeItem class, sets its parent
 * group and data, and returns the nodes in the same order as the list.
 */
package com.cyvonia.elove.widget.grouplist.factory;

import com.cyvonia.elove.widget.grouplist.item.TreeItem;
import com.cyvonia.elove.widget.grouplist.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数据列表包装成树节点列表
 */
public class ItemHelperFactory {

    /**
     * 为每条数据创建一个 iClass 节点并设置数据
     *
     * @param list          数据
     * @param iClass        节点类型，需有公开的无参构造方法
     * @param treeItemGroup 这些节点所属的分组，根节点传 null
     */
    public static List<TreeItem> createTreeItemList(List<?> list, Class<? extends TreeItem> iClass, TreeItemGroup treeItemGroup) {
        List<TreeItem> treeItemList = new ArrayList<>();
        // A null list gives an empty, modifiable list rather than null.
        if (list == null) {
            return treeItemList;
        }
        for (Object data : list) {
            TreeItem treeItem;
            try {
                treeItem = iClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // Reflection failures become an unchecked exception that names the class.
                throw new IllegalArgumentException(iClass.getName() + " 需要公开的无参构造方法", e);
            }
            // The parent is set before setData, so a group subclass's initChildsList can already
            // see its own parent.
            treeItem.setParentItem(treeItemGroup);
            treeItem.setData(data);
            treeItemList.add(treeItem);
        }
        return treeItemList;
    }
}
