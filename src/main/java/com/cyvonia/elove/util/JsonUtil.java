/*
 * Reads a whole asset file into memory and decodes it as UTF-8, returning "" when opening or
 * reading throws IOException.
 */
package com.cyvonia.elove.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的 json 文件
 */
public class JsonUtil {

    /**
     * @param fileName assets 下的文件名，如 province.json
     * @return 文件内容（UTF-8）；读取失败时为 ""
     */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // Reads 4 KB chunks until read returns -1. Decoding happens once at the end, so a
            // multibyte character split across two chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on both success and failure. An error while closing is only
            // logged and does not change the returned value.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
