package com.library.utils.imageloader;

import android.widget.ImageView;

import cn.sh.library.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images from URLs into ImageViews with Glide, showing the loading picture until they
 * arrive.
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, ImageView imageView) {
        // The view's own context, so a load never starts for an activity other than the view's.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.default_pic_loading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
