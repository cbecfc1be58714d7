/*
 * Covers saving a picture from the viewer and BitmapSaveUtil's EXIF rotation. The first test
 * serves a generated JPEG from the backend, opens ImageViewPagerActivity on its URL, routes writes
 * for the first MediaStore image URI into a byte stream, then long-presses and confirms. The
 * second test writes a JPEG, tags it as rotated 90 degrees, and checks that reading the tag and
 * rotating swaps width and height.
 */
package com.garratra.hearing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.ImageViewPagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Saving a viewed picture to the gallery, and the photo rules publishing rests on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapSaveUtilTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Native graphics mode makes compress produce real JPEG bytes from the red bitmap, at quality
     * 90.
     */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void aLongPressInTheViewerSavesThePictureToTheGalleryAfterConfirmingAndAsksForAScan() {
        // The files key is the URL path after /tlyht/, which is how the viewer's URL below reaches
        // these bytes.
        backend.server.files.put("upload/topic/9_1.jpg", jpeg(400, 300));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(BackendRule.HOST + "/tlyht/upload/topic/9_1.jpg")));
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
        // Idling lets the pager build its page and load the picture before the long press.
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The save is expected to insert the first image row, id 1, and its output lands in
        // written.
        shadowOf(viewer.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written);

        ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.image).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存图片？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save runs only after the confirm click, so the looper is idled again before checking
        // the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        byte[] image = written.toByteArray();
        // A JPEG always starts with the bytes 0xFF 0xD8, so this shows real image data was
        // written.
        assertTrue(image.length > 2 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8);
        // A scan was requested for the external storage directory.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void aPhotoTakenSidewaysIsTurnedUprightByItsExifAngle() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(400, 300));
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The ORIENTATION_ROTATE_90 tag written above must read back as 90 degrees.
        int degree = BitmapSaveUtil.readExifRotation(file.getPath());
        assertEquals(90, degree);
        Bitmap upright = BitmapSaveUtil.rotateBitmap(BitmapSaveUtil.decodeSampledBitmap(file), degree);
        // Rotating the 400 by 300 picture by 90 degrees gives 300 by 400, so decodeSampledBitmap
        // must keep this size unscaled.
        assertEquals(300, upright.getWidth());
        assertEquals(400, upright.getHeight());
    }
}
