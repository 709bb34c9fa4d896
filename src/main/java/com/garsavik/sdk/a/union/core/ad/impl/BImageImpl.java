package com.garsavik.sdk.a.union.core.ad.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.union.api.ad.BImage;

import java.io.File;

/**
 * One ad image. A URL whose path ends in ".gif" is a GIF; its local path is where the renderers
 * cache the downloaded file, one file per URL in the cache directory.
 */
class BImageImpl implements BImage {
    private final String url;
    private final int width;
    private final int height;

    BImageImpl(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isGif() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    @Override
    public String getGifLocalUrl() {
        Context context = BaseApplication.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "bunion_gif");
        dir.mkdirs();
        return new File(dir, CommonUtil.getMD5(url) + ".gif").getAbsolutePath();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
