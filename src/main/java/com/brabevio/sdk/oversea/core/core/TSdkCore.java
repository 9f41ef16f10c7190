/*
 * Acts as a singleton front for the SDK. It keeps session state (activity, callback, pid, channel
 * mark, login flags) and passes login, payment, role, image-picking, permission and lifecycle
 * calls on to manager singletons. init posts a CoreInitTask to the main-thread handler, which
 * fills these fields and calls initSdk. startInit loads the channel config files from assets into
 * channelConfigs, which getChannelsWith, hasChannelConfig and getChannelEntry then query. Login
 * results come back through the LoginListener methods, which set isLogin and loginReady. pay
 * refuses to start until isLogin is true, and logout or switch clears both flags.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.callback.RequestCodeOffset;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.InitData;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.common.entity.SDKChannelConfig;
import com.brabevio.sdk.oversea.core.crop.entity.ComponentInfo;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.PayDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.TipDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;
import com.brabevio.sdk.oversea.core.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.manager.ImageManager;
import com.brabevio.sdk.oversea.core.manager.InitManager;
import com.brabevio.sdk.oversea.core.manager.LoginListener;
import com.brabevio.sdk.oversea.core.manager.LoginManager;
import com.brabevio.sdk.oversea.core.manager.NoticeManager;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.permission.PermissionManager;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.ImagePicker;
import com.brabevio.sdk.oversea.core.utils.LogConfig;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TSdkCore extends SdkAbsCore implements LoginListener {
	/**
	 * Created lazily by getInstance while holding the class lock.
	 */
	private static TSdkCore instance = null;
	public Activity activity;
	public TSdkCallback callback;
	public String appVersion;
	/**
	 * Set from the init gameId. It goes into PayInfo, sku detail requests, role image uploads and
	 * the back-image request in startInit.
	 */
	public int pid;
	public String channelMark;
	private SDKChannelConfig channelConfig = null;
	/**
	 * Stays null until startInit assigns it. refreshFloatStore, showFloatStore and dispose all
	 * check for null before using it.
	 */
	FloatWindowManager floatStore;
	public PreferenceHelper prefs = null;
	/**
	 * Maps a channel name to a SortedMap of component type to ComponentInfo. startInit fills it
	 * with putAll from each parsed file, so a channel that appears in a later file replaces the
	 * earlier entry. Readers lock on this map.
	 */
	final SortedMap channelConfigs = new TreeMap();
	/**
	 * Set true by onLoginSuccess. Set false by onLoginFailed, userLogout, userSwitch and dispose.
	 */
	public boolean isLogin = false;
	public boolean loginReady = false;
	/**
	 * Set by userLogout and userSwitch. It makes userLogin skip the saved login type and show the
	 * login dialog. This class never clears it.
	 */
	public boolean loggedOut = false;
	private Runnable pendingTask;
	/**
	 * Bound to the main looper, so postTask always runs work on the UI thread, whatever thread
	 * calls it.
	 */
	private final Handler mainHandler = new Handler(
			Looper.getMainLooper());
	public InitData initData = null;
	public boolean skipLoginPrompt = false;
	ComeBackDialog loginDialog;

	private TSdkCore() {
	}

	public static TSdkCore getInstance() {
		synchronized (TSdkCore.class) {
			if (instance == null) {
				instance = new TSdkCore();
			}
			return instance;
		}
	}

	/**
	 * Returns the versionName of the calling context's package, or null when the package lookup
	 * throws NameNotFoundException.
	 */
	public static String getAppVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private SmileDialog loadingDialog;
	/**
	 * Set true once the assets directory has been listed, even if some files in it failed to
	 * parse. Set false only when the listing itself throws.
	 */
	boolean channelConfigLoaded = false;
	/**
	 * 0 shows the login dialog. 1, 2, 3, 5 and 6 show the loading dialog and start a login that
	 * reports back through onLoginSuccess or onLoginFailed. Any other value, such as 4, does
	 * nothing at all.
	 */
	private void loginByType(int loginType) {
		switch (loginType) {
			case 0:
				LoginDialog loginDialog = new LoginDialog(activity);
				loginDialog.setListener(new FloatWindowShowTask(this));
				loginDialog.show();
				break;

			case 1:
				// The loading dialog is shown first so that onLoginSuccess or onLoginFailed can
				// hide it when the login reports back.
				showLoginLoading();
				LoginManager.getInstance().loginLastAccount(this);
				break;

			case 2:
				showLoginLoading();
				LoginManager.getInstance().deviceLogin(activity, this);
				break;

			case 3:
				showLoginLoading();
				LoginManager.getInstance().loginWithThirdParty(activity, "Facebook", this);
				break;

			case 5:
				showLoginLoading();
				LoginManager.getInstance().loginWithThirdParty(activity, "Line", this);
				break;

			case 6:
				showLoginLoading();
				LoginManager.getInstance().loginWithThirdParty(activity, "Google", this);
				break;
		}
	}

	/**
	 * isLogin must be set before refreshFloatStore, because that method shows the float window
	 * only when isLogin is true. The dialog type reaches ComeBackDialog under the bundle key
	 * "type". The token is reported as code 2001.
	 */
	private void onLoginSuccess(int dialogType, String token, TSdkCallback callback) {
		hideLoginLoading();
		this.isLogin = true;
		this.loginReady = true;
		Bundle bundle=new Bundle();
		bundle.putInt("type", dialogType);
		new ComeBackDialog(this.activity, bundle).show();
		refreshFloatStore();
		if (null != callback){
			callback.onResult(new SDKResult(2001, token,"login success"));
		}
	}

	/**
	 * Calls init on a component created for each channel that declares a CORE entry. A channel
	 * whose component comes back null is skipped.
	 */
	private void initChannels(Activity activity, int gameId, String channelMark, TSdkCallback callback) {
		SortedMap channels = getChannelsWith("CORE");
		Iterator iterator = channels.keySet().iterator();
		while (iterator.hasNext()) {
			String channel = (String) iterator.next();
			SdkAbsCore core = (SdkAbsCore) ChannelConfig.createComponent(channel, "CORE");
			if (null != core) {
				core.init(activity, gameId, channelMark, callback);
			}
		}
	}

	/**
	 * An unknown channel string reports 2002 with that string in the message and returns. On that
	 * path callback is dereferenced, so it must be non-null.
	 */
	public static void login(Activity activity, final String channelStr, final TSdkCallback callback){
		TLSdkAbsLogin absLogin = (TLSdkAbsLogin) ChannelConfig.createComponent(channelStr, "LOGIN");
		if (null == absLogin) {
			callback.onResult(new SDKResult(2002, null,
					String.format("Unsupported login channel: %s", channelStr)));
			return;
		}
		absLogin.login(activity,callback);
	}

	/**
	 * Takes the first enabled store flag in a fixed order. Only the first two branches require
	 * currency and cost; if either is empty they show a toast and return without calling any
	 * callback. When none of the four flags is set, Web is used, including when webPay is the only
	 * one set.
	 */
	private void startPay(PayInfo payInfo) {
		if (SdkState.googlePay) {
			if (TextUtils.isEmpty(payInfo.getCurrency()) || TextUtils.isEmpty(payInfo.getCost())) {
				ToastUtils.showShort("please add the currency and product_name and cost in the PayInfo");
				return;
			}
			PayManager.getInstance().startPay(activity, payInfo, TRPayType.Google);
		} else if (SdkState.oneStorePay) {
			if (TextUtils.isEmpty(payInfo.getCurrency()) || TextUtils.isEmpty(payInfo.getCost())) {
				ToastUtils.showShort("please add the currency and product_name and cost in the PayInfo");
				return;
			}
			PayManager.getInstance().startPay(activity, payInfo, TRPayType.OneStore);
		} else if (SdkState.oppoPay) {
			PayManager.getInstance().startPay(activity, payInfo, TRPayType.Oppo);
		} else if (SdkState.vivoPay) {
			PayManager.getInstance().startPay(activity, payInfo, TRPayType.VIVO);
		} else {
			PayManager.getInstance().startPay(activity, payInfo, TRPayType.Web);
		}
	}

	@Override
	public void pay(PayInfo payInfo) {
		LogUtils.d("TSdkCore -->pay(),isLogin -->" + isLogin + ",PayInfo -->" + payInfo.toString());
		// Both this check and the next one report code 5002 and also show a toast.
		if (!this.isLogin) {
			if (null != this.callback) {
				this.callback.onResult(new SDKResult(5002, null, "please login first"));
			}
			ToastUtils.showShort("please login first");
			return;
		}
		if (!(SdkState.googlePay || SdkState.oneStorePay || SdkState.webPay || SdkState.oppoPay || SdkState.vivoPay)) {
			if (null != this.callback) {
				this.callback.onResult(new SDKResult(5002, null, "没有支付方式，请联系运营"));
			}
			ToastUtils.showShort("没有支付方式，请联系运营");
			return;
		}
		// The pay info is stored before branching, so the direct path and the PayDialog path both
		// start from the same stored object.
		PayManager.getInstance().setPayInfo(payInfo);
		// payDialogLevel <= 0 disables the threshold. Example: with payDialogLevel 10, level 5 pays
		// directly. Level 10 or 12 may get PayDialog instead.
		if (payInfo.getLevel() < SdkState.payDialogLevel||SdkState.payDialogLevel <= 0){
			startPay(payInfo);
		}else {
			// Level threshold reached: offer the SDK's own payment dialog
			if ((SdkState.googlePay && SdkState.webPay) || (SdkState.vivoPay && SdkState.webPay)) {
				PayDialog payDialog = new PayDialog(this.activity);
				payDialog.setPayInfo(payInfo);
				payDialog.show();
			}else {
				startPay(payInfo);
			}
		}
	}

	public static void getArea(TSdkCallback callback){
		PayManager.getInstance().getArea(callback);
	}

	@Override
	public void querySkuDetails(){
		// Needs the callback stored by init. Without it, the call only logs and no request is
		// sent.
		if (callback==null){
			Log.d("turing", "callback can not null");
			return;
		}
		PayManager.getInstance().requestPayStyle(pid, callback);
	}

	public static void trackEvent(TRChannelType channelType,String eventName,Map values){
      TrackManager.getInstance().eventTracking(channelType,eventName,values);
	}

	public static void addPermissions(PermissionWrapper... wrappers){
		PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(wrappers));
	}

	public static void clearImageCache(Activity activity){
		ImageManager.getInstance().clearImageCache(activity);
	}

	// Loads the channel configs from assets, then initializes language, ad id, managers and channels
	void startInit(Activity activity, int gameId, String mark) {
		try {
			// Only files in the assets folder "tsdk" whose names match the pattern are parsed. For
			// example, "tsdk_channel_config_main.xml" matches, but "tsdk_channel_config.xml" does
			// not, because the pattern needs the underscore after "config". A parse error in one
			// file is logged and the loop goes on to the next file.
			for (String fileName : activity.getAssets().list("tsdk")) {
				try {
					if (fileName.matches("tsdk_channel_config_\\w*.xml")) {
						ChannelConfig config = ChannelConfig.parse(activity.getAssets()
								.open("tsdk" + File.separator + fileName));
						channelConfigs.putAll(config.getChannels());
					}
				} catch (IOException | XmlPullParserException e) {
					e.printStackTrace();
					LogUtils.e("turing", String.format("Parse channel config file '%s' error: %s", fileName, e.getMessage()));
				}
			}
			channelConfigLoaded = true;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("turing", "Load channel config error: " + e.getMessage());
			channelConfigLoaded = false;
		}
		Locale locale = Locale.getDefault();
		LogUtils.d("本地语言 locale.getLanguage() -->" + locale.getLanguage()
				+ ",locale.getCountry()-->" + locale.getCountry());
		// Examples: en_US gives "en", zh_TW gives "zh-Hant", zh_CN gives "zh", and ko_KR gives
		// "ko".
		if ("en".equals(locale.getLanguage())) {
			SDKConstants.SDK_LANGUAGE = "en";
		} else if ("TW".equals(locale.getCountry()) && "zh".equals(locale.getLanguage())) {
			SDKConstants.SDK_LANGUAGE = "zh-Hant";
		} else {
			SDKConstants.SDK_LANGUAGE = locale.getLanguage();
		}
		LogUtils.d("本地语言 -->" + SDKConstants.SDK_LANGUAGE);
		TSdkCallback adIdCallback = new AidResultCallback(this);
		PreferenceHelper configPrefs = new PreferenceHelper(activity, "tr_sdk_config");
		// The ad id is cached under "mobile_aid". With an empty cache it is fetched on a new
		// thread. Otherwise AidResultCallback gets 200 right away on this thread.
		String adId = configPrefs.getString("mobile_aid", "");
		if (TextUtils.isEmpty(adId)) {
			AdIdFetchTask fetchTask = new AdIdFetchTask(this, activity, adIdCallback, configPrefs);
			new Thread(fetchTask).start();
		} else {
			adIdCallback.onResult(new SDKResult(200, adId, "Get adId success from shared preference cache"));
		}
		// The float manager and the channel init both use the activity field set by CoreInitTask,
		// not the activity parameter.
		floatStore = FloatWindowManager.getInstance();
		floatStore.init(this.activity);
		initChannels(this.activity, gameId, mark, this.callback);
		InitManager.getInstance().requestInit(gameId, mark, appVersion, new InitCallback(this));
		NoticeManager.getInstance().requestNotices("" + gameId, mark);
		// The back-image request takes pid and channelMark from the fields, while the lines above
		// use the gameId and mark parameters.
		HashMap map = new HashMap<>();
		map.put("p_id", "" + pid);
		map.put("channel_mark", this.channelMark);
		ApiClient.getInstance().requestWithFilter(ApiUrls.outImgUrl, map, new BackImageCallback(this));
	}

	void showTipDialog() {
		TipDialog tipDialog = new TipDialog(activity);
		tipDialog.show();
		tipDialog.setCancelVisible(SdkState.updateType);
	}

	/**
	 * Does nothing until initSdk has created loadingDialog, and also does nothing when the dialog
	 * is already showing. The tip text is set after show.
	 */
	private void showLoginLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
			loadingDialog.setTip(ResourcesUtils.getString("turing_sdk_login_ing", activity));
		}
	}

	/**
	 * Sets up ChannelConfig, turns logging on, and opens the same "tr_sdk_config" preferences that
	 * startInit reads the cached ad id from. A non-null prefs afterwards is how userLogin knows
	 * this method has already run.
	 */
	final void initSdk(Activity activity) {
		ChannelConfig.init(activity);
		LogConfig logConfig = new LogConfig();
		LogUtils.sLogSwitch = true;
		LogUtils.d(logConfig.setTag("turing").setBorderEnabled(false).setLogEnabled(true).setHeadEnabled(true).toString());
		prefs = new PreferenceHelper(activity, "tr_sdk_config");
		loadingDialog = new SmileDialog(activity);
	}


	private void hideLoginLoading() {
		if (null != loadingDialog && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Returns a new map of channel -> ComponentInfo for the channels that declare componentType. An
	 * empty or null componentType gives an empty map.
	 */
	public final synchronized SortedMap getChannelsWith(String componentType) {
		if (!TextUtils.isEmpty(componentType)) {
			// Inside the method lock it also locks channelConfigs, the same map lock
			// hasChannelConfig and getChannelEntry take.
			synchronized (channelConfigs) {
				SortedMap channels = new TreeMap();
				Iterator iterator = channelConfigs.keySet().iterator();
				while (iterator.hasNext()) {
					String channel = (String) iterator.next();
					SortedMap components = (SortedMap) channelConfigs.get(channel);
					// The check is on key presence, so a channel whose entry for this type is null
					// still shows up in the result, with a null value.
					if (components.containsKey(componentType)) {
						channels.put(channel, components.get(componentType));
					}
				}
				return channels;
			}
		}
		return new TreeMap();
	}

	public final void showAccountDialog(Activity activity) {
		ExitDialog exitDialog = new ExitDialog(activity);
		exitDialog.setCallback(new ExitGameCallback(this));
		exitDialog.show();
	}

	public final void requestPermissions(
			Activity activity,
			TSdkCallback callback,
			PermissionWrapper... permissionWrapper
	) {
		// Permission work is posted to the main thread rather than run inline.
		postTask(new PermissionRequestTask(this,callback,permissionWrapper,activity));
	}

	/**
	 * Registers camera, album and file handlers, each carrying resId and fileName as the upload
	 * type and mark, before the picker opens, so whichever source the user picks finds a handler
	 * for its request code. Storage and camera permissions are requested under the UpLoadImg
	 * request code, but the picker dialog opens either way, and it opens on the activity field.
	 */
	public final void pickImage(Activity activity, int resId, String fileName, TSdkFileCallback fileCallback) {
		int requestCode = RequestCodeOffset.UpLoadImg.toRequestCode();
		TLCallbackManager.getInstance().registerCallbackImpl(ImagePicker.REQUEST_CAMERA, new CameraResultCallback(this, activity,resId,fileName,fileCallback));
		TLCallbackManager.getInstance().registerCallbackImpl(ImagePicker.REQUEST_ALBUM, new AlbumResultCallback(this, activity,resId,fileName,fileCallback));
		TLCallbackManager.getInstance().registerCallbackImpl(ImagePicker.REQUEST_FILE, new FilePickResultCallback(this, activity,resId,fileName,fileCallback));

		if(ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(activity, new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA" }, requestCode);
		}
		ImagePicker.showImagePickDialog(this.activity);

	}

	/**
	 * Always posts, so the runnable runs on a later main-loop pass even when the caller is already
	 * on the main thread. pendingTask keeps only the most recent one.
	 */
	public final void postTask(Runnable runnable) {
		this.pendingTask = runnable;
		mainHandler.post(runnable);
	}

	/**
	 * Returns true only when both arguments are non-empty, the channel is present, and its map
	 * contains componentType.
	 */
	public final synchronized boolean hasChannelConfig(String channel, String componentType) {
		boolean bool = false;
		if (!TextUtils.isEmpty(channel)) {
			if (!TextUtils.isEmpty(componentType)) {
				synchronized (channelConfigs) {
					if (channelConfigs.containsKey(channel)) {
						if (((SortedMap) channelConfigs.get(channel)).containsKey(componentType)) {
							bool = true;
						}
					}
				}
			}
		}
		return bool;
	}

	/**
	 * Returns null for an empty argument or an unknown channel. For a known channel, the inner
	 * map's get also gives null when the type is absent.
	 */
	public final synchronized ComponentInfo getChannelEntry(String channel, String componentType) {
		if (!TextUtils.isEmpty(channel)) {
			if (!TextUtils.isEmpty(componentType)) {
				synchronized (channelConfigs) {
					if (channelConfigs.containsKey(channel)) {
						return (ComponentInfo) ((SortedMap) channelConfigs
								.get(channel)).get(componentType);
					}
				}
			}
		}
		return null;
	}

	public final void refreshFloatStore() {
		// Shows the float window only for floatBall 1 after login, and only once startInit has set
		// floatStore.
		if ((1 == SdkState.floatBall) && (this.isLogin) && (null != this.floatStore)) {
			this.floatStore.showFloat();
		}
	}

	@Override
	public final void onLoginSuccess(String token, int resultType) {
		// Maps the LoginManager result type to a ComeBackDialog type. Any other result type does
		// nothing here.
		if (resultType == LoginManager.RESULT_LOGIN) {
			onLoginSuccess(ComeBackDialog.TYPE_SWITCH_ACCOUNT, token, callback);
		} else if (resultType == LoginManager.RESULT_AUTO_ACCOUNT) {
			onLoginSuccess(ComeBackDialog.TYPE_SET_PASSWORD, token, callback);
		} else if (resultType == LoginManager.facebookLoginType) {
			onLoginSuccess(ComeBackDialog.TYPE_BIND_ACCOUNT, token, callback);
		} else if (resultType == LoginManager.googleLoginType) {
			onLoginSuccess(ComeBackDialog.TYPE_ACCOUNT_LOGIN, token, callback);
		}
	}

	@Override
	public final void onLoginFailed(String msg) {
		// A failed login of any kind falls back to the manual login dialog, type 0.
		hideLoginLoading();
		this.isLogin = false;
		loginByType(0);
	}


	@Override
	public void dispose() {
		super.dispose();
		isLogin = false;
		if (floatStore!=null){
			floatStore.release();
		}
		Iterator iterator = getChannelsWith("CORE").keySet().iterator();
		while (iterator.hasNext()){
			String channel = (String)iterator.next();
			SdkAbsCore absCore = (SdkAbsCore) ChannelConfig.createComponent(channel, "CORE");
			if (absCore != null){
				absCore.dispose();
			}
		}
	}

	@Override
	public void enterGame(RoleData role) {
		LogUtils.d("enterGame  role -->" + role.toString());
		PayInfo payInfo = new PayInfo();
		payInfo.setSid(role.getSid());
		payInfo.setAreaName(role.getAreaName());
		payInfo.setRoleName(role.getName());
		payInfo.setPid(pid);
		payInfo.setLevel(role.getLevel());
		payInfo.setRoleId(role.getRoleId());
		if ("".equals(role.getRemark()) || TextUtils.isEmpty(role.getRemark())) {
			payInfo.setRemark("a");
		} else {
			payInfo.setRemark(role.getRemark());
		}
		payInfo.setChannel_mark(role.getChannel_mark());
		PayManager.getInstance().setPayInfo(payInfo);
	}

	@Override
	public void getRegion(TSdkCallback callback){
		// Only the CORE component of this one fixed channel key is asked. If it is not configured,
		// the callback is never called.
		SdkAbsCore absCore = (SdkAbsCore) ChannelConfig.createComponent("VIVO", "CORE");
		if (null != absCore) {
			absCore.getRegion(callback);
		}
	}

	@Override
	public void handleOnRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		PermissionManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	public void init(Activity activity, int gameId, String channelMark, TSdkCallback callback) {
		postTask(new CoreInitTask(this,callback,activity,gameId, channelMark));
	}

	@Override
	public void onDestory() {
		dispose();
		super.onDestory();
	}

	@Override
	public void onResume() {
		if (isLogin&&floatStore.isFloatRestorable()){
			refreshFloatStore();
		}
	}

	@Override
	public void showFloatStore(boolean isShow) {
		if (floatStore!=null){
			floatStore.setFloatVisible(isShow);
		}
	}

	@Override
	public void upGradeRole(RoleData data) {
		LogUtils.d("upGradeRole  role -->" + data.toString());
			PayInfo payInfo = new PayInfo();
			payInfo.setSid(data.getSid());
			payInfo.setRoleName(data.getName());
			payInfo.setPid(pid);
			payInfo.setLevel(data.getLevel());
			payInfo.setRoleId(data.getRoleId());
			if ("".equals(data.getRemark()) || TextUtils.isEmpty(data.getRemark())) {
				payInfo.setRemark("a");
			} else {
				payInfo.setRemark(data.getRemark());
			}
			payInfo.setChannel_mark(data.getChannel_mark());
			PayManager.getInstance().setPayInfo(payInfo);
	}


	@Override
	public void userLogin(Activity activity) {
		this.activity = activity;
		if (prefs == null) {
			initSdk(activity);
		}

		if (this.loggedOut) {
			this.skipLoginPrompt = false;
			loginByType(0);
			return;
		}

		if (prefs != null) {
			int loginType = prefs.getInt("login_type",0);
			skipLoginPrompt = false;
			loginByType(loginType);
		} else {
			this.skipLoginPrompt = false;
			loginByType(0);
		}
	}


	@Override
	public void userLogout() {
		floatStore.hideFloat();
		isLogin = false;
		loginReady = false;
		loggedOut = true;

		if (callback != null) {
			callback.onResult(new SDKResult(2010, null, "logout success"));
		}
	}

	@Override
	public void userSwitch(Activity activity) {
		if (isLogin){
			loginReady = false;
			floatStore.hideFloat();
			isLogin = false;

			if (callback != null) {
				callback.onResult(new SDKResult(2004, null, "switch success"));
			}

			loggedOut = true;
			userLogin(activity);

		}else {
			if (callback != null) {
				callback.onResult(new SDKResult(2005, null, "please login"));
			}
		}


	}
}
