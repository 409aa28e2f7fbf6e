/*
 * Mutable holder for one photo: its id, full and thumbnail addresses, and an edit flag.
 */
package com.cyvonia.elove.entity;

public class MyPhotoModel {
    private String photosId;
    private String picUrl;
    private String picUrlcut;//缩略图地址
    /**
     * Starts false for each instance; because its accessors are isEidtFlag and setEidtFlag,
     * JavaBeans naming exposes the property as eidtFlag.
     */
    private boolean isEidtFlag = false;

    public String getPicUrlcut() {
        return picUrlcut;
    }

    public void setPicUrlcut(String picUrlcut) {
        this.picUrlcut = picUrlcut;
    }

    public boolean isEidtFlag() {
        return isEidtFlag;
    }

    public void setEidtFlag(boolean eidtFlag) {
        isEidtFlag = eidtFlag;
    }

    public void setPhotosId(String photosId) {
        this.photosId = photosId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPhotosId() {

        return photosId;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
