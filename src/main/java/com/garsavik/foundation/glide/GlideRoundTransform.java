/*
 * A Glide transformation that centre-crops a bitmap to the requested size and then rounds its
 * corners by a radius in pixels. equals, hashCode and the disk cache key all depend on ID and
 * radius, so Glide caches results separately for each radius and reuses them for equal ones.
 */
package com.garsavik.foundation.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Center-crops an image and rounds its corners by the given radius in px.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * ID feeds both hashCode and the disk cache key, so changing it invalidates every cached
     * result of this transform.
     */
    private static final String ID = "com.garsavik.foundation.glide.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping happens first, so the corners are cut on the bitmap at its final size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: two transforms with the same radius give the same hash.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
        // The radius is added as four big-endian bytes, so radii of 8 and 16 produce different
        // cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
