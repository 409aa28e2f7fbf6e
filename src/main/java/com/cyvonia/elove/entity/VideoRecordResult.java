/*
 * Reads the recording result out of the returned Intent once, in the constructor. The fields never
 * change afterwards, because there are no setters.
 */
package com.cyvonia.elove.entity;

import android.content.Intent;

/**
 * 趣拍录制页返回的结果：data 中 "path" 为视频文件路径，"thumbnail" 为缩略图路径数组，"duration" 为时长（毫秒）。
 */
public class VideoRecordResult {
    private String path;
    private String[] thumbnail;
    private long duration;

    public VideoRecordResult(Intent data) {
        // Any missing key leaves path or thumbnail null, while duration falls back to 0 through
        // the default given.
        path = data.getStringExtra("path");
        thumbnail = data.getStringArrayExtra("thumbnail");
        duration = data.getLongExtra("duration", 0);
    }

    public String getPath() {
        return path;
    }

    public String[] getThumbnail() {
        return thumbnail;
    }

    public long getDuration() {
        return duration;
    }
}
