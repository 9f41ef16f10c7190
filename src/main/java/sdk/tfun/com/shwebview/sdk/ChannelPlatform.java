/*
 * Bridges the game's JSON-driven platform calls to a channel SDK reached through TSdkAPI, with
 * most calls posted to the main thread through runOnMainThread. Results come back asynchronously
 * through the single TSdkCallback field, which maps SDK result codes onto the base class's init,
 * login, switch, logout, share and pay callbacks using this layer's own codes. Image and video
 * sharing spans two calls: share stores the target platform in mSharePlatform and opens a system
 * picker, and onActivityResult later shares the picked item with that stored platform. Activity
 * lifecycle, back key, activity result and permission events go to the base class first and are
 * then forwarded to the SDK.
 */
package sdk.tfun.com.shwebview.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.share.model.ShareLinkBuilder;
import com.brabevio.sdk.oversea.core.share.model.SharePhotoBuilder;
import com.brabevio.sdk.oversea.core.share.model.ShareVideoBuilder;
import com.brabevio.sdk.oversea.core.share.model.TRShareLinkContent;
import com.brabevio.sdk.oversea.core.share.model.TRSharePhotoContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareVideoContent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.tfun.com.shwebview.utils.Constants;
import sdk.tfun.com.shwebview.utils.LogUtils;
import sdk.tfun.com.shwebview.utils.PreferencesUtils;

public class ChannelPlatform extends SHPlatform {

    /**
     * Request codes for the picker activities. onActivityResult matches on them, so they must stay
     * distinct from each other and from any codes the SDK uses.
     */
    private final int IMAGE_CODE = 14593;
    private final int VIDEO_CODE = 14594;

    /**
     * Shared state between share and onActivityResult: share sets it before launching a picker,
     * and the later activity result shares to whatever value it holds then. A second share call
     * before the picker returns overwrites it.
     */
    private String mSharePlatform;

    //region 渠道登录、充值、分享、退出等接口回调监听 ---------------------------------
    TSdkCallback callback = new TSdkCallback() {
        @Override
        public void onResult(SDKResult result) {
            // Each SDK result code is translated into one base-class callback with its own code.
            // For example, 5002 becomes appPayCallback(2001, msg, msg, null). Codes not listed,
            // including 1003, produce no callback.
            switch (result.code) {
                case 1001:
                    // Init success is reported before device info is collected, so listeners see
                    // init complete first.
                    ChannelPlatform.this.initCallback(0, "");
                    ChannelPlatform.this.initDeviceInfo();
                    break;
                case 1002:
                    // Init failure is reported first, and init is run again with the same
                    // permission setup three seconds later.
                    ChannelPlatform.this.initCallback(6000, "init fail");
                    // The retry is posted on the main looper, so it runs on the UI thread whatever
                    // thread delivered the failure. Each later failure schedules one more retry,
                    // with no upper limit in this code.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChannelPlatform.this.init(null);
                        }
                    }, 3000);
                    break;
                case 1003:
                    break;
                case 1006:
                    // Unlike 1002, init is re-run at once, before the 6001 failure is reported.
                    ChannelPlatform.this.init(null);
                    ChannelPlatform.this.initCallback(6001, "permission fail");
                    break;
                case 2001:
                    try {
                        // optString returns "" for a missing uid or token, so verification can
                        // still run with empty values.
                        JSONObject json = new JSONObject(result.data);
                        String uid = json.optString("uid");
                        String token = json.optString("token");

                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("token", token);
                        // Login success is not reported straight to the game. The uid and token go
                        // under the keys user_id and token to the base class's verification step,
                        // which produces the login callback.
                        loginVerifyAndCallback(map);
                    } catch (JSONException e) {
                        // If the data is not valid JSON, only the stack trace is printed and no
                        // login callback of any kind is sent.
                        e.printStackTrace();
                    }
                    break;
                case 2002:
                    // Both login failures go through loginCallbackError, with 1000 for an SDK
                    // error and 1001 for a cancel.
                    ChannelPlatform.this.loginCallbackError(1000, "channel login error");
                    break;
                case 2003:
                    ChannelPlatform.this.loginCallbackError(1001, "login cancel");
                    break;
                case 2004:
                    JSONObject switchData = new JSONObject();
                    try {
                        // Unparseable or missing data still produces a switch callback with an empty object
                        // rather than none. Cases 2005, 2010 and 3001 behave the same way.
                        switchData = new JSONObject(result.data);
                    } catch (Exception e) {
                    }
                    ChannelPlatform.this.switchCallback(0, switchData, "");
                    break;
                case 2005:
                    JSONObject data = new JSONObject();
                    try {
                        data = new JSONObject(result.data);
                    } catch (Exception e) {
                    }
                    // A failed switch still passes along whatever data the SDK sent, with code
                    // 4000.
                    ChannelPlatform.this.switchCallback(4000, data, "fail");
                    break;
                case 2010:
                    JSONObject logoutData = new JSONObject();
                    try {
                        logoutData = new JSONObject(result.data);
                    } catch (Exception e) {
                    }
                    ChannelPlatform.this.logoutCallback(0, logoutData, "");
                    break;
                case 3001:
                    JSONObject shareData = new JSONObject();
                    try {
                        shareData = new JSONObject(result.data);
                    } catch (JSONException e) {
                    }
                    ChannelPlatform.this.shareCallback(0, shareData, "");
                    break;
                case 3002:
                    // Share failure and cancel send an empty object and ignore result.data. Only
                    // success (3001) forwards the SDK's data.
                    ChannelPlatform.this.shareCallback(5001, new JSONObject(), "failed");
                    break;
                case 3003:
                    ChannelPlatform.this.shareCallback(5000, new JSONObject(), "cancel");
                    break;
                case 5001:
                    // The SDK message is passed as both message arguments, and the last argument
                    // is always null here.
                    ChannelPlatform.this.appPayCallback(0, result.msg, result.msg, null);
                    break;
                case 5002:
                    ChannelPlatform.this.appPayCallback(2001, result.msg, result.msg, null);
                    break;
                case 5003:
                    ChannelPlatform.this.appPayCallback(2000, result.msg, result.msg, null);
                    break;
                case 5004:
                    ChannelPlatform.this.appPayCallback(2003, result.msg, result.msg, null);
                    break;
                case 5010:
                    ChannelPlatform.this.appPayCallback(2099, result.msg, result.msg, null);
                    break;
                case 5006:
                    ChannelPlatform.this.appPayCallback(2004, result.msg, result.msg, null);
                    break;
                default:
                    break;
            }
        }
    };
    //endregion ---------------------------------

    @Override
    public void init(JSONObject json) {
        //region 游戏设计的权限添加到海外SDK进行动态管理 ---------------------------------
        String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The localized description is a format string filled with the app label. If getAppName
        // returns null, String.format inserts the text "null".
        String storageDesc = String.format(ResourcesUtils.getString("turing_sdk_permission_storage_desc", mActivity), getAppName());
        String storageUsage = ResourcesUtils.getString("turing_sdk_permission_storage_usage", mActivity);
        PermissionWrapper storageRequest = new PermissionWrapper(storagePermission, storageDesc, storageUsage, true);
        // The storage permission is registered before TSdkAPI.init on the next line, so the SDK
        // can include it when it handles permissions during init. Every init retry registers it
        // again.
        TSdkAPI.getInstance().addGameInitPermission(storageRequest);
        //endregion ---------------------------------

        TSdkAPI.getInstance().init(mActivity, Constants.CHANNEL_P_ID, Constants.CHANNEL_CHANNEL, callback);
    }

    @Override
    public void login(JSONObject paramsData) {
        // The SDK login UI is started on the main thread, so the game can call this from any
        // thread. The outcome arrives later through callback case 2001, 2002 or 2003.
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                TSdkAPI.getInstance().login(mActivity);
            }
        });
    }

    @Override
    public void userSwitch(JSONObject paramJSONObject) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TSdkAPI.getInstance().userSwitch(mActivity);
            }
        });
    }

    @Override
    public void userLogout(JSONObject paramJSONObject) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Logout takes no Activity, unlike login and switch. Its result comes back as
                // callback code 2010.
                TSdkAPI.getInstance().userLogout();
            }
        });
    }

    @Override
    public void share(final JSONObject param) {

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // param is dereferenced here and on the next line without a null check, so a null
                // param throws inside the posted runnable.
                LogUtils.logI("分享 - " + param, getClass());
                // The raw share options are stored as a string under Constants.FB_SHARE_OPTIONS
                // before any validation, so even an unsupported type is persisted.
                PreferencesUtils.putString(mActivity, Constants.FB_SHARE_OPTIONS, param.toString());

                // 平台参数
                mSharePlatform = getStringFormJSON(param, "platform", "Facebook");

                // 分享类型：url网址、img图片、video视频
                String type = getStringFormJSON(param, "type", "");

                // 分享链接
                String link = getStringFormJSON(param, "link", "");
                // Any casing of "facebook" becomes "Facebook", which is also the default when no
                // platform is given. Other names pass to the SDK as given.
                if (mSharePlatform.equalsIgnoreCase("facebook")) {
                    mSharePlatform = "Facebook";
                }

                // "link" and "url" are handled the same way. Any other type, including the default
                // "", does nothing and triggers no share callback.
                switch (type) {
                    case "link":
                    case "url":
                        //region 分享链接
                        TRShareLinkContent linkContent = new ShareLinkBuilder().setLinkUri(Uri.parse(link)).build();
                        // Link shares finish inside the SDK, and their outcome arrives through
                        // callback codes 3001 to 3003.
                        TSdkAPI.getInstance().share(mActivity, mSharePlatform, linkContent);
                        //endregion
                        break;
                    case "img":
                        //region 分享图片
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // Below API 16 the picker opens without any runtime permission check.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            mActivity.startActivityForResult(intent, IMAGE_CODE);
                        } else {
                            // From API 16 on, READ_EXTERNAL_STORAGE is checked through the SDK
                            // before the picker opens. The description and usage strings go to the
                            // SDK's permission prompt.
                            String imgReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                            String imgReadDesc = "允许海外Demo访问您设备上的照片、媒体内容和文件";
                            String imgReadUsage = "用于分享功能读取本地图片";
                            PermissionWrapper imgRequest = new PermissionWrapper(imgReadPermission, imgReadDesc, imgReadUsage, true);

                            // Checking is asynchronous. The picker opens only inside this
                            // callback, and its result is handled in onActivityResult under
                            // IMAGE_CODE.
                            TSdkAPI.getInstance().checkSelfPermissions(mActivity, new TSdkCallback() {
                                @Override
                                public void onResult(SDKResult sdkResult) {
                                    // Only result code 1005 counts as granted. Any other code logs
                                    // the error and answers the share as failed without opening the
                                    // picker.
                                    if (sdkResult.code != 1005) {
                                        // This message is logged and also becomes the message of
                                        // the 5001 share failure callback.
                                        String errMsg = String.format("Share to facebook need permission '%s'", Manifest.permission.READ_EXTERNAL_STORAGE);
                                        LogUtils.logE(errMsg, getClass());
                                        ChannelPlatform.this.shareCallback(5001, new JSONObject(), errMsg);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        mActivity.startActivityForResult(intent, IMAGE_CODE);
                                    }
                                }
                            }, imgRequest);
                        }
                        //endregion
                        break;
                    case "video":
                        //region 分享视频
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("video/*");
                            mActivity.startActivityForResult(intent, VIDEO_CODE);
                        } else {
                            String videoReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                            String videoReadDesc = "允许海外Demo访问您设备上的照片、媒体内容和文件";
                            String videoReadUsage = "用于分享功能读取本地图片";
                            PermissionWrapper videoRequest = new PermissionWrapper(videoReadPermission, videoReadDesc, videoReadUsage, true);

                            TSdkAPI.getInstance().checkSelfPermissions(mActivity, new TSdkCallback() {
                                @Override
                                public void onResult(SDKResult sdkResult) {
                                    // As with images, only 1005 opens the picker. Here a denied
                                    // permission is only logged, and no share callback is sent.
                                    if (sdkResult.code != 1005) {
                                        String errMsg = String.format("Share to facebook need permission '%s'", Manifest.permission.READ_EXTERNAL_STORAGE);
                                        LogUtils.logE(errMsg, getClass());
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("video/*");
                                        mActivity.startActivityForResult(intent, VIDEO_CODE);
                                    }
                                }
                            }, videoRequest);
                        }
                        //endregion
                        break;
                }
            }
        });
    }

    @Override
    public void pay(final JSONObject param) {
        // Logging happens on the caller's thread, before the work is posted to the main thread.
        LogUtils.logI("发起支付 - " + param, getClass());

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // 游戏编号
                String game_code = getStringFormJSON(param, "game_code", "P0000353");

                // 渠道标识
                String channel_code = getStringFormJSON(param, "channel_code", "C0000052");

                // sdk返回的时间戳
                String timestamp = getStringFormJSON(param, "timestamp", "0");

                // sdk返回的token信息
                String tokenid = getStringFormJSON(param, "tokenid", "0");

                // sdk返回的用户id
                String uid = getStringFormJSON(param, "uid", "");

                // sdk返回的用户名
                String uname = getStringFormJSON(param, "uname", "");

                // 游戏区服id
                int server_id = getIntFormJSON(param, "server_id", 0);

                // 游戏区服名称
                String server_name = getStringFormJSON(param, "server_name", "");

                // 游戏角色id
                String role_id = getStringFormJSON(param, "role_id", "");

                // 游戏角色名称
                String role_name = getStringFormJSON(param, "role_name", "");

                // 游戏角色等级
                int role_level = getIntFormJSON(param, "role_level", 0);

                // 游戏内订单号
                String game_no = getStringFormJSON(param, "game_no", "");

                // sdk订单号
                String order_num = getStringFormJSON(param, "order_num", "");

                // 订单金额
                String order_money = getStringFormJSON(param, "order_money", "");

                // 商品id
                String product_id = getStringFormJSON(param, "product_id", "");

                // 商品描述
                String product_desc = getStringFormJSON(param, "product_desc", "");

                // 商品名称
                String product_name = getStringFormJSON(param, "product_name", product_desc);

                // 游戏拟定的货币单位
                String currency = getStringFormJSON(param, "currency", "USD_Cent");

                // Each field is read with a default, so a missing key never throws. product_name
                // falls back to product_desc, and currency falls back to "USD_Cent".
                String extra = getStringFormJSON(param, "extra", "");


                //region 封装支付信息
                PayInfo payInfo = new PayInfo();
                // pid and channel mark come from Constants, not from param, so game_code and
                // channel_code in the request do not reach these two fields.
                payInfo.setPid(Constants.CHANNEL_P_ID);
                payInfo.setSid(server_id);

                // The remark joins game code and SDK order number with a hyphen. For example,
                // game_code "G1" with order_num "778" gives "G1-778". A missing order_num gives
                // "G1-".
                String remark = game_code + "-" + order_num;
                payInfo.setRemark(remark);
                payInfo.setRoleName(role_name);

                payInfo.setProductId(product_id);
                payInfo.setChannel_mark(Constants.CHANNEL_CHANNEL);
                payInfo.setCurrency(currency);
                // Cost is passed as the raw order_money string with no numeric check, in the
                // currency unit given above.
                payInfo.setCost(order_money);
                payInfo.setProductName(product_name);
                payInfo.setRoleId(role_id);
                // The pay result comes back through callback codes 5001 to 5010.
                payInfo.setLevel(role_level);
                //endregion

                TSdkAPI.getInstance().pay(payInfo);
            }
        });
    }

    @Override
    public void exitGame(JSONObject paramJSONObject) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TSdkAPI.getInstance().exitGame(mActivity);
            }
        });
    }

    @Override
    public boolean isLogin(JSONObject paramJSONObject) {
        return TSdkAPI.getInstance().isLogin();
    }

    /**
     * Unlike the UI calls, tracking runs on the caller's thread with no main-thread posting.
     */
    @Override
    public void eventTracking(final JSONObject param) { // 事件追踪，根据游戏内不同接口发送

        /**
         * 游戏编号
         */
        String game_code = getStringFormJSON(param, "game_code", "P0000353");

        /**
         * 渠道标识
         */
        String channel_code = getStringFormJSON(param, "channel_code", "C0000052");

        /**
         * sdk返回的用户名
         */
        String uname = getStringFormJSON(param, "uname", "");

        /**
         * 游戏角色id
         */
        String role_id = getStringFormJSON(param, "role_id", "");

        /**
         * 游戏角色名称
         */
        String role_name = getStringFormJSON(param, "role_name", "");

        /**
         * 游戏区服id
         */
        int server_id = getIntFormJSON(param, "server_id", 0);

        /**
         * 游戏区服名称
         */
        String server_name = getStringFormJSON(param, "server_name", "");

        /**
         * 游戏角色等级
         */
        int level = getIntFormJSON(param, "level", 0);
        /**
         * 日志类型：enterGame(进入游戏)、levelUp(角色升级)、tracking(事件追踪)等
         */
        String type = getStringFormJSON(param, "type", "");

        /**
         * sdk返回的时间戳
         */
        String timestamp = getStringFormJSON(param, "timestamp", "");

        /**
         * sdk返回的token信息
         */
        String tokenid = getStringFormJSON(param, "tokenid", "");

        /**
         * sdk返回的用户id
         */
        String uid = getStringFormJSON(param, "uid", "");
        // Only levelUp, enterGame and tracking reach the SDK. Any other type, including an empty
        // one, is ignored without a callback.
        switch (type) {
            case "levelUp":
                RoleData roleData = new RoleData();
                roleData.setName(role_name);
                // The role id is stored both as the remark and as the role id. The role name goes
                // in the name field, and server_name goes in the area name.
                roleData.setRemark(role_id);
                roleData.setSid(server_id);
                roleData.setChannel_mark(Constants.CHANNEL_CHANNEL);
                roleData.setRoleId(role_id);
                roleData.setLevel(level);
                roleData.setAreaName(server_name);
                TSdkAPI.getInstance().upGradeRole(roleData);
                break;
            case "enterGame":

                // Reuses the roleData variable declared in the levelUp case, because switch cases
                // share one scope. A new object is still built for each event.
                roleData = new RoleData();
                roleData.setName(role_name);
                roleData.setRemark(role_id);
                roleData.setSid(server_id);
                roleData.setChannel_mark(Constants.CHANNEL_CHANNEL);
                roleData.setRoleId(role_id);
                roleData.setLevel(level);
                roleData.setAreaName(server_name);
                TSdkAPI.getInstance().enterGame(roleData);
                break;
            case "tracking":
                // The tracking payload is a nested object under the key "tracking". Its channel
                // field selects the target and defaults to "0", and eventType defaults to "none".
                JSONObject tracking = getJSONObjectFormJSON(param, "tracking");
                String channel = getStringFormJSON(tracking, "channel", "0");
                String eventType = getStringFormJSON(tracking, "eventType", "none");
                Map eventMap = new HashMap<>();
                // Every key is copied into the event map as a string, including channel and
                // eventType themselves. For example, {"channel":"2","eventType":"pay","amount":5}
                // gives a map with channel "2", eventType "pay" and amount "5".
                Iterator<String> keys = tracking.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = getStringFormJSON(tracking, key, "");
                    eventMap.put(key, value);
                }
                // The channel is a numeric string from "0" to "4". Any other value, such as "7",
                // keeps the AllChannel default.
                TRChannelType channelType = TRChannelType.AllChannel;
                switch (channel) {
                    case "0":
                        channelType = TRChannelType.AllChannel;
                        break;
                    case "1":
                        channelType = TRChannelType.Google;
                        break;
                    case "2":
                        channelType = TRChannelType.Facebook;
                        break;
                    case "3":
                        channelType = TRChannelType.Kochava;
                        break;
                    case "4":
                        channelType = TRChannelType.Appsflyer;
                        break;
                }
                TSdkAPI.getInstance().eventTracking(channelType, eventType, eventMap);
                break;
            // These types are accepted but fall through to default and have no effect.
            case "selectServer":
            case "createRole":
            case "completeNewbie":
            case "exitGame":
            case "joinGameGuild":
            case "completeAllTask":
            default:
        }
    }

    @Override
    public String customMethod(final JSONObject jsonObject) {
        // The returned string only says whether the method was dispatched. It is {"code":0} for
        // getArea or getRegion and {"code":-1} for anything else. The actual answer arrives later
        // through customMethodCallback.
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            String method = getStringFormJSON(jsonObject, "method", "");
            if ("getArea".equals(method)) {
                TSdkAPI.getInstance().getArea(new TSdkCallback() {
                    @Override
                    public void onResult(SDKResult sdkResult) {
                        JSONObject data = new JSONObject();
                        try {
                            // Only 5013 counts as success here. The SDK's data is wrapped as
                            // {"code":0,"data":{"area":...}}.
                            if (sdkResult.code == 5013) {
                                data.put("code", 0);
                                JSONObject subdata = new JSONObject();
                                subdata.put("area", sdkResult.data);
                                data.put("data", subdata);
                            } else {
                                data.put("code", 1);
                                // The error packs code, message and data with hyphens. For
                                // example, code 7, msg "x" and null data give "7-x-null".
                                data.put("error", sdkResult.code + "-" + sdkResult.msg + "-" + sdkResult.data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ChannelPlatform.this.customMethodCallback("getArea", data);
                    }
                });
                // This is set right after the request is issued, so 0 can be returned before the
                // SDK answers.
                result.put("code", 0);
            } else if ("getRegion".equals(method)) {
                TSdkAPI.getInstance().getRegion(new TSdkCallback() {
                    @Override
                    public void onResult(SDKResult sdkResult) {
                        JSONObject data = new JSONObject();
                        try {
                            // For regions the success code is 2015, not the 5013 used for areas,
                            // and the value sits under the key "region".
                            if (sdkResult.code == 2015) {
                                data.put("code", 0);
                                JSONObject subdata = new JSONObject();
                                subdata.put("region", sdkResult.data);
                                data.put("data", subdata);
                            } else {
                                data.put("code", 1);
                                data.put("error", sdkResult.code + "-" + sdkResult.msg + "-" + sdkResult.data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ChannelPlatform.this.customMethodCallback("getRegion", data);
                    }
                });
                result.put("code", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public void onResume() {
        // The base class handles resume before the SDK does. onDestroy below uses the same order.
        super.onResume();

        TSdkAPI.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Calls the SDK's own onDestory method name as the SDK spells it.
        TSdkAPI.getInstance().onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handed to the SDK, and the SDK's return value decides whether the
        // event counts as consumed. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return TSdkAPI.getInstance().onKeyDown(mActivity, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //region Activity Life Cycle
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK sees every activity result, including the picker results handled below.
        TSdkAPI.getInstance().onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, or one that returns no URI, leaves the method with no share call and
        // no share callback.
        if (data != null) {
            Uri intentData = data.getData();
            if (intentData == null) {
                return;
            }

            switch (requestCode) {
                case IMAGE_CODE:

                    //region 分享图片
                    TRSharePhotoContent photoContent = new SharePhotoBuilder().setPhotoUri(intentData).build();
                    // Shares to the platform saved by the earlier share call. If no share has run
                    // since the class was created, mSharePlatform is still null.
                    TSdkAPI.getInstance().share(mActivity, mSharePlatform, photoContent);
                    //endregion

                    break;
                case VIDEO_CODE:

                    //region 分享视频
                    TRShareVideoContent videoContent = new ShareVideoBuilder().setVideoUri(intentData).build();
                    TSdkAPI.getInstance().share(mActivity, mSharePlatform, videoContent);
                    //endregion

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK after the base class, so the SDK's own permission
        // requests can complete.
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }
    //endregion ---------------------------------

    private String getAppName() {
        // Returns the app label shown by the package manager, or null if the package lookup fails
        // or returns no info.
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            String appName = null;
            if (packageInfo != null) appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            return appName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getChannelName() {
        // The channel name and suffix are fixed strings that differ from each other. Callers must
        // not assume they are equal.
        return "turing";
    }

    @Override
    public String getChannelSuffix() {
        return "tuling";
    }

    @Override
    public String getChannelVersion() {
        return "1.0.0";
    }

}
