/*
 * Drives the SDK's head-image flow end to end under Robolectric. Each test logs in, calls
 * upLoadImg, picks a source in the chooser and answers the picker intent as the game would, then
 * works the CropDialog through its tr_img, tr_crop and tr_cancel views. The tests then wait on an
 * Answer callback. Uploads land on the test server, and load, getHeadBitmap and getRoleImg read
 * them back, so pixel colours show which region was sent. Native graphics mode makes bitmaps hold
 * real drawn pixels and lets compressed files decode. login must run first in every test because
 * it also prepares storage and the FileProvider cache.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.CropDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Head images: pick (camera, album, file), crop, upload, and load back by getHeadBitmap and getRoleImg. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest extends SdkTestBase {
    /**
     * Appears as the middle parts of upload paths, as the 12 in /1001/12/1001_12_hero.jpg.
     */
    private static final int SERVER_ID = 12;
    /**
     * Item positions in the source chooser that clickOnItem taps, in the order camera, album,
     * file.
     */
    private static final int CAMERA = 0, ALBUM = 1, FILE = 2;

    /** The game's TSdkFileCallback; keeps what it is told. */
    static class Answer implements TSdkFileCallback {
        int calls;
        String url, fail, msg;
        /**
         * Starts at -1 so an unanswered status can't pass for the 1 that success reports.
         */
        int status = -1;
        Bitmap bitmap;

        public void onSuccess(String url, int status) { calls++; this.url = url; this.status = status; }
        public void onFail(String msg) { calls++; this.fail = msg; }
        public void onLoad(Bitmap bitmap, int status, String msg) { calls++; this.bitmap = bitmap; this.status = status; this.msg = msg; }
    }

    /**
     * The picture is 300 x 200, so the default frame is the centred square from x 50 to 250, 200
     * high. Dragging its left side from 50 to 110 and its bottom from 200 to 140 leaves a 140 x
     * 140 frame at x 110. The red half ends at x 150, so in the crop red runs 0 to 40 and blue 40
     * to 140.
     */
    @Test
    public void upLoadImgCropsTheAlbumPictureAsDraggedAndUploadsIt() throws Exception {
        login();
        Answer up = new Answer();
        Dialog crop = pickAndCrop("hero", ALBUM, Uri.fromFile(picture("album.png", Color.RED, Color.BLUE)), up);
        View frame = view(crop, "tr_img");
        // The image matrix's x scale turns picture pixels into the view's touch coordinates, so
        // the drags below are given in picture pixels times scale.
        float scale = scale(frame);
        // The frame starts on the centred square; pull its left side right and its bottom up.
        drag(frame, 50 * scale, 100 * scale, 110 * scale, 100 * scale);
        drag(frame, 180 * scale, 200 * scale, 180 * scale, 140 * scale);
        view(crop, "tr_crop").performClick();
        // Upload is asynchronous, so the test waits for the callback before checking the dialog
        // and the answer.
        waitFor(() -> up.calls > 0);

        assertFalse(crop.isShowing());
        // The path is built from the logged-in account, SERVER_ID and the role name, with a .jpg
        // suffix whatever the picked format.
        assertEquals(server.baseUrl() + "/upload/images/1001/12/1001_12_hero.jpg", up.url);
        assertEquals(1, up.status);
        // What went up is the dragged frame of the picture: 140 x 140 from x 110, red to x 150 then blue.
        Bitmap sent = load("hero", false);
        // A delta of 1 allows for rounding when the float scale maps touch points back to picture
        // pixels.
        assertEquals(140, sent.getWidth(), 1);
        assertEquals(140, sent.getHeight(), 1);
        assertColor(Color.RED, sent.getPixel(20, 70));
        assertColor(Color.BLUE, sent.getPixel(120, 70));
    }

    /**
     * A full centred crop of the 300 x 200 picture gives 200 x 200, with green up to x 100, which
     * is 150 minus the 50 cut from the left. A role with nothing uploaded comes back through
     * onFail with the server's text.
     */
    @Test
    public void getHeadBitmapLoadsTheReviewedPictureOrFailsWithoutOne() throws Exception {
        login();
        uploadCentredSquare("knight", Color.GREEN, Color.BLUE);

        Answer head = new Answer();
        TSdkAPI.getInstance().getHeadBitmap(game, SERVER_ID, "knight", head);
        waitFor(() -> head.calls > 0);
        assertEquals(200, head.bitmap.getWidth());
        assertEquals(200, head.bitmap.getHeight());
        assertColor(Color.GREEN, head.bitmap.getPixel(20, 100));
        assertColor(Color.BLUE, head.bitmap.getPixel(180, 100));
        assertEquals(1, head.status);
        // On success the message is empty, not null.
        assertEquals("", head.msg);

        Answer none = new Answer();
        TSdkAPI.getInstance().getHeadBitmap(game, SERVER_ID, "nobody", none);
        waitFor(() -> none.calls > 0);
        assertEquals("no picture", none.fail);
    }

    /**
     * A role with no picture on the server fails with the SDK's fixed review message rather than
     * the server's text.
     */
    @Test
    public void getRoleImgLoadsTheUploadedPictureAndFailsOn404() throws Exception {
        login();
        uploadCentredSquare("mage", Color.BLUE, Color.RED);

        Answer role = new Answer();
        TSdkAPI.getInstance().getRoleImg(game, SERVER_ID, "mage", role);
        waitFor(() -> role.calls > 0);
        assertEquals(200, role.bitmap.getWidth());
        assertColor(Color.BLUE, role.bitmap.getPixel(20, 100));
        assertColor(Color.RED, role.bitmap.getPixel(180, 100));
        assertEquals(1, role.status);

        Answer none = new Answer();
        TSdkAPI.getInstance().getRoleImg(game, SERVER_ID, "nobody", none);
        waitFor(() -> none.calls > 0);
        assertEquals("图片审核没通过", none.fail);
        // Exactly one call proves the failure is not also followed by an onLoad.
        assertEquals(1, none.calls);
    }

    /**
     * The second upload replaces the server's file under the same name. A plain load still returns
     * the cached red copy, and only refreshRoleImg makes getRoleImg fetch the green one.
     */
    @Test
    public void refreshRoleImgMakesTheNextLoadFetchTheNewPicture() throws Exception {
        login();
        uploadCentredSquare("rogue", Color.RED, Color.RED);
        assertColor(Color.RED, load("rogue", false).getPixel(100, 100));

        uploadCentredSquare("rogue", Color.GREEN, Color.GREEN);
        assertColor(Color.RED, load("rogue", false).getPixel(100, 100));

        assertColor(Color.GREEN, load("rogue", true).getPixel(100, 100));
    }

    /**
     * The camera path goes through the crop, while the file path skips it and uploads the picture
     * whole.
     */
    @Test
    public void cameraPhotoIsCroppedAndFilePickIsUploadedAsPicked() throws Exception {
        login();
        // Camera: the photo is written where the picker told the camera app to put it.
        Answer camera = new Answer();
        TSdkAPI.getInstance().upLoadImg(game, SERVER_ID, "archer", camera);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(CAMERA);
        IntentForResult shot = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // EXTRA_OUTPUT is the Uri the SDK handed the camera app. Writing the JPEG there through
        // the content resolver plays the camera's part.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = game.getContentResolver().openOutputStream(output)) {
            bitmap(300, 200, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result carries no data Intent; the SDK has to read the photo from the Uri it
        // chose.
        shadowOf(game).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Both conditions are needed, since the dialog may be the current one before it is
        // showing.
        waitFor(() -> shownDialog() instanceof CropDialog && shownDialog().isShowing());
        view(shownDialog(), "tr_crop").performClick();
        waitFor(() -> camera.calls > 0);
        assertEquals(1, camera.status);
        // 200 is the short side of the 300 x 200 photo, so the default square frame went up uncut.
        assertEquals(200, load("archer", false).getWidth());

        // File: a content Uri from the files app; this source uploads without the crop.
        Answer file = new Answer();
        File picked = picture("file.png", Color.GREEN, Color.GREEN);
        // getUriForFile needs a provider registered under this authority whose roots include the
        // app's external Pictures folder. login cleared the cached roots so they are read afresh.
        Uri uri = FileProvider.getUriForFile(game, game.getPackageName() + ".tsdk.fileprovider", picked);
        TSdkAPI.getInstance().upLoadImg(game, SERVER_ID, "bard", file);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(FILE);
        IntentForResult get = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
        shadowOf(game).receiveResult(get.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> file.calls > 0);
        assertEquals(server.baseUrl() + "/upload/images/1001/12/1001_12_bard.jpg", file.url);
        // Width 300 shows the file source sent the picture at full size without cropping.
        assertEquals(300, load("bard", false).getWidth());
    }

    @Test
    public void cancelledCameraFileOrCropUploadsNothing() throws Exception {
        login();
        Answer answer = new Answer();
        TSdkAPI.getInstance().upLoadImg(game, SERVER_ID, "monk", answer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(CAMERA);
        IntentForResult shot = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        // After a cancelled camera result no crop dialog may open.
        assertFalse(shownDialog() instanceof CropDialog);
        TSdkAPI.getInstance().upLoadImg(game, SERVER_ID, "monk", answer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(FILE);
        IntentForResult get = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(get.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);

        Dialog crop = pickAndCrop("monk", ALBUM, Uri.fromFile(picture("cancel.png", Color.RED, Color.BLUE)), answer);
        view(crop, "tr_cancel").performClick();
        waitFor(() -> true);
        assertFalse(crop.isShowing());

        // A picked file that is no picture leaves nothing to cut: crop closes the dialog.
        File notAPicture = picture("notes.png", Color.RED, Color.BLUE);
        // Overwriting the PNG with text keeps the file but leaves nothing a decoder can read.
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        Dialog empty = pickAndCrop("monk", ALBUM, Uri.fromFile(notAPicture), answer);
        view(empty, "tr_crop").performClick();
        waitFor(() -> true);
        assertFalse(empty.isShowing());
        assertEquals(0, answer.calls);
        Answer none = new Answer();
        TSdkAPI.getInstance().getRoleImg(game, SERVER_ID, "monk", none);
        waitFor(() -> none.calls > 0);
        // Nothing was ever stored for this role, so the lookup fails like any role without a
        // picture.
        assertEquals("图片审核没通过", none.fail);
    }

    @Test
    public void refusedUploadReportsTheServersMessage() throws Exception {
        login();
        Answer up = new Answer();
        Dialog crop = pickAndCrop("druid", ALBUM, Uri.fromFile(picture("refused.png", Color.RED, Color.BLUE)), up);
        server.setSignSecret("another game's secret");
        try {
            view(crop, "tr_crop").performClick();
            waitFor(() -> up.calls > 0);
        } finally {
            // Reset in finally so a failed wait doesn't leave the server refusing every later
            // request.
            server.setSignSecret(null);
        }
        assertEquals("sign error", up.fail);
        // onSuccess never ran, so no url was kept.
        assertEquals(null, up.url);
    }

    // ---- helpers ----

    private void login() {
        // Every test here needs a logged-in SDK before upLoadImg or the image loaders are called.
        startAndLogin();
        // CropDialog saves under <external storage>/Pictures, which a device has.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        // FileProvider keeps the roots it found in a static map; each test here has other folders.
        try {
            // FileProvider's private static root cache is reached by reflection; clearing it makes
            // getUriForFile read roots again for this test's folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test outright instead of letting a stale root map through.
            throw new AssertionError(e);
        }
    }

    /** upLoadImg, the choice, and the picker's answer forwarded by the game; returns the crop dialog. */
    private Dialog pickAndCrop(String role, int source, Uri picked, Answer answer) {
        // Each call opens a fresh chooser, so the latest alert dialog is the one just shown.
        TSdkAPI.getInstance().upLoadImg(game, SERVER_ID, role, answer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Waiting for tr_img to have a width matters because scale and drag coordinates mean
        // nothing until the view is laid out.
        waitFor(() -> shownDialog() instanceof CropDialog && view(shownDialog(), "tr_img").getWidth() > 0);
        return shownDialog();
    }

    /** A 300 x 200 picture, left half one colour, right half another, cropped to the centred square. */
    private void uploadCentredSquare(String role, int left, int right) throws Exception {
        Answer up = new Answer();
        // The file is named after the role so different roles don't overwrite each other's
        // picture.
        Dialog crop = pickAndCrop(role, ALBUM, Uri.fromFile(picture(role + ".png", left, right)), up);
        view(crop, "tr_crop").performClick();
        waitFor(() -> up.calls > 0);
        // Status 1 is what a successful upload reports.
        assertEquals(1, up.status);
    }

    /** getRoleImg, after refreshRoleImg when asked (waiting for the disk cache to go). */
    private Bitmap load(String role, boolean refresh) {
        // Without refresh, getRoleImg may answer from the memory or disk cache of an earlier load.
        if (refresh) {
            TSdkAPI.getInstance().refreshRoleImg(game);
            File disk = new File(game.getCacheDir(), "image_manager_disk_cache");
            // The disk cache folder counts as cleared when it is gone or empty; the wait covers
            // clearing that ends after refreshRoleImg returns.
            waitFor(() -> !disk.exists() || disk.list().length == 0);
            // The SDK's finished loads keep their targets, and Glide hands out a picture such a
            // target still holds (an active resource) until the collector has taken the target.
            System.gc();
        }
        Answer answer = new Answer();
        TSdkAPI.getInstance().getRoleImg(game, SERVER_ID, role, answer);
        waitFor(() -> answer.calls > 0);
        // A null fail is checked first so a failed load shows up here and not as a null bitmap
        // later.
        assertEquals(null, answer.fail);
        return answer.bitmap;
    }

    private File picture(String name, int left, int right) throws Exception {
        // Saved in the app's external Pictures folder, which Uri.fromFile and the FileProvider can
        // both reach.
        File file = new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so only the SDK's own JPEG step blurs colours.
            bitmap(300, 200, left, right).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The left colour fills everything, then the right half is painted over from width / 2, so a
     * 300-wide picture switches at x 150.
     */
    private static Bitmap bitmap(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        return bitmap;
    }

    private static float scale(View cropView) {
        float[] values = new float[9];
        ((android.widget.ImageView) cropView).getImageMatrix().getValues(values);
        // values[0] is the matrix's x scale; the tests use it for both axes.
        return values[0];
    }

    /**
     * The gesture is one pointer: down at the start point, then move and up at the end point 50
     * and 100 ms later, all sharing one down time.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** JPEG at quality 50 keeps plain colours near, not exact. */
    private static void assertColor(int expected, int actual) {
        // Each channel must lie within 39 of the expected one; for example a red read back as 230,
        // 10, 5 passes. The failure message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
