/*
 * Describes one image folder in a photo picker; name has no setter and is derived whenever setDir
 * runs.
 */
package com.cyvonia.elove.entity;

/**
 * 选择照片时的一个图片文件夹：路径、文件夹名、第一张图片（作封面）和图片数量。
 */
public class ImageFloderModel {
    private String dir;//文件夹路径
    private String name;//文件夹名，由路径得出
    private String firstImagePath;//第一张图片的路径
    private int count;//图片数量

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        // For "/sdcard/DCIM/Camera" the name becomes "Camera". A path with no slash gives
        // lastIndexOf -1, so the name is the whole string. A trailing slash gives an empty name,
        // and a null dir throws NullPointerException.
        this.dir = dir;
        //取路径的最后一段作为文件夹名
        this.name = dir.substring(dir.lastIndexOf("/") + 1);
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
