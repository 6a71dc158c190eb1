/*
 * Shows one employee's profile in a full-screen dialog and lets the user replace the profile
 * photo. The employee arrives as a serialized extra; onCreate fills each labelled row through
 * buildDetailText and loads the stored photo into the thumbnail. A new photo comes from
 * openCamera, which first makes a MediaStore entry kept in capturedImageUri, or from a picked
 * image returned under request 41003. Both sources go to the crop screen with a fixed square
 * aspect. The crop result is written as JPEG into app-private storage, its path is saved in
 * preferences under "user_photo", and the thumbnail is reloaded. A camera permission request comes
 * back through onRequestPermissionsResult, which calls openCamera again once the permission is
 * granted.
 */
package com.brilerix.academy.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.academy.records.EmployeeRecord;
import app.ui.listeners.AnimateOutClickListener;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.FinishClickListener;
import app.academy.core.ui.listeners.GalleryClickListener;
import app.ui.listeners.CameraClickListener;
import app.ui.listeners.ShowViewsClickListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilerix.academy.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import app.storage.Preferences;
import app.util.UiHelper;

public class ProfileActivityDialog extends BaseActivity {

    /**
     * openCamera sets this to 1 just before the capture intent starts; no other value is assigned
     * in this class.
     */
    public int imageSource;
    public EmployeeRecord employee;
    /**
     * MediaStore entry made by openCamera for the camera to write into. The 41002 result reads it
     * as the crop source, or deletes it when the capture is not RESULT_OK. It is null until
     * openCamera runs, and also null if the insert gives no URI.
     */
    public Uri capturedImageUri;

    public CardView closeCard;
    public ImageView editIcon;
    public CardView exitCard;
    public CardView cameraCard;
    public CardView galleryCard;
    public CircleImageView thumbImage;

    public TextView nameView;
    public TextView matriculeView;
    public TextView hireView;
    public TextView positionView;
    public TextView jobView;
    public TextView locationView;
    public TextView gradeView;
    public TextView sectorView;
    public TextView departmentView;
    public TextView serviceView;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profile);

        // The "employee" extra is required; when it is absent, finish() is requested and onCreate
        // ends.
        if(getIntent().getSerializableExtra("employee") != null) {
            employee = (EmployeeRecord) getIntent().getSerializableExtra("employee");
        } else {
            finish();
            return;
        }

        nameView = findViewById(R.id.tv_name_profile);

        matriculeView = findViewById(R.id.tv_matricule_profile);

        hireView = findViewById(R.id.tv_hire_profile);

        positionView = findViewById(R.id.tv_pos_profile);

        jobView = findViewById(R.id.tv_job_profile);

        locationView = findViewById(R.id.tv_location_profile);

        gradeView = findViewById(R.id.tv_grade_profile);

        sectorView = findViewById(R.id.tv_sector_profile);

        departmentView = findViewById(R.id.tv_department_profile);

        serviceView = findViewById(R.id.tv_service_profile);

        thumbImage = findViewById(R.id.civ_thumb_profile);

        findViewById(R.id.v_overlay_profile);
        closeCard = findViewById(R.id.cv_close_profile);
        editIcon = findViewById(R.id.iv_edit_profile);
        exitCard = findViewById(R.id.cv_exit_profile);
        cameraCard = findViewById(R.id.cv_camera_profile);
        galleryCard = findViewById(R.id.cv_gallery_Profile);

        // Must run after the card and icon lookups above, because it dereferences editIcon and the
        // three cards. The screen starts with only the edit icon showing.
        showEditOnly();

        closeCard.setOnClickListener(new FinishClickListener(this));
        exitCard.setOnClickListener(new AnimateOutClickListener(this));
        editIcon.setOnClickListener(new ShowViewsClickListener(this));
        cameraCard.setOnClickListener(new CameraClickListener(this));
        galleryCard.setOnClickListener(new GalleryClickListener(this));

        nameView.setText(employee.getName());
        // Each row passes a one-element array, so buildDetailText puts the value on the same line
        // as its label, for example "Matricule : 1234".
        matriculeView.setText(buildDetailText(getResources().getString(R.string.profile_matricule), new String[] {String.valueOf(employee.getMat())}));
        // The hire date is shown as day/month/year, for example 05/03/2019.
        hireView.setText(buildDetailText(getResources().getString(R.string.profile_hire), new String[] {UiHelper.formatDate(employee.getHireDate(), "dd/MM/yyyy")}));
        positionView.setText(buildDetailText(getResources().getString(R.string.profile_posision), new String[] {employee.getPosName()}));
        jobView.setText(buildDetailText(getResources().getString(R.string.profile_job), new String[] {employee.getJobName()}));
        locationView.setText(buildDetailText(getResources().getString(R.string.profile_location), new String[] {employee.getLocationName()}));
        gradeView.setText(buildDetailText(getResources().getString(R.string.profile_grade), new String[] {employee.getGradeName()}));
        sectorView.setText(buildDetailText(getResources().getString(R.string.profile_sector), new String[] {employee.getSectorName()}));
        departmentView.setText(buildDetailText(getResources().getString(R.string.profile_department), new String[] {employee.getDeptName()}));
        serviceView.setText(buildDetailText(getResources().getString(R.string.profile_service), new String[] {employee.getServiceName()}));

        try {

            // The default drawable is set before the saved URI is applied, so a missing photo
            // leaves the placeholder. Any exception here is dropped, so a bad stored photo does
            // not stop the profile from opening.
            Uri userPhoto = UiHelper.savedPhotoUri(this);

            if (thumbImage != null) {
                thumbImage.setImageResource(R.drawable.user_thumb);
                if (userPhoto != null) {
                    thumbImage.setImageURI(userPhoto);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Puts the photo controls back in their collapsed state: the edit icon fades in, and the exit,
     * camera and gallery cards are hidden. INVISIBLE keeps their layout space, so the other views
     * do not shift when they are shown again.
     */
    public final void showEditOnly() {

        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_appear);
        editIcon.setAnimation(alphaAnimation);
        editIcon.setVisibility(View.VISIBLE);
        exitCard.setVisibility(View.INVISIBLE);
        cameraCard.setVisibility(View.INVISIBLE);
        galleryCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 41000 is the request code openCamera passes when it asks for the camera permission. The
        // permission is checked again through checkSelfPermission rather than read from
        // grantResults.
        if(requestCode == 41000) {

            boolean cameraPermitted = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

            if(cameraPermitted) {
                openCamera();
            } else {
                Toast.makeText(this, getString(R.string.alert_message_no_permission_camera), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This method runs in two stages. Without the camera permission it only asks for it and
     * returns, and the answer comes back to onRequestPermissionsResult. With the permission, it
     * makes an empty MediaStore image row and passes its URI as EXTRA_OUTPUT, so the camera writes
     * the full image there. The outcome comes back to onActivityResult as request 41002.
     */
    public final void openCamera() {

        boolean cameraPermitted = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

        if (!cameraPermitted) {
            String[] permissions = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(this, permissions, 41000);
        } else {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "new image");
            values.put(MediaStore.Images.Media.DESCRIPTION,"from cam");

            // ContentResolver.insert can return null. In that case the 41002 handler finds
            // capturedImageUri null and returns without cropping.
            capturedImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imageSource = 1;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);

            // When no installed app handles image capture, nothing is launched and no result comes
            // back.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 41002);
            }
        }
    }

    /**
     * Builds "subject : values" with the label part in bold black. With one detail the value is
     * appended inline: ("Grade", ["A2"]) gives "Grade : A2". With several details, each non-null
     * one goes on a new line after a newline and a tab. Null details are skipped, so ("Grade",
     * [null]) gives "Grade : ".
     */
    public final SpannableStringBuilder buildDetailText(String subject, String[] details) {

        String fullString = subject + " : ";
        SpannableStringBuilder builder;

        for (String detail: details) {

            if(detail != null) {
                // The inline case depends on the array length, not on how many entries are
                // non-null. So ["A2", null] still puts "A2" on its own line.
                fullString += details.length == 1 ? detail : "\n\t"+detail;
            }
        }

        builder = new SpannableStringBuilder(fullString);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.colorBLack));
        // The span ends at subject.length() + 2, which covers the label and " :" but not the
        // trailing space. For "Grade", the span runs from 0 to 7.
        builder.setSpan(fcs, 0, subject.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        builder.setSpan(bss, 0, subject.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result of a picked image for request 41003. A result with no data, or with no URI in it,
        // is ignored.
        if(requestCode == 41003 && data != null) {

            Uri uri = data.getData();

            if (uri == null) {
                return;
            }

            CropImageOptions options = new CropImageOptions();
            options.aspectRatioX = 1;
            options.aspectRatioY = 1;
            options.fixAspectRatio = true;
            options.validate();
            options.validate();

            // The crop activity reads the source URI and the options from the bundle stored under
            // CROP_IMAGE_EXTRA_BUNDLE. Its answer comes back here as request 203.
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);
        }

        if(requestCode == 203) {

            // The crop outcome is read from the CROP_IMAGE_EXTRA_RESULT extra; it is null when no
            // data came back.
            CropImageView.CropResult result = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;

            if (resultCode == Activity.RESULT_OK) {

                Uri resultUri = result.getUri();

                ContextWrapper cw = new ContextWrapper(this);
                // getDir gives an app-private directory. The file name is fixed, so each new photo
                // overwrites profile.jpg and only one photo is ever kept.
                File directory = cw.getDir("Images", Context.MODE_PRIVATE);
                File path = new File(directory, "profile.jpg");

                FileOutputStream stream = null;
                try {

                    stream = new FileOutputStream(path);
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    // The cropped file is decoded as ARGB_8888 and re-encoded as JPEG at quality
                    // 100 into profile.jpg.
                    Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath(),bmOptions);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }

                // The stored value is the plain absolute file path, because the path is parsed
                // into a Uri with no scheme.
                final Uri savedPhotoUri = Uri.parse(path.getAbsolutePath());

                if(savedPhotoUri == null) {
                    return;
                }

                Preferences.put(this, "user_photo", savedPhotoUri.toString());

                // Reloads the thumbnail the same way onCreate does, so the new photo shows at
                // once. The placeholder is set first and exceptions are dropped.
                try {

                    Uri userPhoto = UiHelper.savedPhotoUri(this);
                    if (thumbImage != null) {
                        thumbImage.setImageResource(R.drawable.user_thumb);
                        if (userPhoto != null) {
                            thumbImage.setImageURI(userPhoto);
                        }
                    }

                } catch (Exception e) {
                }

            } else if (resultCode == 204) {

                Exception error = result.getError();
                // Result code 204 shows the generic unknown-error alert. Any other code that is
                // not RESULT_OK, such as a cancelled crop, leaves the screen unchanged.
                UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
            }

        }

        // The camera wrote to the EXTRA_OUTPUT URI, so the crop source comes from capturedImageUri
        // rather than from the result intent. If that field is null, nothing is cropped. A cancelled
        // capture crops nothing and its empty entry is deleted.
        if(requestCode == 41002) {

            Uri uri = capturedImageUri;

            if (uri == null) {
                return;
            }

            if (resultCode != Activity.RESULT_OK) {
                getContentResolver().delete(uri, null, null);
                return;
            }

            // The crop settings match the gallery path, so camera photos are also cut to a square.
            CropImageOptions options = new CropImageOptions();
            options.aspectRatioX = 1;
            options.aspectRatioY = 1;
            options.fixAspectRatio = true;
            options.validate();
            options.validate();

            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);

        }

    }

    /**
     * Sets the window to fill the screen in both directions. This runs on every resume.
     */
    @Override
    public void onResume() {

        super.onResume();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height =  ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
