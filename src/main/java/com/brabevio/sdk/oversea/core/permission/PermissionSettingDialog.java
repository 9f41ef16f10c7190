/*
 * Shows an alert built from the given permission wrappers, each supplying a description and a
 * usage text. The positive button opens this app's details page in system settings through
 * startActivityForResult, so the result returns to the activity's onActivityResult with
 * requestCode. The negative button calls the listener's onRefuse. On the settings path this class
 * itself reports nothing.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.List;

/**
 * Lists the refused permissions and offers the app's settings screen, opened for result with
 * requestCode, or refusing.
 */
public class PermissionSettingDialog {
    private Activity activity;
    private List<PermissionWrapper> permissions;
    private int requestCode;
    private Listener listener;

    public PermissionSettingDialog(Activity activity, List<PermissionWrapper> permissions, int requestCode, Listener listener) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public void show() {
        // Each permission adds its description, a newline and its usage, and blocks are separated
        // by a blank line. For two permissions A and B the message reads
        // "A-desc\nA-usage\n\nB-desc\nB-usage".
        StringBuilder message = new StringBuilder();
        for (PermissionWrapper permission : permissions) {
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(permission.getDesc()).append('\n').append(permission.getUsage());
        }

        // Because setCancelable is false, back presses and taps outside do not dismiss the dialog,
        // so the user must choose one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(ResourcesUtils.getString("turing_sdk_permission_title", activity))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourcesUtils.getString("turing_sdk_permission_setting", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI points settings at this app's own details screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(ResourcesUtils.getString("turing_sdk_permission_refuse", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing only notifies the listener; this class takes no further step.
                        listener.onRefuse();
                    }
                })
                .show();
    }

    public interface Listener {
        void onRefuse();
    }
}
