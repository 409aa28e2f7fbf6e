package com.cyvonia.elove.widget.grouplist.adpater;

/**
 * Display modes that choose which tree nodes get listed.
 */
public enum TreeRecyclerType {
    SHOW_ALL,//平铺所有节点
    SHOW_EXPAND,//仅显示展开的节点
    SHOW_DEFUTAL//显示默认的节点
}
