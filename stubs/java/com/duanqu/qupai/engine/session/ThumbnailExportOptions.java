package com.duanqu.qupai.engine.session;

/**
 * Stand-in for Qupai's thumbnail export options (com.duanqu.qupai), written from the app's calls:
 * how many thumbnails a recording hands back.
 */
public class ThumbnailExportOptions {

    private final int count;

    private ThumbnailExportOptions(Builder builder) {
        this.count = builder.count;
    }

    public int getCount() {
        return count;
    }

    public static class Builder {
        private int count = 1;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions(this);
        }
    }
}
