/*
 * Handles the result of a file pick: it resolves the returned URI to a file path and, if one is
 * found, uploads that file as a role image with the stored type, mark and file callback.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.callback.Callback;
import com.brabevio.sdk.oversea.core.manager.ImageManager;
import com.brabevio.sdk.oversea.core.utils.ImagePicker;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.io.File;

/**
 * 文件选择回调
 */
final class FilePickResultCallback implements Callback {
    private TSdkCore sdk;
    private Activity activity;
    private int type;
    private String mark;
    private TSdkFileCallback fileCallback;

    /**
     * Keeps the type and mark given here for the upload.
     */
    FilePickResultCallback(TSdkCore sdk, Activity activity, int type, String mark, TSdkFileCallback fileCallback) {
        this.sdk = sdk;
        this.activity = activity;
        this.type = type;
        this.mark = mark;
        this.fileCallback = fileCallback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        final Uri mCapturedImageURI = ImagePicker.pendingUri;
        // A null intent passes a null URI, and the path is resolved using the activity held by the
        // SDK.
        String path = ImagePicker.getFilePathFromUri(sdk.activity, data == null ? null : data.getData());
        LogUtils.d("path ->" + path);
        // With no path, nothing is uploaded and the file callback is not called here.
        if (!TextUtils.isEmpty(path)) {
            File imageFile = new File(path);
            ImageManager.getInstance().uploadRoleImage(sdk.pid, this.type, mark, imageFile,
                    fileCallback);
        }
        // Always reports the result as handled, whether or not an upload started.
        return true;
    }
}
