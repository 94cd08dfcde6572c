/*
 * Does its work in the constructor: on first use it initialises the shared ImageLoader singleton
 * with the default configuration, then starts loading url into imageView.
 */
package com.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 把网络图片显示到 ImageView 中.
 */
public class ImageLoadUtils {

	public ImageLoadUtils(Context context, String url, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		loader.displayImage(url, imageView);
	}
}
