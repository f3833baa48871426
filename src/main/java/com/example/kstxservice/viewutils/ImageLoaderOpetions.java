package com.example.kstxservice.viewutils;

import android.graphics.Bitmap;

import com.example.kstxservice.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader options for the app's lists.
 */
public class ImageLoaderOpetions {

    /** Cached in memory and on disc, book_default while loading, when empty and on failure. */
    public DisplayImageOptions getListViewImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.book_default)
                .showImageForEmptyUri(R.drawable.book_default)
                .showImageOnFail(R.drawable.book_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
