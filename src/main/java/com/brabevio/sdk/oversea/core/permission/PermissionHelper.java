/*
 * Wraps the Android runtime permission flow. requestPermissions remembers the callback and the
 * requested list, then hands the request to the system. onRequestPermissionsResult later sorts the
 * system's answer into granted and denied lists and calls one of the two callback methods.
 * hasPermissions is a separate check that treats every permission as granted below Android M. Only
 * one request is pending at a time, because each new request overwrites the stored callback and
 * list.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求接口类
 */

public class PermissionHelper {
    /**
     * Set by each requestPermissions call and used when the result arrives; while it is null,
     * results are dropped without notice.
     */
    private PermissionCallback mPermissionCallback;
    /**
     * Starts empty, so an empty result that arrives before any request adds nothing to the denied
     * list.
     */
    private String[] mRequestedPerms = new String[0];


    /**
     * 判断权限
     *
     * @param context 上下文
     * @param perms   权限数组
     * @return true/false
     */
    public boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.w("PermissionHelper-hasPermissions: API version < M, returning true by default");
            return true;
        }
        // Stops at the first missing permission; an empty perms array returns true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    /**
     * 接收到用户授权结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 授权结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        List<String> grantedPermissions = new ArrayList<>();
        //已授权的

        List<String> deniedPermissions = new ArrayList<>();
        //被拒绝的
        // An interrupted request delivers empty arrays; it counts as a refusal of all that was asked.
        if (permissions.length == 0) {
            deniedPermissions.addAll(Arrays.asList(mRequestedPerms));
        }
        // grantResults is read at the same index as permissions, so the two arrays must have the
        // same length.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(perm);
            } else {
                deniedPermissions.add(perm);
            }
        }
        // Report the result to the callback.
        if (deniedPermissions.isEmpty()) {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsAllGranted(requestCode, grantedPermissions);
            }
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsDenied(requestCode, deniedPermissions);
            }
        }
    }

    /**
     * 申请授权
     *
     * @param activity           Activity
     * @param perms              权限数组
     * @param requestCode        requestCode
     * @param permissionCallback 回调PermissionCallback
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] perms, int requestCode, PermissionCallback permissionCallback) {
        mPermissionCallback = permissionCallback;
        mRequestedPerms = perms;
        // With nothing to ask for, success is reported at once with an empty list.
        if (perms.length == 0 && mPermissionCallback != null) {
            mPermissionCallback.onPermissionsAllGranted(requestCode, new ArrayList<String>());
        }
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * Permission results callback for {@link PermissionHelper}.
     *
     */
    public interface PermissionCallback {
        /**
         * All requested permissions granted.
         *  @param requestCode 请求码
         * @param perms       权限数组
         */
        void onPermissionsAllGranted(int requestCode, List perms);


        /**
         * Not all permissions granted.
         *
         * @param requestCode 请求码
         * @param perms       权限数组
         */
        void onPermissionsDenied(int requestCode, List perms);
    }
}
