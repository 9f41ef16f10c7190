/*
 * Starts one of three image sources with startActivityForResult and turns the Uri that comes back
 * into a readable file path. showImagePickDialog maps the chosen row to openCamera, openAlbum or
 * openFile. Each of these launches an activity with its own request code. For the camera, the
 * target file's path and content: Uri are kept in static fields so the result handler can find the
 * photo after the camera returns. getFilePathFromUri tries, in order, a file: path, the provider's
 * _data column and then a copy into the cache folder.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image from the camera, the album or the files app. Each source is started
 * with startActivityForResult on the given activity with its REQUEST_* code; the results are handled
 * by the callbacks TSdkCore.pickImage registers for these codes.
 */
public final class ImagePicker {

    /**
     * The three request codes differ so that one result handler can tell the sources apart.
     */
    public static final int REQUEST_CAMERA = 0x3001;

    public static final int REQUEST_ALBUM = 0x3002;

    public static final int REQUEST_FILE = 0x3003;

    /** File the camera writes the last photo to. */
    public static String currentPhotoPath;

    /** content: Uri of currentPhotoPath, handed to the camera app through the FileProvider. */
    public static Uri pendingUri;

    private ImagePicker() {
    }

    public static void showImagePickDialog(final Activity activity) {
        String[] items = {
                ResourcesUtils.getString("turing_sdk_pick_camera", activity),
                ResourcesUtils.getString("turing_sdk_pick_album", activity),
                ResourcesUtils.getString("turing_sdk_pick_file", activity)
        };
        // The row order matters: index 0 is the camera, 1 the album, and any other index the files
        // app.
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera(activity);
                        } else if (which == 1) {
                            openAlbum(activity);
                        } else {
                            openFile(activity);
                        }
                    }
                })
                .show();
    }

    /**
     * The photo goes to a new file in the app's external Pictures folder, shared with the camera
     * app through the FileProvider authority <package>.tsdk.fileprovider.
     */
    private static void openCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name holds the current time in milliseconds, so each launch gets a new file.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        currentPhotoPath = photo.getAbsolutePath();
        pendingUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".tsdk.fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
        // The read and write grants let the camera app write through the content: Uri without
        // access to the app's storage.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private static void openAlbum(Activity activity) {
        // ACTION_PICK on the external images table returns the chosen picture's content: Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private static void openFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream, which
        // copyToCache needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_FILE);
    }

    /**
     * A readable file path for uri: the path of a file: Uri; for a content: Uri the _data column
     * when it names a readable file, otherwise a copy of the content in the cache folder. Null for a
     * null uri or when the content cannot be read.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        // Even when _data is present the file may be unreadable, so the path is used only when
        // canRead holds; otherwise the bytes are copied.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the _data column of the first row, or null when there is no cursor, no row or no
     * such column. The finally block closes the cursor even on the early return.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column may refuse the projection.
            LogUtils.d("ImagePicker: no _data for " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the content of uri to a new file in the cache folder, named with the extension of its
     * MIME type, and returns the file's path.
     */
    private static String copyToCache(Context context, Uri uri) {
        // Example: image/png gives extension png and a file named tsdk_pick_<millis>.png; an
        // unknown type gives a file with no extension.
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(context.getCacheDir(), "tsdk_pick_" + System.currentTimeMillis()
                + (TextUtils.isEmpty(extension) ? "" : "." + extension));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // A null stream returns before the output file is opened, so no empty file is created.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("ImagePicker: copy of " + uri + " failed: " + e.getMessage());
            return null;
        } finally {
            // Both streams are closed on every path; either may still be null when an early step
            // failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * null is skipped because a stream may never have been opened, and a failure to close is
     * ignored because the copy has already ended.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
