// Stand-in for the banner library's (com.youth.banner) OnBannerListener (library not served).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** A tap on the image at {@code position}, counted from 0 in the list given to setImages. */
    void OnBannerClick(int position);
}
