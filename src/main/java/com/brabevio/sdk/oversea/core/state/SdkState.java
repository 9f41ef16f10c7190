package com.brabevio.sdk.oversea.core.state;

/**
 * SDK-wide switches and texts, mostly filled from the server's init data by
 * InitManager.applyInitData. The names do not say what the fields hold:
 * <pre>
 * pay methods (in_permission): isLogin = Google, isInit = OneStore, isDebug = web,
 *                              isShowing = Oppo, isSupported = VIVO
 * isReady      = is_debug == 1 (log switch)
 * login buttons: loginType = is_fb, payType = is_google
 * float menu:  adType = is_fan, shareType = is_user, bindType = is_suspension (float ball),
 *              errorCode = is_package, retryCount = is_customer, resultCode = is_recharge
 *              (FloatBallView also sets resultCode)
 * apiVersion   = 3 when the server sent notices, else 1 (NoticeManager)
 * token        = fans page url          userId     = game name
 * update tip:  sessionState = v_type, channelCode = v_url, deviceId = v_times, appKey = v_content
 * orderId      = OneStore key           gameState  = limit_level (pay dialog level)
 * secretKey    = back image url (exit dialog)
 * tipContent   = update tip text
 * </pre>
 * Not to be confused with TSdkCore.isLogin, which is the user's login state.
 */
public class SdkState {
    public static boolean isLogin;
    public static boolean isInit;
    public static boolean isDebug;
    public static boolean isShowing;
    public static boolean isSupported;
    public static boolean isReady;

    public static int loginType;
    public static int payType;
    public static int adType;
    public static int shareType;
    public static int bindType;
    public static int errorCode;
    public static int retryCount;
    public static int sessionState;
    public static int resultCode;
    public static int gameState;
    public static int apiVersion;

    public static String token;
    public static String userId;
    public static String channelCode;
    public static String orderId;
    public static String deviceId;
    public static String appKey;
    public static String secretKey;
    public static String tipContent;
}
