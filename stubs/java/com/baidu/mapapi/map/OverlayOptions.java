package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's OverlayOptions: describes an overlay that BaiduMap.addOverlay adds.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
