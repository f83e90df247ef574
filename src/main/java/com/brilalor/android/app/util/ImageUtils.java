/*
 * Loads, saves and copies images for the app's picture handling. handleSamplingAndRotationBitmap
 * reads an image from a uri in two passes: first its size, then the pixels at a power-of-two
 * reduction chosen by calculateInSampleSize. It then hands the bitmap to rotateImageIfRequired,
 * which reads the EXIF orientation and has rotateImage make a turned copy. getPath turns a uri
 * into a file path, which the orientation check needs on older platforms. savePhoto and
 * copyFileStream write a bitmap or a uri's content to storage.
 */
package com.brilalor.android.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Largest width and height, in pixels, of a bitmap read by handleSamplingAndRotationBitmap.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    /**
     * Writes the bitmap as PNG into the application's private files directory under fileName,
     * where context.getFileStreamPath(fileName) finds it again.
     */
    public static void savePhoto(Context context, String fileName, Bitmap bitmap) throws IOException {
        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Reads the image behind the uri scaled down (by a power of two) to fit in 1024x1024 and turned
     * upright according to its EXIF orientation.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding only fills outWidth and outHeight without
        // allocating pixels, so the uri must be opened a second time for the real decode.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        InputStream imageStream = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        return rotateImageIfRequired(context, bitmap, uri);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the factor while half of the currently sampled size still reaches the limit on
        // either side.
        while (height / (inSampleSize * 2) >= reqHeight || width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        // The loop can stop with one side still too large. For 4000x3000 and 1024, the loop goes
        // from 1 to 2 (1500 >= 1024) and stops (1000 and 750 are below 1024), but 4000/2 = 2000 >
        // 1024, so the factor becomes 4, giving 1000x750.
        if (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, Uri uri) throws IOException {
        ExifInterface exif;
        // Above Marshmallow, ExifInterface can read from a stream. Older versions need a file
        // path; without one the bitmap is returned unturned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            InputStream input = context.getContentResolver().openInputStream(uri);
            exif = new ExifInterface(input);
            input.close();
        } else {
            String path = getPath(context, uri);
            if (path == null) {
                return bitmap;
            }
            exif = new ExifInterface(path);
        }

        // A missing tag reads as normal; mirrored and other orientations fall to the default and
        // leave the bitmap as it is.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);
            default:
                return bitmap;
        }
    }

    private static Bitmap rotateImage(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled, so callers must use only the returned bitmap, never the one they
        // passed in.
        bitmap.recycle();
        return rotated;
    }

    /**
     * The file system path behind the uri: the path of a file uri, or the media store's data
     * column of a content uri. Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already carries the path.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Asks the provider for the media store data column; a provider without it yields
                // a negative index and the method returns null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Copies the content behind the uri into the file, replacing what it held.
     */
    public static void copyFileStream(File dest, Uri uri, Context context) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // FileOutputStream truncates an existing file, so the old content is replaced rather
            // than appended to.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed even when opening or copying fails partway.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
