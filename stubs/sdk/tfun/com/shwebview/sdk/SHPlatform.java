// Stand-in for the web-shell host's platform base (sdk.tfun.com.shwebview.sdk.SHPlatform). The shell
// loads a channel subclass (ChannelPlatform), sets mActivity to the game Activity and calls the entry
// points below for the web page. Here the callbacks answer no page: each keeps what it receives in
// recordedCalls and logs it, so a run can read it.
package sdk.tfun.com.shwebview.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class SHPlatform {

    private static final String TAG = "SHPlatform";

    /** The game Activity; the shell sets it before calling init. */
    public Activity mActivity;

    /** Every callback received so far, oldest first. */
    public final List<Call> recordedCalls = Collections.synchronizedList(new ArrayList<Call>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One callback as received: its name and arguments.
     */
    public static class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    //region entry points the shell calls; a channel overrides them
    public void init(JSONObject json) {
    }

    public void login(JSONObject paramsData) {
    }

    public void userSwitch(JSONObject paramJSONObject) {
    }

    public void userLogout(JSONObject paramJSONObject) {
    }

    public void share(JSONObject param) {
    }

    public void pay(JSONObject param) {
    }

    public void exitGame(JSONObject paramJSONObject) {
    }

    public boolean isLogin(JSONObject paramJSONObject) {
        return false;
    }

    public void eventTracking(JSONObject param) {
    }

    /** Answers a JSON text whose "code" is 0 when the method was dispatched, -1 otherwise. */
    public String customMethod(JSONObject jsonObject) {
        return "{\"code\":-1}";
    }

    public String getChannelName() {
        return "";
    }

    public String getChannelSuffix() {
        return "";
    }

    public String getChannelVersion() {
        return "";
    }
    //endregion

    //region Activity life cycle, forwarded by the shell
    public void onResume() {
    }

    public void onDestroy() {
    }

    /** True when the key was handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Boolean shouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
    }
    //endregion

    //region callbacks to the web page
    public void initCallback(int code, String msg) {
        record("initCallback", code, msg);
    }

    public void initDeviceInfo() {
        record("initDeviceInfo");
    }

    public void loginVerifyAndCallback(HashMap<String, String> params) {
        record("loginVerifyAndCallback", params);
    }

    public void loginCallbackError(int code, String msg) {
        record("loginCallbackError", code, msg);
    }

    public void switchCallback(int code, JSONObject data, String msg) {
        record("switchCallback", code, data, msg);
    }

    public void logoutCallback(int code, JSONObject data, String msg) {
        record("logoutCallback", code, data, msg);
    }

    public void shareCallback(int code, JSONObject data, String msg) {
        record("shareCallback", code, data, msg);
    }

    public void appPayCallback(int code, String msg, String data, JSONObject extra) {
        record("appPayCallback", code, msg, data, extra);
    }

    public void customMethodCallback(String method, JSONObject data) {
        record("customMethodCallback", method, data);
    }

    private void record(String name, Object... args) {
        Call call = new Call(name, args);
        recordedCalls.add(call);
        Log.i(TAG, call.toString());
    }
    //endregion

    //region helpers
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** The value of key as text, or def when the key is missing or null. */
    public String getStringFormJSON(JSONObject json, String key, String def) {
        if (!json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    /** The value of key as an int, or def when it is missing or not a number. */
    public int getIntFormJSON(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    /** The object under key, or an empty object when it is missing or not an object. */
    public JSONObject getJSONObjectFormJSON(JSONObject json, String key) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }
    //endregion
}
