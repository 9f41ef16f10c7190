/*
 * Takes the path of a cropped image after an album pick and, if that file exists, uploads it
 * through ImageManager with the pid, type, mark and file callback held by its AlbumResultCallback
 * owner. If the file is missing, nothing happens.
 */
package com.brabevio.sdk.oversea.core.core;

import com.brabevio.sdk.oversea.core.floatwindow.dialog.ImageSavedListener;
import com.brabevio.sdk.oversea.core.manager.ImageManager;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.io.File;

final class AlbumPathListener implements ImageSavedListener {

    private AlbumResultCallback owner;
    AlbumPathListener(AlbumResultCallback owner) {

      this.owner= owner;
    }

    @Override
    public void onSaved(String path) {
        LogUtils.d("path ->" + path);
        File file = new File(path);
        if (file.exists()){
            ImageManager.getInstance().uploadRoleImage(owner.core.pid,
                    owner.type, owner.mark, file, owner.fileCallback);
        }

    }
}
