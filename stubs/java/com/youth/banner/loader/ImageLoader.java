// Stand-in for the banner library's (com.youth.banner) ImageLoader (library not served).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image, given as whatever the app handed to setImages, into its ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
