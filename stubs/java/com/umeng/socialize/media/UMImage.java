// Stand-in for the Umeng share SDK's image media (not served): holds the image address to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "UMImage[" + imageUrl + "]";
    }
}
