/*
 * Handles the album result that TSdkCore.pickImage registers under ImagePicker.REQUEST_ALBUM. It
 * turns the returned content Uri into a file path and opens CropDialog on that path. It gives the
 * dialog an AlbumPathListener built from this object, so that listener reads the type, mark and
 * fileCallback fields once cropping is done. Each pick registers a new instance, so these fields
 * stay fixed for one pick.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.callback.Callback;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.CropDialog;
import com.brabevio.sdk.oversea.core.utils.ImagePicker;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

final class AlbumResultCallback implements Callback {
    final TSdkCore core;
     final Activity activity;
    final int type;
    final String mark;
    final TSdkFileCallback fileCallback;
    AlbumResultCallback(TSdkCore core, Activity activity,int type,String mark,TSdkFileCallback fileCallback) {
        this.core = core;
        this.activity = activity;
        this.type=type;
        this.mark=mark;
        this.fileCallback=fileCallback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // resultCode is not checked here. Only a null intent stops the handling, and then no
        // dialog appears.
        if (null != data) {
            Uri originalUri = data.getData();
            // The path is resolved with the core's activity, but the dialog opens on the activity
            // passed to pickImage. An empty path also ends the handling with no dialog.
            String path = ImagePicker.getFilePathFromUri(core.activity, originalUri);
            LogUtils.d("相册path ->" + path);
            if (!TextUtils.isEmpty(path)) {
                CropDialog cropDialog = new CropDialog(activity,  path);
                cropDialog.setListener(new AlbumPathListener(this));
                cropDialog.show();
            }
        }

        // Returns true on every path, including when nothing was shown.
        return true;
    }
}
