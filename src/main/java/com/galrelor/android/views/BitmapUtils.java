/*
 * Turns a signature into image files: a drawn view or wrapped text becomes a bitmap of a chosen
 * width, two bitmaps can be stacked on white, and the result is written as JPEG bytes or a JPEG
 * file. createBitmap relies on scaleToWidth for its sizing, and every builder takes the pixel
 * config the caller wants.
 */
package com.galrelor.android.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers for signatures: drawing views and text, scaling, stacking and saving as JPEG. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Draws [view] on white and scales the result to [width], keeping its aspect ratio. */
    public static Bitmap createBitmap(View view, int width, Bitmap.Config config) {
        // A view that has not been laid out yet has a width or height of 0, and
        // Bitmap.createBitmap rejects sizes below 1, so each side is raised to at least 1 pixel.
        Bitmap drawn = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), config);
        Canvas canvas = new Canvas(drawn);
        // White goes down first, so any area the view leaves transparent is white in the saved
        // JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        Bitmap scaled = scaleToWidth(drawn, width, config);
        // Only the unscaled intermediate is freed; when no scaling happened it is the returned
        // bitmap and must stay usable.
        if (scaled != drawn) drawn.recycle();
        return scaled;
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width, Bitmap.Config config) {
        if (bitmap.getWidth() == width) return bitmap;
        // The height keeps the aspect ratio, is rounded, and is at least 1: a 600x200 bitmap
        // scaled to width 300 becomes round(200 * 0.5) = 100 high.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may not keep the requested config, so the bitmap is copied into that
        // config when they differ.
        return scaled.getConfig() == config ? scaled : scaled.copy(config, false);
    }

    /** [text] wrapped to [width] in [textColor] on [backgroundColor]. */
    public static Bitmap createTextBitmap(@Nullable String text, int textColor, int backgroundColor, int width, int fontSize, Bitmap.Config config) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(fontSize);
        // The padding equals the font size on every side; text wraps inside width minus both side
        // paddings, so width 600 with font size 30 wraps at 540 and adds 60 to the layout height.
        int padding = fontSize;
        String content = text == null ? "" : text;
        StaticLayout layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, Math.max(1, width - 2 * padding))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight() + 2 * padding, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        canvas.translate(padding, padding);
        layout.draw(canvas);
        return bitmap;
    }

    /** [top] above [bottom], as wide as the wider of the two; null if either is missing. */
    @Nullable
    public static Bitmap combine(@Nullable Bitmap top, @Nullable Bitmap bottom, Bitmap.Config config) {
        if (top == null || bottom == null) return null;
        // The narrower bitmap sits at the left edge and the strip beside it stays white; 400x100
        // over 300x50 gives a 400x150 result, with the lower bitmap drawn from y = 100.
        Bitmap result = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0f, 0f, null);
        canvas.drawBitmap(bottom, 0f, top.getHeight(), null);
        return result;
    }

    public static byte[] compressToByteArray(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** Writes [bitmap] as a JPEG named [fileName] in [dir]; null if it cannot be written. */
    @Nullable
    public static File saveToFile(String fileName, File dir, Bitmap bitmap, boolean recycle, int quality) {
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // This runs whether or not the write succeeded, so with recycle set the bitmap can't
            // be used after this call.
            if (recycle) bitmap.recycle();
        }
    }
}
