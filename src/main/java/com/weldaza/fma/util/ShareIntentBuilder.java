/*
 * Builds a chooser intent that shares a text message together with an icon rendered to a PNG file
 * in the cache directory. The file is exposed through a FileProvider URI. If writing the file or
 * obtaining the URI fails, the intent is still returned with only the text and a text/plain type.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableKt;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareIntentBuilder {
    public static Intent createShareIntent(Context context, String shareMessage, Drawable icon) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        OutputStream output = null;
        try {
            // Images go in a "shared-images" folder under the cache dir; the FileProvider
            // configuration must cover this path or getUriForFile fails.
            File path = new File(context.getCacheDir() + File.separator + "shared-images");
            if (!path.exists()) {
                path.mkdir();
            }
            // createTempFile adds a unique suffix, so every share writes a new file.
            File file = File.createTempFile("image", ".png", path);
            output = new FileOutputStream(file);

            Bitmap bitmap = DrawableKt.toBitmap(icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            // The authority is the package name plus ".fileprovider" and has to match the provider
            // declared for the app.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/png");
        } catch (final IOException | SecurityException e) {
            // fall back to sharing text only
            Logger.e("Caught exception when trying to share image");
            // The text extra was set before the try, so this fallback still shares the message.
            shareIntent.setType("text/plain");
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.e("Failed to close output stream");
                }
            }
        }
        // A null title leaves the chooser's default heading.
        return Intent.createChooser(shareIntent, null);
    }
}
