/*
 * Wraps Glide so views can load images from a URL or a drawable resource, with an optional fixed
 * size, placeholder and rounded corners. Every shorter overload passes zeros or null for the
 * options it lacks into one of two full methods, which configure a RequestBuilder step by step and
 * then start the load into the ImageView. A default placeholder set through setPlaceholderRes is
 * shared across all calls and is used whenever no placeholder drawable is passed.
 */
package com.garsavik.foundation.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garsavik.foundation.util.CommonUtil;

/**
 * @Description: Glide util
 */
public class GlideImageUtils {

    /**
     * 默认的占位符
     */
    private static int defaultPlaceholderRes = 0;

    /**
     * 设置默认的占位符
     */
    public static void setPlaceholderRes(int placeholderRes) {
        // Zero or negative values turn the default off, since the builders only apply it when it
        // is positive.
        defaultPlaceholderRes = placeholderRes;
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        // Zero radius, width and height mean no rounding and no size override.
        loadRoundImageWithPlaceHolder(context, imageView, url, 0, null, 0, 0);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        loadRoundImageWithPlaceHolder(context, imageView, url, 0, null, width, height);
    }

    public static void loadRoundImage(Context context, ImageView imageView, String url, int cornerRadius) {
        loadRoundImageWithPlaceHolder(context, imageView, url, cornerRadius, null, 0, 0);
    }

    public static void loadRoundImageForRes(Context context, ImageView imageView, int resId, int cornerRadius) {
        loadRoundImageWithPlaceHolderForRes(context, imageView, resId, cornerRadius, null, 0, 0);
    }

    public static void loadRoundImage(Context context, ImageView imageView, String url, int cornerRadius, int width, int height) {
        loadRoundImageWithPlaceHolder(context, imageView, url, cornerRadius, null, width, height);
    }

    public static void loadImageWithPlaceHolder(Context context, ImageView imageView, String url, Drawable placeHolderDrawable) {
        loadRoundImageWithPlaceHolder(context, imageView, url, 0, placeHolderDrawable, 0, 0);
    }

    public static void loadImageWithPlaceHolder(Context context, ImageView imageView, String url, Drawable placeHolderDrawable, int width, int height) {
        loadRoundImageWithPlaceHolder(context, imageView, url, 0, placeHolderDrawable, width, height);
    }

    public static void loadRoundImageWithPlaceHolder(Context context, ImageView imageView, String url, int cornerRadius, Drawable placeHolderDrawable) {
        loadRoundImageWithPlaceHolder(context, imageView, url, cornerRadius, placeHolderDrawable, 0, 0);
    }

    @SuppressLint("CheckResult")
    public static void loadRoundImageWithPlaceHolder(Context context, ImageView imageView, String url, int cornerRadius, Drawable placeHolderDrawable, int width, int height) {
        try {
            // The results of override, placeholder and transform are not reassigned; the chain
            // relies on each call changing requestBuilder itself.
            RequestBuilder requestBuilder = Glide.with(context).load(url);
            // The size is overridden only when both values are positive; for example 100 by 0
            // loads with no override.
            if (width > 0 && height > 0) {
                requestBuilder.override(width, height);
            }
            if (placeHolderDrawable != null) {
                // An explicit drawable takes precedence over the default, and the same image is
                // also shown when loading fails.
                requestBuilder.placeholder(placeHolderDrawable).error(placeHolderDrawable);
            } else if (defaultPlaceholderRes > 0) {
                requestBuilder.placeholder(defaultPlaceholderRes).error(defaultPlaceholderRes);
            }
            if (cornerRadius > 0) {
                // cornerRadius is given in dp and converted to pixels before it reaches
                // GlideRoundTransform.
                requestBuilder.transform(new GlideRoundTransform(CommonUtil.dp2px(context, cornerRadius)));
            }
            requestBuilder.into(imageView);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the view is left without a new load.
            e.printStackTrace();
        }
    }

    /**
     * 支持本地资源加载的方法
     */
    @SuppressLint("CheckResult")
    public static void loadRoundImageWithPlaceHolderForRes(Context context, ImageView imageView, int resId, int cornerRadius, Drawable placeHolderDrawable, int width, int height) {
        // Integer.valueOf sends the id to Glide as a resource id; unlike the URL variant, nothing
        // here is caught, so exceptions reach the caller.
        RequestBuilder requestBuilder = Glide.with(context).load(Integer.valueOf(resId));
        if (width > 0 && height > 0) {
            requestBuilder.override(width, height);
        }
        if (placeHolderDrawable != null) {
            requestBuilder.placeholder(placeHolderDrawable).error(placeHolderDrawable);
        } else if (defaultPlaceholderRes > 0) {
            requestBuilder.placeholder(defaultPlaceholderRes).error(defaultPlaceholderRes);
        }
        if (cornerRadius > 0) {
            requestBuilder.transform(new GlideRoundTransform(CommonUtil.dp2px(context, cornerRadius)));
        }
        requestBuilder.into(imageView);
    }

}
