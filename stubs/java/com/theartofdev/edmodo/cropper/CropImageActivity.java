// Stand-in for CropImageActivity of Android Image Cropper 2.8 (com.theartofdev.edmodo:android-image-cropper),
// which cannot be used here. It does the crop the app asks for without showing a crop window: it reads
// the source Uri and the CropImageOptions from the "CROP_IMAGE_EXTRA_BUNDLE" extra, decodes the image,
// keeps the largest centred area of ratio aspectRatioX:aspectRatioY when fixAspectRatio is set (the
// whole image otherwise), writes it as a JPEG file in the cache dir and finishes with RESULT_OK and a
// CropImage.ActivityResult under "CROP_IMAGE_EXTRA_RESULT" (result code 204 with the error on failure).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    private static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    private static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    private static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    private static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra(CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle != null ? bundle.getParcelable(CROP_IMAGE_EXTRA_SOURCE) : null;
        CropImageOptions options = bundle != null ? bundle.getParcelable(CROP_IMAGE_EXTRA_OPTIONS) : null;
        if (options == null) {
            options = new CropImageOptions();
        }

        try {
            Uri output = crop(source, options);
            setResult(RESULT_OK, new Intent().putExtra(CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(output, null)));
        } catch (Exception e) {
            setResult(CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e)));
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }

        Bitmap bitmap;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            // Decodes at full size and ignores EXIF orientation, unlike the library, which rotates
            // the image by it before cropping.
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.fixAspectRatio) {
            // Largest area of the wanted ratio that fits, centred: for 1:1 the centred square.
            if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                width = (int) ((long) height * options.aspectRatioX / options.aspectRatioY);
            } else {
                height = (int) ((long) width * options.aspectRatioY / options.aspectRatioX);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(width, 1), Math.max(height, 1));

        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        if (cropped != bitmap) {
            cropped.recycle();
        }
        bitmap.recycle();
        return Uri.fromFile(file);
    }
}
