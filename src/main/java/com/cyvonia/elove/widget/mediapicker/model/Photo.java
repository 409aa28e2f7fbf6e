/*
 * Holds the absolute file path of one image picked from the gallery; the picker builds one per
 * selected path.
 */
package com.cyvonia.elove.widget.mediapicker.model;

/**
 * 相册中选中的一张图片
 */
public class Photo {
    /** 图片文件的绝对路径 */
    private String path;

    public Photo() {
    }

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
