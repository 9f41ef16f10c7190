package com.brabevio.sdk.oversea.core.floatwindow.dialog;

/**
 * Receives the absolute path of the JPEG that CropDialog has just written.
 */
public interface ImageSavedListener {
    /**
     * 保存图片
     *
     * @param filePath 图片地址
     */
    void onSaved(String filePath);

}
