// Stand-in for CropImageOptions of Android Image Cropper 2.8 (com.theartofdev.edmodo:android-image-cropper),
// which cannot be used here: only the members the app calls (the aspect ratio fields and validate()),
// Parcelable so that it travels to CropImageActivity in the intent's extras bundle.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    /** The X value of the aspect ratio (the library's default is 1). */
    public int aspectRatioX;

    /** The Y value of the aspect ratio (the library's default is 1). */
    public int aspectRatioY;

    /** Whether the crop keeps the aspect ratio aspectRatioX:aspectRatioY. */
    public boolean fixAspectRatio;

    public CropImageOptions() {
        aspectRatioX = 1;
        aspectRatioY = 1;
        fixAspectRatio = false;
    }

    protected CropImageOptions(Parcel in) {
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        fixAspectRatio = in.readByte() != 0;
    }

    /** Throws IllegalArgumentException when an option holds a value the crop cannot use. */
    public void validate() {
        // Only the aspect ratio is checked here. The library's validate also rejects bad values in
        // its many other options, such as the zoom and touch radius.
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException(
                    "Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException(
                    "Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
