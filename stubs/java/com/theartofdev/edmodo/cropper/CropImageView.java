// Stand-in for CropImageView of Android Image Cropper 2.8 (com.theartofdev.edmodo:android-image-cropper),
// which cannot be used here: the app only uses its nested CropResult (the cropped image's Uri or the
// error), so the view itself is left out.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    /** Result of a crop: the Uri of the saved cropped image, or the error that stopped it. */
    public static class CropResult {

        private final Uri mUri;

        private final Exception mError;

        /**
         * Holds only the Uri and the error. The library's result also carries the bitmaps and the
         * crop geometry.
         */
        CropResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        /** The Uri of the saved cropped image, null on failure. */
        public Uri getUri() {
            return mUri;
        }

        /** The error that stopped the crop, null on success. */
        public Exception getError() {
            return mError;
        }
    }
}
