/*
 * Public entry point for games using the SDK. It is a singleton with no state beyond its own
 * instance: nearly every method fetches the TSdkCore singleton and forwards its arguments to it,
 * to ImageManager, to TRSdkShare or to TLCallbackManager. Results reach the game through the
 * callbacks passed in, or through the callback held by the core in the case of share. Two hooks,
 * onKeyDown and onActivityResult, must be called from the host activity's matching methods for the
 * dialogs and callback routing to work.
 */
package com.brabevio.sdk.oversea.core.api;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.manager.ImageManager;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.share.TRSdkShare;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

public class TSdkAPI {


    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static TSdkAPI instance;

    /**
     * Takes the class lock on every call, so concurrent first calls still end up with one shared
     * instance.
     */
    public static TSdkAPI getInstance() {
        synchronized (TSdkAPI.class) {
            if (instance == null) {
                instance = new TSdkAPI();
            }
            return instance;
        }
    }

    private TSdkAPI() {

    }

    /**
     * Only passes the wrappers to the core's permission list; this method itself requests nothing.
     */
    public void addGameInitPermission(PermissionWrapper... wrappers) {
        TSdkCore core = TSdkCore.getInstance();
        core.addPermissions(wrappers);
    }

    /**
     * 对权限进行检测
     *
     * @param activity  活动
     * @param callback  回调
     * @param wrappers 权限包装类
     */
    public void checkSelfPermissions(Activity activity,
                                     TSdkCallback callback, PermissionWrapper... wrappers) {

        // The core requests the permissions through the given activity and reports back through
        // the callback. The outcome only arrives once the host forwards
        // handleOnRequestPermissionsResult.
        TSdkCore core = TSdkCore.getInstance();
        // 基于活动来进行权限的申请
        core.requestPermissions(activity, callback, wrappers);
    }

    /**
     * 创建角色
     */
    public void createRole() {

    }

    /**
     * 进入游戏
     */
    public void enterGame(RoleData roleData) {
        TSdkCore core = TSdkCore.getInstance();
        core.enterGame(roleData);
    }

    /**
     * 打点
     *
     * @param channelType 渠道类型
     * @param property    属性
     * @param purchase    购买
     */
    public void eventTracking(TRChannelType channelType,
                              String property, Map purchase) {
        TSdkCore core = TSdkCore.getInstance();
        core.trackEvent(channelType,property,purchase);
    }

    /**
     * 退出游戏
     */
    public void exitGame(Activity activity) {
        // Only opens the core's account dialog; this method does not finish the activity itself.
        TSdkCore core = TSdkCore.getInstance();
        core.showAccountDialog(activity);
    }

    /**
     * 区服信息
     *
     * @param callback 回调
     */
    public void getArea(TSdkCallback callback) {
        // The Google pay component looks up the area and answers the callback with 5013.
        TSdkCore core = TSdkCore.getInstance();
        core.getArea(callback);
    }

    /**
     * 获取头像位图
     *
     * @param activity     活动
     * @param callbackData 回调数据
     */
    public void getHeadBitmap(final Activity activity, final int resId,
                              String fileName, final TSdkFileCallback callbackData) {

        TSdkCore core = TSdkCore.getInstance();
        // Uses the core's pid as the project id for the image request; getRoleImg below calls
        // loadRoleImage instead of requestRoleImage.
        ImageManager.getInstance().requestRoleImage
                (activity,core.pid, resId, fileName, callbackData);
    }

    /**
     * 获取区域
     *
     * @param callback 回调
     */
    public void getRegion(TSdkCallback callback) {
        TSdkCore core = TSdkCore.getInstance();
        core.getRegion(callback);
    }

    /**
     * 获取角色img
     *
     * @param activity     活动
     * @param callbackData 回调数据
     */
    public void getRoleImg(Activity activity,final int resId, String fileName, final TSdkFileCallback callbackData) {
        TSdkCore core = TSdkCore.getInstance();
        ImageManager.getInstance().loadRoleImage(activity, core.pid, resId, fileName, callbackData);
    }

    public void handleOnRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        TSdkCore core = TSdkCore.getInstance();
        core.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 初始化
     *
     * @param activity
     * @param pid      项目ID
     * @param appKey   项目KEY
     * @param callback 回调
     */
    public void
    init(Activity activity, int pid, String appKey, TSdkCallback callback) {
        TSdkCore core = TSdkCore.getInstance();
        core.init(activity, pid, appKey, callback);
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        TSdkCore core = TSdkCore.getInstance();
        // Reads the core's field directly, so the answer reflects login state only at the moment
        // of the call.
        return core.isLogin;
    }


    /**
     * 登录
     *
     * @param activity
     */
    public void login(Activity activity) {
        TSdkCore core = TSdkCore.getInstance();
        core.userLogin(activity);
    }

    /**
     * The boolean returned is whatever TLCallbackManager reports for this request code; the host's
     * own onActivityResult has to forward here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return TLCallbackManager.getInstance().
                onActivityResult(requestCode, resultCode, data);
    }

    public void onDestory() {
        TSdkCore core = TSdkCore.getInstance();
        core.onDestory();
    }

    public void onResume() {
        TSdkCore core = TSdkCore.getInstance();
        core.onResume();
    }

    /**
     * 按下事件
     *
     * @param activity
     * @param keyCode  按键代码
     * @param event    事件
     * @return boolean
     */
    public boolean onKeyDown(Activity activity,int keyCode, KeyEvent event) {
        TSdkCore core = TSdkCore.getInstance();
        // The back key opens the account dialog and returns false; every other key returns true
        // without any other action. How the host uses that boolean is up to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            core.showAccountDialog(activity);
            return false;
        }
        return true;
    }

    /**
     * 购买
     *
     * @param payInfo 购买信息类
     */
    public void pay(PayInfo payInfo) {
        LogUtils.d("TSdkAPI -->pay()");
        TSdkCore core = TSdkCore.getInstance();
        core.pay(payInfo);
    }

    public void querySkuDetails() {
        TSdkCore core = TSdkCore.getInstance();
        core.querySkuDetails();
    }

    /**
     * Clears Glide's cached images, so role images are fetched again on their next load.
     */
    public void refreshRoleImg(Activity activity){
        TSdkCore core = TSdkCore.getInstance();
        core.clearImageCache(activity);
    }

    /**
     * 通用分享
     *
     * @param activity     活动
     * @param channelType 渠道类型
     * @param content      内容
     */
    public void share(Activity activity, String channelType, TRShareContent content) {
        TSdkCore core = TSdkCore.getInstance();
        // The share result is reported to the callback the core holds, not to a callback supplied
        // here.
        TRSdkShare.getInstance().share(activity, channelType, content, core.callback);
    }

    public void updateRole() {

    }

    /**
     * 升级角色
     */
    public void upGradeRole(RoleData roleData) {
        TSdkCore core = TSdkCore.getInstance();
        core.upGradeRole(roleData);
    }

    public void upLoadImg(Activity activity,int resId, String fileName,
                          final TSdkFileCallback callbackData) {
        TSdkCore core = TSdkCore.getInstance();
        // The core opens an image picker; the chosen image is reported through callbackData along
        // with resId and fileName.
        core.pickImage(
                activity, resId, fileName, callbackData);
    }

    public void userLogout(){
        TSdkCore core = TSdkCore.getInstance();
        core.userLogout();
    }

    public void userSwitch(Activity activity){
        TSdkCore core = TSdkCore.getInstance();
        core.userSwitch(activity);
    }
}
