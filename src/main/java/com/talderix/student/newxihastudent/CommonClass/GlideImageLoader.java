/*
 * Adapts Glide to the banner library's ImageLoader, loading each slide's path into its ImageView.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // RESULT keeps only the resized, transformed image in the disk cache.
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }
}
