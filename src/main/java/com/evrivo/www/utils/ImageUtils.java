/*
 * Loads images from URLs with Glide into ImageViews or into a view's background. Each call starts
 * a request bound to the given Context, and all of them turn off Glide's fade animation.
 */
package com.evrivo.www.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * 网络图片加载（Glide）
 */
public class ImageUtils {

    /**
     * 加载图片，加载中显示 loadingRes，失败显示 errorRes
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int loadingRes, int errorRes) {
        // placeholder shows while loading, and error shows if loading fails.
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).dontAnimate().into(imageView);
    }

    public static void loadImageViewLoding(Context context, String url, ImageView imageView) {
        // This overload uses the same chain as setImage, with no placeholder or error image.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * 加载图片（不带动画，圆形头像等控件也能正常显示）
     */
    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    public static void setImage(String url, ImageView imageView) {
        // The view's own Context is used, so the request is bound to the screen that holds the
        // view.
        setImage(imageView.getContext(), url, imageView);
    }

    /**
     * 加载小图标（店铺标识），按控件大小完整显示
     */
    public static void setPicture(Context context, String url, ImageView imageView) {
        // fitCenter scales the image to fit inside the view, keeping its aspect ratio, so none of
        // it is cropped.
        Glide.with(context).load(url).fitCenter().dontAnimate().into(imageView);
    }

    /**
     * 把网络图片设为布局的背景
     */
    public static void loadLayoutBg(Context context, String url, View layout) {
        // A ViewTarget is used because the target is a background, not an ImageView's content.
        Glide.with(context).load(url).dontAnimate().into(new ViewTarget<View, GlideDrawable>(layout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // View.setBackground needs API level 16 or later.
                view.setBackground(resource);
            }
        });
    }
}
