/*
 * Wraps a Glide RequestBuilder so that callers can chain size and corner options before loading
 * the image into an ImageView. Each option applies RequestOptions and keeps the builder that apply
 * returns; into then hands the accumulated request to Glide. CornersTransformation draws the
 * bitmap through a rounded path with a radius per corner. It also supplies equals, hashCode and a
 * disk cache key, so that Glide keeps results with different radii apart.
 */
package com.garsavik.sdk.a.image.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * One image request over Glide's RequestBuilder; options are chained and into() starts the load.
 */
public class BImageRequestBuilder<T> {
    private RequestBuilder<T> requestBuilder;

    public BImageRequestBuilder(RequestBuilder<T> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public BImageRequestBuilder<T> override(int width, int height) {
        requestBuilder = requestBuilder.apply(RequestOptions.overrideOf(width, height));
        return this;
    }

    /**
     * Rounds each corner by its own radius in px: left top, right top, left bottom, right bottom.
     */
    public BImageRequestBuilder<T> roundPx(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(
                new CornersTransformation(leftTop, rightTop, leftBottom, rightBottom)));
        return this;
    }

    public void into(ImageView imageView) {
        requestBuilder.into(imageView);
    }

    private static class CornersTransformation extends BitmapTransformation {
        private static final String ID = "com.garsavik.sdk.a.image.core.CornersTransformation";
        private final float[] radii;

        CornersTransformation(int leftTop, int rightTop, int leftBottom, int rightBottom) {
            // Path.addRoundRect takes x,y radius pairs clockwise from top-left: top-left,
            // top-right, bottom-right, bottom-left. For example, roundPx(8, 0, 4, 0) gives
            // {8,8,0,0,0,0,4,4}.
            radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the source bitmap's size, so outWidth and outHeight play no part
            // here.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The path covers the bitmap's own bounds, so the CLAMP shader maps source pixels one
            // to one inside the rounded shape.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radii, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CornersTransformation && java.util.Arrays.equals(radii, ((CornersTransformation) o).radii);
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + java.util.Arrays.hashCode(radii);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The ID bytes and then every radius as a four-byte float go into the digest, so
            // transformations with different radii get separate disk cache entries.
            messageDigest.update(ID.getBytes(CHARSET));
            ByteBuffer buffer = ByteBuffer.allocate(radii.length * 4);
            for (float radius : radii) {
                buffer.putFloat(radius);
            }
            messageDigest.update(buffer.array());
        }
    }
}
