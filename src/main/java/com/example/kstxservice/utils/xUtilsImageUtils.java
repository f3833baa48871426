/*
 * Binds an image URL to an ImageView through xUtils, scaling it with center crop and showing the
 * user drawable while loading and on failure. The overloads differ only in builder options: the
 * two-argument form allows GIFs, the int form also crops and uses the memory cache, and the
 * boolean form crops and makes the image circular when iscircle is true.
 */
package com.example.kstxservice.utils;

import android.widget.ImageView;

import com.example.kstxservice.ui.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用户头像设置加载工具类
 */
public class xUtilsImageUtils {

	//默认显示加载图片设置
	public static void display(ImageView imageView, String url) {
		ImageOptions imageOptions=new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.drawable.user).setLoadingDrawableId(R.drawable.user).build();
		x.image().bind(imageView, url, imageOptions);
	}

	/**设置加载图片（裁剪并使用内存缓存）
	 * @param imageView
	 * @param url
	 * @param drawable 未使用
	 */
	public static void display(ImageView imageView, String url, int drawable) {
		// The drawable argument is never read, and the loading and failure images stay the user
		// drawable.
		ImageOptions imageOptions=new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).
				setIgnoreGif(false).setCrop(true).setUseMemCache(true).setFailureDrawableId(R.drawable.user).setLoadingDrawableId(R.drawable.user).build();
		x.image().bind(imageView, url, imageOptions);
	}

	//圆形头像获取方式
	public static void display(ImageView imageView, String url,boolean iscircle) {
		ImageOptions imageOptions=new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).
				setCircular(iscircle).setCrop(true).setLoadingDrawableId(R.drawable.user).setFailureDrawableId(R.drawable.user).build();
		x.image().bind(imageView, url, imageOptions);
	}
}
