/*
 * Shows the image at a given file path in a crop view. On the crop button it cuts the framed
 * region out of the decoded bitmap, writes it as a JPEG under the external storage Pictures folder
 * and reports the path to an optional ImageSavedListener. onCreateView finds the crop view and
 * both buttons, and setUiBeforeShow decodes the file into the crop view and points both buttons at
 * onClick, so onClick depends on both having run. Cancelling, having nothing to cut, or failing to
 * save all still close the dialog.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.crop.edge.Edge;
import com.brabevio.sdk.oversea.core.crop.view.CropImageView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 裁剪图片并保存
 */
public final class CropDialog extends BaseDialog {

    private CropImageView cropView;
    private TextView cancelView;
    private TextView cropButton;
    /**
     * Set only by the constructor and read once, when setUiBeforeShow decodes it.
     */
    private String imagePath;
    /**
     * Optional; when null the cropped image is still written but no one is told its path.
     */
    private ImageSavedListener listener;

    public CropDialog(Context context, String imagePath) {
        super(context);
        this.imagePath = imagePath;
    }

    /**
     * Names the file IMG_ followed by the current local date and time to the second. Two saves
     * within one second map to the same name, and the later one overwrites the file. Returns the
     * absolute path that was written.
     */
    private static String saveBitmap(Bitmap bitmap) throws IOException {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text; the rest is the timestamp pattern.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName = format.format(date);
        String filePath = Environment.getExternalStorageDirectory() + "/Pictures/" + fileName + ".jpg";
        File file = new File(filePath);
        file.createNewFile();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A stream that cannot be opened is rethrown, so onClick skips the listener. Errors
            // from flush and close below are only printed, and the path is still returned.
            throw e;
        }
        // JPEG quality 50 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public void setListener(ImageSavedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, so if both buttons shared an id the cancel branch would always
        // win.
        if (view.getId() == cancelView.getId()) {
            this.dismiss();
        } else if (view.getId() == cropButton.getId()) {
            Drawable drawable = cropView.getDrawable();
            Bitmap bitmap;
            // Only a bitmap-backed drawable can be cut from; any other drawable, or a picture that
            // could not be decoded, leaves bitmap null.
            if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                // 根据图片矩阵的缩放与平移，将裁剪框坐标换算为原图坐标
                float[] matrixValues = new float[9];
                // Matrix.getValues fills a row-major 3x3 matrix: index 0 and 4 are the x and y
                // scale, 2 and 5 the x and y translation.
                cropView.getImageMatrix().getValues(matrixValues);
                float scaleX = matrixValues[0];
                float scaleY = matrixValues[4];
                float transX = matrixValues[2];
                float transY = matrixValues[5];
                // A negative translation means part of the image lies off the view's left or top.
                // Adding that hidden amount measures the crop edge from the image's own corner. A
                // positive translation counts as zero.
                float offsetX = transX < 0.0F ? Math.abs(transX) : 0.0F;
                float offsetY = transY < 0.0F ? Math.abs(transY) : 0.0F;
                Bitmap original = ((BitmapDrawable) drawable).getBitmap();
                // Example: transX -100, left edge at 50 and scaleX 0.5 give cropX = (100 + 50) /
                // 0.5 = 300 in original pixels.
                float cropX = (offsetX + Edge.LEFT.getCoordinate()) / scaleX;
                float cropY = (offsetY + Edge.TOP.getCoordinate()) / scaleY;
                // The size is capped so the cut never passes the original's right or bottom.
                // Example: original width 600, cropX 300 and frame width 200 at scale 0.5 give
                // min(400, 300) = 300 pixels.
                bitmap = Bitmap.createBitmap(original, (int) cropX, (int) cropY,
                        (int) Math.min(Edge.getWidth() / scaleX, original.getWidth() - cropX),
                        (int) Math.min(Edge.getHeight() / scaleY, original.getHeight() - cropY));
            } else {
                bitmap = null;
            }
            // Nothing could be cut, so nothing is saved; the dialog still closes.
            if (bitmap == null) {
                this.dismiss();
                return;
            }
            try {
                // On success the listener gets the path; on an IOException it is printed and the
                // listener is not called.
                String filePath = saveBitmap(bitmap);
                if (listener != null) {
                    listener.onSaved(filePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_crop", mContext), null);
        cropView = view.findViewById(ResourcesUtils.getID("tr_img", mContext));
        cancelView = view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        cropButton = view.findViewById(ResourcesUtils.getID("tr_crop", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // decodeFile yields null for a missing or undecodable file, which is how onClick later
        // ends up with no bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        cropView.setImageBitmap(bitmap);
        cancelView.setOnClickListener(this);
        cropButton.setOnClickListener(this);
    }

}
