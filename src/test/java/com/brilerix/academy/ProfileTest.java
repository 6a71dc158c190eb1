/*
 * Drives the profile screen under Robolectric. Each test signs in, starts the home screen, taps
 * the drawer header photo and then starts by hand the profile dialog that home launched for a
 * result. The tests check the profile's texts and its edit cards. They follow the gallery path:
 * pick, crop activity, saved file, preference, thumbnail, and the home header updated once a
 * result for the profile request reaches home. They also follow the camera path: permission
 * request first, capture into a MediaStore entry, then crop, and deletion of that entry when the
 * capture is cancelled. The home and opened fields carry the launching screen and its request from
 * openProfile to the tests that later hand a result back.
 */
package com.brilerix.academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import app.storage.Preferences;

import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.ProfileActivityDialog;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import stub.host.AppHost;

/** The profile opened from the drawer header, its details and the new photo through the square crop. */
public class ProfileTest extends StubTest {
    /**
     * Set by openProfile so a test can later deliver a result to the screen that launched the
     * profile.
     */
    private HomeActivity home;
    /**
     * The for-result start recorded on the home screen; its intent is the key receiveResult needs
     * to route a result back to home.
     */
    private IntentForResult opened;

    private ProfileActivityDialog openProfile() throws Exception {
        signIn(CLAIRE);
        home = (HomeActivity) AppHost.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class));
        View photo = home.navigationView.getHeaderView(0).findViewById(R.id.civ_thumb_nav_header);
        // The header photo must have a click listener before it is clicked, so the test waits up
        // to 20 seconds for one; a click with no listener would start nothing, and the next line
        // would read null.
        assertTrue(AppHost.runUntil(photo::hasOnClickListeners, 20_000));
        photo.performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the shadow and started by hand on the last line.
        opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(500, opened.requestCode);
        return (ProfileActivityDialog) AppHost.start(opened.intent);
    }

    @Test
    public void detailsAndEditCards() throws Exception {
        ProfileActivityDialog profile = openProfile();
        // The whole list of texts is compared as one string, so a changed label, a new text or a
        // different order fails the test.
        assertEquals("[Fermer, Claire Martin, Matricule : 1001, Date d'embauche : 01/09/2015, Poste : Chargée de formation, "
                + "Métier : Responsable formation, Lieu de travail : Paris, Grade : Cadre, Secteur : Services, "
                + "Département : Ressources humaines, Service : Formation]", AppHost.texts(profile).toString());
        profile.editIcon.performClick();
        assertEquals(View.VISIBLE, profile.cameraCard.getVisibility() & profile.galleryCard.getVisibility() & profile.exitCard.getVisibility());
        assertEquals(View.INVISIBLE, profile.editIcon.getVisibility());
        profile.exitCard.performClick();
        // View.INVISIBLE is 4 and View.GONE is 8, so the AND is 4 only when all three cards are
        // INVISIBLE; a single GONE card gives 4 & 8 = 0.
        assertEquals(View.INVISIBLE, profile.cameraCard.getVisibility() & profile.galleryCard.getVisibility() & profile.exitCard.getVisibility());
        assertEquals(View.VISIBLE, profile.editIcon.getVisibility());
    }

    @Test
    public void pickedImageIsCroppedSquareSavedAndShown() throws Exception {
        ProfileActivityDialog profile = openProfile();
        // 40x20: red sides, blue centre square; the 1:1 crop keeps the centre only.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // Columns 10 to 29 are blue, so (40 - 20) / 2 = 10 red columns lie on each side, and a
        // centred 20x20 crop of the 40x20 image is all blue.
        for (int x = 10; x < 30; x++) for (int y = 0; y < 20; y++) source.setPixel(x, y, Color.BLUE);
        File png = new File(profile.getCacheDir(), "picked.png");
        // PNG is lossless, so the colours read back exactly when the picked file is decoded.
        try (FileOutputStream out = new FileOutputStream(png)) { source.compress(Bitmap.CompressFormat.PNG, 100, out); }

        profile.galleryCard.performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(41003, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Delivers the picker's reply as a file Uri to the PNG just written; the profile must
        // answer by starting the crop activity, read on the next line.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop activity is built and set up for real. The test requires it to finish on its
        // own during setup, and its recorded result code and intent then go back to the profile as
        // the crop reply.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity cropped = shadowOf(cropper);
        assertTrue(cropper.isFinishing());
        shadowOf(profile).receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());

        // The cropped photo is expected as profile.jpg in the app's private Images directory.
        File saved = new File(profile.getDir("Images", Context.MODE_PRIVATE), "profile.jpg");
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(20, photo.getWidth());
        assertEquals(20, photo.getHeight());
        // JPEG is lossy, so the corner pixel is checked with margins (blue above 200, red below
        // 60) rather than for exact Color.BLUE; a red corner would mean a side strip was kept.
        assertTrue(Color.blue(photo.getPixel(0, 0)) > 200 && Color.red(photo.getPixel(0, 0)) < 60);
        // The preference must hold the absolute path of the saved file, the same path the home
        // header reads the photo from.
        assertEquals(saved.getAbsolutePath(), Preferences.get(profile, "user_photo"));
        assertEquals(20, ((BitmapDrawable) profile.thumbImage.getDrawable()).getBitmap().getWidth());

        // Home gets RESULT_CANCELED with no data for the profile request, yet the header must show
        // the new 20-pixel-wide photo. The assertion below therefore requires home to reload the
        // photo on any return, not only on RESULT_OK.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        ImageView header = home.navigationView.getHeaderView(0).findViewById(R.id.civ_thumb_nav_header);
        assertEquals(20, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cameraAsksPermissionThenCapturesIntoMediaStoreAndCrops() throws Exception {
        ProfileActivityDialog profile = openProfile();
        profile.cameraCard.performClick();
        // Without the CAMERA permission, the click must only request it, with the request code
        // checked below.
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(41000, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(41000, shadowOf(profile).getNextStartedActivityForResult().requestCode); // the permission dialog, no capture

        // A camera app on the device, and the user grants the permission.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The initializer block of the anonymous ResolveInfo fills in activityInfo, giving the
        // package manager shadow a package and class that answer the capture intent.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(capture, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "camera";
            activityInfo.name = "camera.Capture";
        }});
        // The grant goes on the application shadow before the callback is called by hand, because
        // Robolectric never shows the dialog or calls onRequestPermissionsResult itself; later
        // permission checks then agree with the callback.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(41000, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(41002, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a new MediaStore image entry, so EXTRA_OUTPUT is a content Uri
        // under the external images table.
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // RESULT_OK with null data is enough: with EXTRA_OUTPUT set, the photo lives at the output
        // Uri, which the crop request must carry as its source.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop source sits inside a nested bundle extra, so it is read through both keys.
        assertEquals(output, crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE"));

        // A cancelled capture crops nothing, and its empty entry goes.
        profile.cameraCard.performClick();
        // The permission is now granted, so this click goes straight to a new capture with its own
        // output entry.
        started = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        // The cancelled capture's output Uri must be among the content resolver's deleted Uris, so
        // no empty image entry is left behind.
        assertTrue(shadowOf(profile.getContentResolver()).getDeletedUris().contains(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
    }
}
