/*
 * Wraps Glide in a builder: the setters gather options, the source and a listener, and build
 * starts loading into the view given at construction. Results reach the listener through the
 * two-argument onLoadCompleted or through onLoadFailed; nothing here calls the three-argument
 * overload.
 */
package com.mivalio.utility;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtil {
    public interface OnLoadCompleteListener {
        void onLoadCompleted(Object value, Transition animation, ImageView ivBgImage2);

        void onLoadCompleted(Object value, Transition animation);

        void onLoadFailed();
    }

    /** Loads an image into the view with Glide. */
    public static class GlideUtilBuilder {
        private final ImageView imageView;
        /**
         * RequestOptions methods return the options to use, so each setter reassigns this field;
         * setting a placeholder and then centre crop keeps both.
         */
        private RequestOptions options = new RequestOptions();
        private Object loadItem;
        private OnLoadCompleteListener loadCompleteListener;

        public GlideUtilBuilder(ImageView imageView) {
            this.imageView = imageView;
        }

        public GlideUtilBuilder setPlaceholder(int placeholder) {
            options = options.placeholder(placeholder);
            return this;
        }

        public GlideUtilBuilder setCenterCrop(boolean centerCrop) {
            // False leaves the options alone; it does not undo a centre crop set earlier.
            if (centerCrop) options = options.centerCrop();
            return this;
        }

        public GlideUtilBuilder setLoadItem(Object loadItem) {
            this.loadItem = loadItem;
            return this;
        }

        public GlideUtilBuilder setTransformation(Transformation<android.graphics.Bitmap> transformation) {
            options = options.transform(transformation);
            return this;
        }

        public GlideUtilBuilder setLoadCompleteListener(OnLoadCompleteListener loadCompleteListener) {
            this.loadCompleteListener = loadCompleteListener;
            return this;
        }

        /**
         * Call it after the setters, since it reads the fields at that moment.
         */
        public void build() {
            Glide.with(imageView).load(loadItem).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (loadCompleteListener != null) loadCompleteListener.onLoadFailed();
                    // Returning false lets Glide go on to handle the failure on the view as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The animation argument is always null here, and returning false lets Glide
                    // still set the drawable on the view.
                    if (loadCompleteListener != null) loadCompleteListener.onLoadCompleted(resource, null);
                    return false;
                }
            }).into(imageView);
        }
    }
}
