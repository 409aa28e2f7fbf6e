package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Qupai's movie export options (com.duanqu.qupai), written from the app's calls: the
 * bit rate and muxer options a recording is exported with. The stand-in recorder writes no encoded
 * video, so they are only kept with the session.
 */
public class MovieExportOptions {

    private final int videoBitrate;
    private final Map<String, String> muxerOptions;

    private MovieExportOptions(Builder builder) {
        this.videoBitrate = builder.videoBitrate;
        this.muxerOptions = builder.muxerOptions;
    }

    public static class Builder {
        private int videoBitrate;
        private final Map<String, String> muxerOptions = new LinkedHashMap<>();

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
