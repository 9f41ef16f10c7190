/*
 * Keeps a sorted registry of the permissions the SDK wants, keyed by permission name, and runs the
 * request loop for them. requestPermissions drops the permissions already held and asks the system
 * for the rest. The system's answer comes back through onRequestPermissionsResult into the helper.
 * Denied optional permissions are forgotten, while denied necessary ones open a settings dialog
 * whose activity result runs the request again. The loop reports 1005 when nothing necessary is
 * still missing, or 1006 when the user refuses in the dialog.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.Callback;
import com.brabevio.sdk.oversea.core.callback.RequestCodeOffset;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * SDK权限统一接口，负责SDK权限配置信息管理以及申请
 */

public class PermissionManager {
    /**
     * Both codes come from RequestCodeOffset; onRequestPermissionsResult ignores any other code,
     * so results of requests started elsewhere never reach the helper.
     */
    private final static int RC_REQUEST_PERMISSION = RequestCodeOffset.RequestPermission.toRequestCode();
    private final static int RC_SETTING_PERMISSION = RequestCodeOffset.SettingPermission.toRequestCode();

    private PermissionHelper mPermissionHelper = null;

    /**
     * Entries are removed once a permission is found to be held, or is denied but optional, so the
     * map lists what is still wanted.
     */
    private final Map<String, PermissionWrapper> mPermissionsMap = new TreeMap<>();

    private static PermissionManager mInstance = null;

    private PermissionManager() {
        mPermissionHelper = new PermissionHelper();
    }

    public static PermissionManager getInstance() {
        // Locking on the class makes sure only one instance is created, even when several threads
        // call this at once.
        synchronized (PermissionManager.class) {
            if (mInstance == null) {
                mInstance = new PermissionManager();
            }
            return mInstance;
        }
    }


    final void requestPermissionDirect(final Activity activity, final TSdkCallback callback) {
        // Every entry still in the map is requested, in the map's sorted key order.
        final List<String> noGrantedPerms = new ArrayList<>(mPermissionsMap.keySet());

        mPermissionHelper.requestPermissions(activity, noGrantedPerms.toArray(new String[noGrantedPerms.size()]), RC_REQUEST_PERMISSION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsAllGranted(int requestCode, List perms) {
                if (callback != null) {
                    if (perms == null) {
                        callback.onResult(new SDKResult(1005, "", "All permission granted"));
                        return;
                    }
                    // The data sent back is the requested list as JSON, not the list the helper
                    // reports.
                    callback.onResult(new SDKResult(1005, new Gson().toJson(noGrantedPerms), "All permission granted"));
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List perms) {
                dealOnPermissionDenied(activity, perms, callback);
            }
        });
    }

    final void dealOnPermissionDenied(Activity activity, final List perms, final TSdkCallback callback) {
        if (perms == null || perms.isEmpty()) {
            if (callback != null) {
                callback.onResult(new SDKResult(1005, "", "All permission granted"));
            }
            return;
        }

        // Iterates a copy so that entries can be removed from the live map during the loop. For
        // example, with map {CAMERA necessary, STORAGE optional} and denied [CAMERA, STORAGE],
        // STORAGE is dropped as optional, CAMERA stays, and the settings dialog is shown.
        for (Iterator iterator = new TreeMap<>(mPermissionsMap).values().iterator(); iterator.hasNext(); ) {
            PermissionWrapper permissionWrapper = (PermissionWrapper) iterator.next();
            if (!perms.contains(permissionWrapper.getPermission()) || !permissionWrapper.isNecessary()) {
                mPermissionsMap.remove(permissionWrapper.getPermission());
            }
        }

        if (mPermissionsMap.isEmpty()) {
            if (callback != null) {
                callback.onResult(new SDKResult(1005, null, "All permission granted"));
            }
            return;
        }

        showPermissionSettingsDialog(activity, callback);
    }

    private void showPermissionSettingsDialog(final Activity activity, final TSdkCallback callback) {
        // Registered before the dialog opens so that the return from the settings screen, under
        // RC_SETTING_PERMISSION, requests the remaining permissions again.
        TLCallbackManager.getInstance().registerCallbackImpl(RC_SETTING_PERMISSION, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                requestPermissionDirect(activity, callback);
                return true;
            }
        });

        // The dialog gets a snapshot of the remaining wrappers; onRefuse ends the flow with 1006.
        PermissionSettingDialog dialog = new PermissionSettingDialog(activity, new ArrayList<>(mPermissionsMap.values()), RC_SETTING_PERMISSION, new PermissionSettingDialog.Listener() {
            @Override
            public void onRefuse() {
                if (callback != null) {
                    callback.onResult(new SDKResult(1006, null, "Some necessary permission denied"));
                }
            }
        });

        dialog.show();
    }

    public void addPermissionWarppers(List perms) {
        // An empty list returns at once; a null list throws NullPointerException here.
        if (perms.isEmpty()) {
            return;
        }

        for (Iterator iterator = perms.iterator(); iterator.hasNext(); ) {
            PermissionWrapper permissionWrapper = (PermissionWrapper) iterator.next();
            // The first wrapper added for a permission wins; later duplicates are ignored until
            // clearCache empties the map.
            if (!mPermissionsMap.containsKey(permissionWrapper.getPermission())) {
                mPermissionsMap.put(permissionWrapper.getPermission(), permissionWrapper);
            }
        }

    }

    public void clearCache() {
        mPermissionsMap.clear();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (RC_REQUEST_PERMISSION != requestCode) {
            return;
        }

        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestPermissions(Activity activity, TSdkCallback callback) {
        if (callback == null) {
            throw new IllegalStateException("InitPermHandleCallback is null!");
        }


        // Copies the keys so that permissions already held can be removed from the map while
        // looping.
        String[] noGrantedPerms = new TreeSet<>(mPermissionsMap.keySet()).toArray(new String[0]);
        for (String permission : noGrantedPerms) {
            if (mPermissionHelper.hasPermissions(activity, permission)) {
                mPermissionsMap.remove(permission);
            }
        }

        // If every permission was already held, success is reported without asking the system.
        if (mPermissionsMap.isEmpty()) {
            callback.onResult(new SDKResult(1005, "", "All permissions granted"));
            return;
        }

        requestPermissionDirect(activity, callback);
    }
}
