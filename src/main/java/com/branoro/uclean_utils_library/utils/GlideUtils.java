/*
 * Loads an image or GIF with Glide into an ImageView through a custom view target. That target
 * sets the GIF loop count before display and then tells an optional listener whether the load
 * worked. A positive placeholder id is used both while loading and on failure.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 用Glide加载图片（含GIF）到ImageView
 */
public class GlideUtils {

    private static volatile GlideUtils glideUtils;

    public static GlideUtils getInstance() {
        if (glideUtils == null) {
            synchronized (GlideUtils.class) {
                if (glideUtils == null) {
                    glideUtils = new GlideUtils();
                }
            }
        }
        return glideUtils;
    }

    /**
     * @param model         网络地址、本地路径或资源id
     * @param placeholderId 占位/失败图资源id，0 表示不设置
     * @param loopCount     GIF循环次数：-1 无限循环，0 使用GIF自身的次数
     * @param listener      加载结果回调，可为null；图片总会先设置到imageView
     */
    public void loadGifImageWithGlide(Context context, Object model, ImageView imageView, int placeholderId,
                                      final int loopCount, @Nullable final OnLoadImageListener listener) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(model);
        // Only ids above zero are applied, so both 0 and negative values mean no placeholder or
        // error image.
        if (placeholderId > 0) {
            builder = builder.placeholder(placeholderId).error(placeholderId);
        }
        // A subclass of the standard target lets the drawable be changed before display and
        // reported after it.
        builder.into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only animated GIF drawables take a loop count; static images skip this step.
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(loopCount);
                }
                // super puts the drawable on the view and starts animatable drawables, so the loop
                // count has to be set before it.
                super.onResourceReady(resource, transition);
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // super shows the error drawable first, which is the placeholder image when one
                // was given, and then the listener runs.
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onLoadFailed(errorDrawable);
                }
            }
        });
    }

    /**
     * Both callbacks fire after the ImageView has been updated.
     */
    public interface OnLoadImageListener {
        void onResourceReady(Drawable drawable);

        void onLoadFailed(Drawable drawable);
    }
}
