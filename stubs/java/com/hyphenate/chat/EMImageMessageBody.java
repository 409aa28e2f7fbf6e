package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the Hyphenate IM SDK's image message body: the local image file (nothing is uploaded
 * in this in-memory IM, so sender and recipient share the file path).
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
