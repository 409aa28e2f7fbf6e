/*
 * Uploads a file or a recompressed photo in two steps. uploadFile2Ali posts the MD5 and size of
 * the exact bytes to a server endpoint and hands the reply, the bytes and the request JSON to the
 * OnUpLoadAli listener, which is expected to call put with the returned URL. put sends the bytes
 * with an HTTP PUT and reports the outcome through OnCompletePutAli. Both listeners must be set
 * before uploading, or their events are dropped.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadAliUtil {

 private Context context;
 private static final String ALI_URL = "http://www.app-server.example/mobile/getfileupurl";
 private OkHttpUtil okHttpUtil;
 private OnUpLoadAli onUpLoadAli;

 public UploadAliUtil(Context context) {
  this.okHttpUtil = OkHttpUtil.getInstance();
  this.context = context;
 }


 /**
  * A type of 1 uploads the file unchanged. Any other type decodes it as a bitmap and re-encodes it
  * as JPEG at quality 30, so the MD5 and size describe the compressed bytes. Only IOException is
  * caught, so a file that cannot be decoded as a bitmap fails outside this path.
  */
 public void uploadFile2Ali(String file_path, int type) {
  String md5_str = "";
  byte[] buffer = null;  //定义一个byte类型的数组
  int size = 0;
  try {
   if (1 == type) {
    md5_str = BinaryUtil.calculateBase64Md5(file_path);
    buffer = inputStreamToBytes(file_path);
    size = buffer.length;
   } else {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Bitmap photo = BitmapFactory.decodeFile(file_path);
    photo.compress(Bitmap.CompressFormat.JPEG, 30, bos); //压缩质量30
    buffer = bos.toByteArray();
    md5_str = BinaryUtil.calculateBase64Md5(buffer);
    size = buffer.length;
    bos.flush();
    bos.close();
   }

  } catch (IOException e) {
   e.printStackTrace();
   // A read failure is reported through OnCompletePutAli, the same listener that put uses, not
   // through OnUpLoadAli.
   if (onCompletePutAli != null) onCompletePutAli.onFailure();
   return;
  }


  // The buffer is copied into a final local so the anonymous callback can capture it.
  final byte[] finalBytes = buffer;  //buffer即为读出的byte字节流

  JSONObject obj = new JSONObject();
  obj.put("md5", md5_str);
  obj.put("size", size);
  obj.put("version", "3.21");
  // The action key is sent only for uploads of unchanged files.
  if (1 == type) obj.put("action", 1);
  final String param = obj.toJSONString();
  okHttpUtil.sendJsonStrByPostAsync(context, false, ALI_URL, param, new OkHttpUtil.OnGetJsonObject() {
   @Override
   public void onResponse(JSONObject jsonObject) {
    if (onUpLoadAli != null) onUpLoadAli.upLoadHandle(jsonObject, finalBytes, param);
   }
  }, null);

 }

 public interface OnUpLoadAli {
  void upLoadHandle(JSONObject jsonObject, byte[] file_bytes, String param);
 }

 public void setAliInterface(OnUpLoadAli onUpLoadAli) {
  this.onUpLoadAli = onUpLoadAli;
 }

 /**
  * Builds a new client for each call, with 60-second timeouts, and resolves the URL through
  * OkHttpUtil.serverUrl. The callbacks run on OkHttp's background thread.
  */
 public void put(MediaType mediaType, String url, byte[] bytes) throws IOException {
  OkHttpClient client = new OkHttpClient.Builder()
    .readTimeout(60, TimeUnit.SECONDS)
    .writeTimeout(60, TimeUnit.SECONDS)
    .connectTimeout(60, TimeUnit.SECONDS)
    .build();
  RequestBody body = RequestBody.create(mediaType, bytes);
  Request request = new Request.Builder()
    .url(OkHttpUtil.serverUrl(url))
    .put(body)
    .build();

  client.newCall(request).enqueue(new Callback() {
   @Override
   public void onFailure(Call call, IOException e) {
    if (onCompletePutAli != null) onCompletePutAli.onFailure();
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
    try {
     // Any HTTP response counts as success, whatever its status code. The finally block closes the
     // response so the connection is released even if the listener throws.
     if (onCompletePutAli != null) onCompletePutAli.onSuccess();
    } finally {
     response.close();
    }
   }
  });
 }

 private OnCompletePutAli onCompletePutAli;

 public void setCompletePutAli(OnCompletePutAli onCompletePutAli) {
  this.onCompletePutAli = onCompletePutAli;
 }

 public interface OnCompletePutAli {
  void onSuccess();
  void onFailure();
 }

 /**
  * Reads the file in 2048-byte chunks until read returns -1 and returns every byte in order.
  */
 public byte[] inputStreamToBytes(String path) throws IOException {
  File f = new File(path);
  FileInputStream fs = new FileInputStream(f);
  byte[] temp = new byte[2048];
  ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
  int rc;
  while ((rc = fs.read(temp, 0, 2048)) > 0) swapStream.write(temp, 0, rc);
  fs.close();
  return swapStream.toByteArray();
 }


}
