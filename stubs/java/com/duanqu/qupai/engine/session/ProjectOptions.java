package com.duanqu.qupai.engine.session;

/**
 * Stand-in for Qupai's project options (com.duanqu.qupai), written from the app's calls: the video
 * size, frame rate and allowed duration (seconds) of a recording. The stand-in recorder sizes its
 * thumbnail by the video size and reports the shortest allowed duration.
 */
public class ProjectOptions {

    private final int videoWidth;
    private final int videoHeight;
    private final int videoFrameRate;
    private final float durationMin;
    private final float durationMax;

    private ProjectOptions(Builder builder) {
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.videoFrameRate = builder.videoFrameRate;
        this.durationMin = builder.durationMin;
        this.durationMax = builder.durationMax;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getDurationMin() {
        return durationMin;
    }

    public static class Builder {
        private int videoWidth = 480;
        private int videoHeight = 480;
        private int videoFrameRate = 30;
        private float durationMin = 2;
        private float durationMax = 8;

        public Builder setVideoSize(int width, int height) {
            this.videoWidth = width;
            this.videoHeight = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            this.videoFrameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            this.durationMin = min;
            this.durationMax = max;
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions(this);
        }
    }
}
