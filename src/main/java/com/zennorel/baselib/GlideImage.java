/*
 * Supplies the picture picker with a Glide-backed image loader, handed out as one shared instance
 * from createGlideEngine. Full images load the url straight into the view. Folder covers and grid
 * cells are resized and centre-cropped, with the picker's placeholder shown while they load.
 */
package com.zennorel.baselib;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image engine, loading with Glide.
 */
public class GlideImage implements ImageEngine {

    private static GlideImage instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GlideImage createGlideEngine() {
        if (instance == null) {
            instance = new GlideImage();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder covers are decoded at 180 by 180 pixels and grid cells at 200 by 200, then
        // cropped to fill the view, which keeps these bitmaps small whatever the source size.
        Glide.with(context).load(url).override(180, 180).centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder).into(imageView);
    }
}
