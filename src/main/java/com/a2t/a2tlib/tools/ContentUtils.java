package com.a2t.a2tlib.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picking a photo: from the gallery or, through a FileProvider, from the camera into a file of
 * the app's cache folder (the provider "com.a2t.a2tlib.files" of the manifest).
 */
public class ContentUtils {
    /** A chooser between the gallery and the camera, which writes its photo to fileName. */
    public static Intent makePhotoIntent(Context context, String title, String fileName) throws IOException {
        File photo = new File(context.getCacheDir(), fileName);
        if (photo.exists() && !photo.delete() || !photo.createNewFile())
            throw new IOException("Cannot create " + photo);
        Uri output = FileProvider.getUriForFile(context, "com.a2t.a2tlib.files", photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), title);
        return chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
    }

    /**
     * The photo of a makePhotoIntent result (the picked image, else the camera's file), scaled to
     * fit maxWidth x maxHeight and JPEG-compressed at the given quality, handed to the callback.
     */
    public static void getBitmap(Context context, Intent result, String fileName, int maxWidth, int maxHeight,
                                 int quality, ArgumentCallback<? super Bitmap> callback) {
        Uri source = result != null && result.getData() != null
                ? result.getData() : Uri.fromFile(new File(context.getCacheDir(), fileName));
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, source, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("No image in " + source);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, source, options);
            if (bitmap == null) throw new IOException("Cannot decode " + source);
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            callback.done(BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()));
        } catch (IOException e) {
            callback.error(e.getMessage(), e);
        }
    }

    private static Bitmap decode(Context context, Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
