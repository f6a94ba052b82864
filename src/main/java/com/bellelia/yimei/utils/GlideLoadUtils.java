/*
 * Loads images into ImageViews through Glide, each public method picking one shape: a circle crop,
 * a centre crop that can bypass caches, rounded corners, or rounded top corners drawn by the
 * nested TopCorners transformation. Every load first asks dead() whether the context leads to a
 * finishing or destroyed activity and returns without starting a request if so. The singleton
 * holds no state, so all callers can share it.
 */
package com.bellelia.yimei.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bellelia.yimei.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/** Image loading through Glide in the shapes the screens use. Loads for a destroyed activity are skipped. */
public class GlideLoadUtils {

    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Peels ContextWrapper layers until it finds an Activity or a wrapper that is its own base,
     * which stops the loop. An Activity counts as dead when it is finishing or destroyed. Any
     * other context, such as the application, is live unless null; a null base also ends the loop
     * and counts as dead.
     */
    private static boolean dead(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != context) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return a.isFinishing() || a.isDestroyed();
        }
        return context == null;
    }

    /** Round avatar. */
    public void glideLoadAvatar(Context context, String url, ImageView imageView) {
        if (dead(context)) return;
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(imageView);
    }

    /** Plain load; skipCache for files that are rewritten under the same path (camera shots). */
    public void glideLoad(Context context, String path, ImageView imageView, boolean skipCache) {
        if (dead(context)) return;
        RequestOptions options = new RequestOptions().centerCrop();
        if (skipCache) {
            // A file rewritten under the same path would otherwise come back as the old bitmap
            // from the memory or disk cache, so both caches are turned off for this request.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /** Image with rounded corners (radius 10 px); src is a URL or a resource id; options may be null. */
    public void glideLoadRoundedCorners(Context context, Object src, RequestOptions options, ImageView imageView) {
        if (dead(context)) return;
        // Options from the caller replace the default entirely, so there is no crop, rounding or
        // placeholder unless the caller's options carry them.
        RequestOptions o = options != null ? options
                : new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)).placeholder(R.mipmap.ic_launcher);
        Glide.with(context).load(src).apply(o).into(imageView);
    }

    /** Grid cell: centre-cropped with the given corner radius in px. */
    public void glideLoadGridImage(Context context, String url, ImageView imageView, int radius) {
        if (dead(context)) return;
        // Glide's RoundedCorners rejects a radius below 1, so 0 or a negative radius is raised to
        // 1.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, radius))))
                .into(imageView);
    }

    /** Card cover: centre-cropped, only the top-left and top-right corners rounded. */
    public void glideLoadLtRt(Context context, String url, ImageView imageView) {
        if (dead(context)) return;
        // CenterCrop runs first, so the top corners are rounded on the cropped bitmap the view
        // shows.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new TopCorners(20)))
                .into(imageView);
    }

    /** Rounds the two top corners. */
    static class TopCorners extends BitmapTransformation {
        /**
         * Corner radius in pixels; it also feeds equals, hashCode and the disk cache key.
         */
        private final int radius;

        TopCorners(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Draws at the incoming bitmap's own size, which CenterCrop has already fitted to the
            // target.
            int w = toTransform.getWidth(), h = toTransform.getHeight();
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP shader paints the source pixels only inside the path; the pooled bitmap from
            // get() starts erased, so the cut corners stay transparent.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = radius;
            Path path = new Path();
            // The radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the first two corners get r and the bottom ones stay square.
            path.addRoundRect(new RectF(0, 0, w, h), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
            new Canvas(out).drawPath(path, paint);
            return out;
        }

        /**
         * Equal radii make equal transformations, letting Glide reuse cached results; this must
         * agree with hashCode and the disk key.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof TopCorners && ((TopCorners) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("TopCorners" + radius).hashCode();
        }

        /**
         * The key text changes with the radius, so a TopCorners(20) result on disk is never served
         * for another radius.
         */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("TopCorners" + radius).getBytes());
        }
    }
}
