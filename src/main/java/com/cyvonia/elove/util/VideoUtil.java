/*
 * Produces a Bitmap preview for a video. A local path goes through a MediaMetadataRetriever
 * reached by reflection, and a URL goes through the retriever class directly. Each method creates
 * its own retriever, sets the data source, takes one frame and releases the retriever in a finally
 * block. Either method returns null when no frame can be obtained.
 */
package com.cyvonia.elove.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 获取视频第一帧
 * 
 */
public class VideoUtil {

	/**
	 * 获取视频第一帧
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		// These are declared outside the try so the finally block can still reach the instance to
		// release it.
		Class<?> clazz = null;
		Object instance = null;
		Bitmap bitmap = null;
		try {
			clazz = Class.forName("android.media.MediaMetadataRetriever");
			instance = clazz.newInstance();

			Method method = clazz.getMethod("setDataSource", String.class);
			method.invoke(instance, filePath);

			// The method name changes between API Level 9 and 10.
			if (Build.VERSION.SDK_INT <= 9) {
				// On API level 9 and below the frame is read with captureFrame.
				bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(
						instance);
			} else {
				// On newer levels the embedded picture is tried first, and its bytes are decoded
				// with BitmapFactory.
				byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture")
						.invoke(instance);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				// If there is no embedded picture or it does not decode, this falls back to
				// getFrameAtTime with no arguments, which returns a representative frame.
				if (bitmap == null) {
					bitmap = (Bitmap) clazz.getMethod("getFrameAtTime")
							.invoke(instance);
				}
			}
		} catch (IllegalArgumentException e) {
			
		} catch (RuntimeException e) {
			
		} catch (InstantiationException e) {
			// Reflection failures are logged. InvocationTargetException wraps anything the invoked
			// retriever method throws. The two runtime catches above swallow errors silently, and
			// in every case bitmap stays null.
			Log.e("TAG", "createVideoThumbnail", e);
		} catch (InvocationTargetException e) {
			Log.e("TAG", "createVideoThumbnail", e);
		} catch (ClassNotFoundException e) {
			Log.e("TAG", "createVideoThumbnail", e);
		} catch (NoSuchMethodException e) {
			Log.e("TAG", "createVideoThumbnail", e);
		} catch (IllegalAccessException e) {
			Log.e("TAG", "createVideoThumbnail", e);
		} finally {
			try {
				// instance is null when the class lookup or newInstance failed, so there is
				// nothing to release.
				if (instance != null) {
					clazz.getMethod("release").invoke(instance);
				}
			} catch (Exception ignored) {
			}
		}

		return bitmap;
	}

	public static Bitmap createOnlineVideoThumbnail(String url) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				// From API 14 the overload taking a header map is used. An empty map sends no
				// extra request headers.
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				// Release runs even after a failed setDataSource, and any exception it throws is
				// ignored.
				retriever.release();
			} catch (Exception ex) { // release() declares IOException from API 29
			}
		}

		// This is null if the source could not be set or no frame came back.
		return bitmap;
	}
}
