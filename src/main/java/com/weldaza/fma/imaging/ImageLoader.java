/*
 * Wraps a Glide RequestManager in a small builder, Request, which builds up one Glide
 * RequestBuilder through load, placeholder, transition and transform and starts it with into. load
 * must come first, because every other call chains on the builder it creates. Each placeholder
 * doubles as the image shown for a failed load and for a null URL. loadImage is the data-binding
 * entry point that combines these steps from string options. NamePlaceholderDrawable supplies the
 * initials-on-a-circle placeholder.
 */
package com.weldaza.fma.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.Locale;

/**
 * Loads remote images into ImageViews (Glide underneath). While an image loads, or when it has no
 * URL, the view shows a placeholder: a given drawable or colour, or the initials of a name on a
 * circle.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Request with(@NonNull Context context) {
        // Glide.with ties the request to the lifecycle of the given context.
        return new Request(Glide.with(context));
    }

    public static Request with(@NonNull Fragment fragment) {
        // Here the request follows the fragment's lifecycle, so it pauses and is cleared along
        // with the fragment.
        return new Request(Glide.with(fragment));
    }

    /**
     * Used by data bindings. [transformation] is "profileInitials" (a circle, with [initials] while
     * loading), "circleCrop" or "centerCrop"; [sizeDp], when given, is the size the image is loaded at.
     */
    public static void loadImage(@NonNull ImageView view, @Nullable String url, @Nullable String initials,
                                 @Nullable String transformation, @Nullable Drawable placeholder, @Nullable Integer sizeDp) {
        Context context = view.getContext();
        Request request = with(context).load(url);
        // An explicit placeholder wins over initials. The initials are drawn as given, without
        // being passed through initialsOf.
        if (placeholder != null) {
            request.placeholder(placeholder);
        } else if (initials != null) {
            request.placeholder(new NamePlaceholderDrawable(initials, ContextCompat.getColor(context, android.R.color.darker_gray)));
        }
        // profileInitials and circleCrop both crop to a circle; null or any other value applies no
        // transform.
        if ("profileInitials".equals(transformation) || "circleCrop".equals(transformation)) {
            request.transform(new CircleCrop());
        } else if ("centerCrop".equals(transformation)) {
            request.transform(new CenterCrop());
        }
        if (sizeDp != null) {
            // Converts dp to pixels, e.g. 48 dp at density 2.75 gives 132 px, loaded as a 132 x
            // 132 square.
            int px = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
            // Request has no size method, so the package-private builder field is replaced
            // directly.
            request.builder = request.builder.override(px, px);
        }
        request.into(view);
    }

    /** Initials of [name]: the first letters of its first and last words, upper-case. */
    static String initialsOf(@Nullable String name) {
        // Null or whitespace-only names give an empty string, so the drawable shows only its
        // circle.
        if (name == null || name.trim().isEmpty()) return "";
        // Splitting on runs of whitespace after trimming means " ada  lovelace king " gives "AK",
        // and a single word "ada" gives "A". Upper-casing uses the default locale.
        String[] words = name.trim().split("\\s+");
        String first = words[0].substring(0, 1);
        String last = words.length > 1 ? words[words.length - 1].substring(0, 1) : "";
        return (first + last).toUpperCase(Locale.getDefault());
    }

    /** One image request, built up before [into] starts it. */
    public static final class Request {
        private final RequestManager manager;
        /**
         * Null until load is called.
         */
        RequestBuilder<Drawable> builder;

        Request(RequestManager manager) {
            this.manager = manager;
        }

        public Request load(@Nullable String url) {
            // Every call to load starts a fresh builder, dropping any options set before it.
            builder = manager.load(url);
            return this;
        }

        public Request placeholder(@Nullable Drawable drawable) {
            // In Glide, the error drawable shows when a load fails and the fallback drawable shows
            // when the model is null, so one drawable covers loading, failure and a missing URL.
            builder = builder.placeholder(drawable).error(drawable).fallback(drawable);
            return this;
        }

        public Request placeholder(@NonNull Context context, @ColorRes int color) {
            return placeholder(new ColorDrawable(ContextCompat.getColor(context, color)));
        }

        /** Shows the initials of [name] on a circle until the image is there, or instead of it. */
        public Request placeholderFromName(@NonNull Context context, @Nullable String name) {
            // Draws the initials on android's darker_gray, the same colour loadImage uses.
            return placeholder(new NamePlaceholderDrawable(initialsOf(name), ContextCompat.getColor(context, android.R.color.darker_gray)));
        }

        /**
         * Same as placeholderFromName.
         */
        public Request withNamePlaceholder(@NonNull Context context, @Nullable String name) {
            return placeholderFromName(context, name);
        }

        public Request transition(@NonNull TransitionOptions<?, ? super Drawable> transition) {
            builder = builder.transition(transition);
            return this;
        }

        public Request transform(@NonNull Transformation<Bitmap> transformation) {
            builder = builder.transform(transformation);
            return this;
        }

        public void into(@NonNull ImageView view) {
            // Starts the load. Glide clears any earlier request on the same view first.
            builder.into(view);
        }
    }

    /** Initials in white, centred on a filled circle. */
    static final class NamePlaceholderDrawable extends Drawable {
        private final String initials;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        NamePlaceholderDrawable(String initials, int color) {
            this.initials = initials;
            circle.setColor(color);
            text.setColor(0xFFFFFFFF);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            // The radius is half the shorter side and the text size is 0.8 of it, e.g. 40 x 30
            // bounds give a radius of 15 and text of 12.
            float radius = Math.min(b.width(), b.height()) / 2f;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle);
            text.setTextSize(radius * 0.8f);
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs. For example, ascent -15 and descent 4 put the baseline 5.5 px below the
            // centre.
            canvas.drawText(initials, b.exactCenterX(), b.exactCenterY() - (text.descent() + text.ascent()) / 2f, text);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha applies to both the circle and the text, so the whole placeholder fades
            // together.
            circle.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            // The filter affects only the circle; the initials stay white.
            circle.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The corners outside the circle are transparent, so the drawable is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
