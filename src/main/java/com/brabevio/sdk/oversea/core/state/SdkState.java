/*
 * Process-wide public static settings, written when init data arrives and read by the pay, login,
 * float-menu, update and notice code. There is no locking or instance; every reader sees the last
 * write. Until the first write each field keeps its Java default, so code that runs before init
 * data sees false, 0 or null.
 */
package com.brabevio.sdk.oversea.core.state;

/**
 * SDK-wide switches and texts, mostly filled from the server's init data by
 * InitManager.applyInitData:
 * <pre>
 * pay methods (in_permission): googlePay, oneStorePay, webPay, oppoPay, vivoPay
 * logEnabled   = is_debug == 1 (log switch)
 * login buttons: facebookLogin = is_fb, googleLogin = is_google
 * float menu:  fansEntry = is_fan, accountEntry = is_user, floatBall = is_suspension,
 *              giftEntry = is_package, serviceEntry = is_customer, rechargeEntry = is_recharge
 *              (FloatBallView also sets rechargeEntry)
 * noticeState  = 3 when the server sent notices, else 1 (NoticeManager)
 * fansUrl      = fans page url          gameName   = game name
 * update tip:  updateType = v_type, updateUrl = v_url, updateTimes = v_times,
 *              updateContent = v_content
 * oneStoreKey  = OneStore key           payDialogLevel = limit_level (pay dialog level)
 * backImageUrl = back image url (exit dialog)
 * tipContent   = update tip text
 * </pre>
 */
public class SdkState {
    /**
     * Each pay flag stays false, hiding that pay method, until init data sets it.
     */
    public static boolean googlePay;
    public static boolean oneStorePay;
    public static boolean webPay;
    public static boolean oppoPay;
    public static boolean vivoPay;
    public static boolean logEnabled;

    /**
     * These are the server's integer values as given, not booleans, so callers compare them with
     * the server's codes; all are 0 before init data.
     */
    public static int facebookLogin;
    public static int googleLogin;
    public static int fansEntry;
    public static int accountEntry;
    public static int floatBall;
    public static int giftEntry;
    public static int serviceEntry;
    public static int updateType;
    public static int rechargeEntry;
    public static int payDialogLevel;
    /**
     * This stays 0 until NoticeManager writes 1 or 3, so 0 means the notices have not been handled
     * yet.
     */
    public static int noticeState;

    /**
     * Each text is null until set, so readers must allow for a missing value.
     */
    public static String fansUrl;
    public static String gameName;
    public static String updateUrl;
    public static String oneStoreKey;
    public static String updateTimes;
    public static String updateContent;
    public static String backImageUrl;
    public static String tipContent;
}
