/*
 * A lazily created process-wide instance holds one logo bitmap. The static getVideoThumbnail works
 * on its own without the instance.
 */
package com.zenlador.videointerview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.InputStream;

/**
 * Holds the downloaded company logo, and makes video thumbnails.
 */
public class ThumbnailHelper {

	private static ThumbnailHelper instance;
	/**
	 * Null until setBitmap is called, and kept until it is replaced.
	 */
	private Bitmap bitmap;

	/**
	 * The first call creates the instance and later calls return the same one.
	 */
	public static ThumbnailHelper getInstance() {
		if (instance == null) {
			instance = new ThumbnailHelper();
		}
		return instance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap decodeStream(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}

	/**
	 * The video's first frame, or null when it can't be read.
	 */
	public static Bitmap getVideoThumbnail(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			// Runtime exceptions from an unreadable path or format become null.
			return null;
		} finally {
			try {
				// The retriever is released on every path, and a failure while releasing is
				// swallowed so it cannot replace the result.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
