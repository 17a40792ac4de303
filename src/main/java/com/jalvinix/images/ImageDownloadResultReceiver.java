package com.jalvinix.images;

import android.os.Handler;

import com.jalvinix.database.DownloadResultReceiver;

/**
 * The result receiver of ImageDownloadService, handing its results to SaveImage.
 */
public class ImageDownloadResultReceiver extends DownloadResultReceiver {

	public ImageDownloadResultReceiver(Handler handler) {
		super(handler);
	}
}
