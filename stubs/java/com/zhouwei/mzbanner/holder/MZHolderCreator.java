package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for MZBannerView's holder factory (com.zhouwei.mzbanner): gives a new holder for each
 * page the banner creates.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
