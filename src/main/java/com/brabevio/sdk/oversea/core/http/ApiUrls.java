/*
 * Holds the server endpoint addresses as static strings, each formed by appending an action query
 * to a shared base.
 */
package com.brabevio.sdk.oversea.core.http;

/**
 * Every URL is built once, when the class is initialised. Assigning baseUrl later changes none of
 * the derived URLs. The system property tsdk.baseUrl, read then, points them at another server.
 */
public final class ApiUrls {
  public static String baseUrl = System.getProperty("tsdk.baseUrl", "https://www.platform.example");
  /**
   * Static initialisers run in the order written, so basePath must stay below baseUrl and every
   * derived URL below basePath.
   */
  private static String basePath = baseUrl + "/index.php?c=Mobile_Appbase";
  /**
   * Most actions go to the Mobile_Appbase controller; for example, loginUrl is baseUrl followed by
   * /index.php?c=Mobile_Appbase&a=doLoginServer&v=json.
   */
  public static String addSwitchUrl = basePath + "&a=addInitialSwitch&v=json";
  public static String loginUrl = basePath + "&a=doLoginServer&v=json";
  public static String registerUrl = basePath + "&a=doRegister&v=json";
  public static String oneKeyLoginUrl = basePath + "&a=OnekeyLoginServer&v=json";
  public static String losePwdUrl = basePath + "&a=losePwdDoChange&v=json";
  public static String selectInfoUrl = basePath + "&a=doSelectInfo&v=json";
  public static String setInfoUrl = basePath + "&a=doSetInfo&v=json";
  public static String actBangUrl = basePath + "&a=doActBang&v=json";

  static {
    // unused endpoint
    new StringBuilder().append(basePath).append("&a=checkToken&v=json");
  }

  /**
   * Each field is public and not final, so one endpoint can be reassigned on its own without
   * touching the others.
   */
  public static String facebookBackUrl = basePath + "&a=FacebookBack&v=json";
  public static String addApiOrderUrl = basePath + "&a=addApiOrder&v=json";
  public static String orderStatusUrl = basePath + "&a=getOrderStatus&v=json";
  public static String emailStateUrl = basePath + "&a=EmailState&v=json";
  public static String bindEmailCodeUrl = basePath + "&a=BingDingEmailCode&v=json";
  public static String clearBindEmailCodeUrl = basePath + "&a=AppclearBindEmailCode&v=json";
  public static String googleAppUrl = basePath + "&a=googleApp&v=json";//   谷歌支付
  public static String onestoreAppUrl = basePath + "&a=onestoreApp&v=json";
  public static String vivoAppUrl = basePath + "&a=vivoApp&v=json";
  /**
   * Unlike the rest, noticeUrl carries no v=json parameter.
   */
  public static String noticeUrl = basePath + "&a=notice";//公告
  public static String noticeListUrl = basePath + "&a=noticeList&v=json";//公告列表
  public static String bindEmailYzmUrl = basePath + "&a=BingDingEmail_YZM&v=json";//绑定邮箱发送验证码

  public static String clearBindEmailYzmUrl=basePath + "&a=AppclearBindEmail_YZM&v=json";

  static {
    // unused endpoint
    new StringBuilder().append(basePath).append("&a=oppoApp&v=json");
  }

  public static String outImgUrl = basePath + "&a=getOutImg&v=json";//图片
  public static String googleBackUrl = basePath + "&a=GoogleBack&v=json";//google回调
  public static String gameCommodityUrl = basePath + "&a=game_commodity&v=json";//游戏商品
  public static String uploadUserImgUrl = basePath + "&a=uploaduserimg&v=json";//上传头像
  public static String getUserImgUrl = basePath + "&a=getuserimg&v=json";//获取头像
  /**
   * The two gift endpoints build on baseUrl directly with the Mobile_Appgift controller instead of
   * basePath.
   */
  public static String getBagUrl = baseUrl + "/index.php?c=Mobile_Appgift&a=getbackage&v=json";//激活礼包
  public static String getCodeUrl = baseUrl + "/index.php?c=Mobile_Appgift&a=getcode&v=json";//获取礼包码

  public static String losePwdEmailYzmUrl=basePath + "&a=AppLosePwdEmail_YZM&v=json";
  public static String resetPwdUrl=basePath + "&a=AppResetPwd&v=json";
}
