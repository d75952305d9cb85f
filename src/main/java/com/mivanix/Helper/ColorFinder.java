package com.mivanix.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Finds the colour that stands for an image at a URL, and hands it to the callback on the main thread. */
public class ColorFinder {
    public enum DominantColorMode {ZERO_ZERO_PIX, CENTER_PIX}

    public interface ColorCallback {
        void onColor(int color);
    }

    private final Context context;

    public ColorFinder(Context context) {
        this.context = context;
    }

    /** ZERO_ZERO_PIX takes the top-left pixel, CENTER_PIX the middle one. */
    public void findDominantColorFromURL(String url, DominantColorMode mode, ColorCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (mode == DominantColorMode.ZERO_ZERO_PIX)
                    callback.onColor(bitmap.getPixel(0, 0));
                else
                    callback.onColor(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
