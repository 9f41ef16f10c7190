/*
 * Handles the camera result that TSdkCore.pickImage registers under ImagePicker.REQUEST_CAMERA. On
 * success it opens CropDialog on the photo path, then attaches a CameraPathListener that uploads
 * the cropped file using this object's type, mark and fileCallback.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.callback.Callback;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.CropDialog;
import com.brabevio.sdk.oversea.core.utils.ImagePicker;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

final class CameraResultCallback implements Callback {
     final TSdkCore core;
     final Activity activity;
	 final int type;
	 final String mark;
	 final TSdkFileCallback fileCallback;
    CameraResultCallback(TSdkCore core, Activity activity,int type,String mark,TSdkFileCallback fileCallback) {
        this.core = core;
        this.activity = activity;
		this.type=type;
		this.mark=mark;
		this.fileCallback=fileCallback;

    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        // Only RESULT_OK goes on. The intent is ignored, and the photo path comes from the static
        // ImagePicker.currentPhotoPath, so it is whatever value that field holds when the result
        // arrives.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.d("拍照path ->"+ ImagePicker.currentPhotoPath);
            CropDialog cropDialog = new CropDialog(activity, ImagePicker.currentPhotoPath);
            cropDialog.setListener(new CameraPathListener(this));
            cropDialog.show();
        }
        // Returns true whether or not the crop dialog was shown.
        return true;
    }

}
