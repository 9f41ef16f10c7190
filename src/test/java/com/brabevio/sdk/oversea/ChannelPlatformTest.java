/*
 * Exercises ChannelPlatform end to end under Robolectric, the way a web shell uses it.
 * ShellActivity owns the platform and forwards activity results, permission results, resume,
 * destroy and key events to it. The tests call its JSON entry points and then read the callbacks
 * it stores in recordedCalls. Permission prompts and Activities it starts are answered through the
 * host's shadow, and each check polls with waitFor until the expected callback appears. server,
 * waitFor, shownDialog and view are inherited from SdkTestBase, and the static billing state is
 * reset after every test.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.billingclient.api.BillingClientStandIn;
import com.appsflyer.AppsFlyerLib;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.facebook.login.FacebookLoginImpl;
import com.brabevio.sdk.oversea.facebook.share.FacebookShareImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sdk.tfun.com.shwebview.sdk.ChannelPlatform;
import sdk.tfun.com.shwebview.sdk.SHPlatform;

/** Drives ChannelPlatform as a web shell does: its own JSON in, the shell's callbacks out. */
public class ChannelPlatformTest extends SdkTestBase {
    /**
     * Extras of the ACTION_REQUEST_PERMISSIONS intent: the asked-for names, which
     * answerPermissions reads, and the per-name results it sends back.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** The shell's game Activity (a support FragmentActivity): it owns the channel and forwards its life cycle. */
    public static class ShellActivity extends FragmentActivity {
        /**
         * Created together with the Activity and kept in a field, so tests reach it as
         * host.platform once the controller has built the host.
         */
        final ChannelPlatform platform = new ChannelPlatform();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the window and every view built later
            // use it.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // Assigned after super.onCreate and before openShell calls init, so the platform
            // already has its Activity when init runs.
            platform.mActivity = this;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            platform.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Without this forward, the answers that answerPermissions delivers would never reach
            // the platform.
            platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onResume() {
            super.onResume();
            platform.onResume();
        }

        @Override
        protected void onDestroy() {
            // The platform shuts down before the Activity itself; the lifecycle test expects the
            // user to be logged out once destroy completes.
            platform.onDestroy();
            super.onDestroy();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The platform's return value decides whether the key is consumed; the back key opens
            // its ExitDialog.
            return platform.onKeyDown(keyCode, event);
        }
    }

    /**
     * The three fields are set afresh by openShell in every test.
     */
    private ActivityController<ShellActivity> controller;
    private ShellActivity host;
    private ChannelPlatform platform;

    @After
    public void restoreStandIns() {
        // Billing availability and products are static, so they are cleared here to keep one test
        // from seeing another's setup.
        BillingClientStandIn.reset();
    }

    /** Starts the shell's Activity and calls init. */
    private void openShell() {
        // setup() takes the Activity through create, start and resume before init is called.
        controller = Robolectric.buildActivity(ShellActivity.class).setup();
        host = controller.get();
        platform = host.platform;
        platform.init(new JSONObject());
    }

    /** Opens the shell; the user grants what init asks for. */
    private void startShell() throws Exception {
        openShell();
        // init must ask for exactly one permission, WRITE_EXTERNAL_STORAGE; a different list fails
        // the test before initCallback is awaited.
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(answerPermissions(true)));
        assertCall("initCallback", 0, "");
        // The Facebook singletons register their result hooks once, in the TLCallbackManager the base class replaces.
        for (Class<?> type : new Class<?>[]{FacebookLoginImpl.class, FacebookShareImpl.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing the static field makes the next use build a new singleton, so its hooks
            // register in this test's callback manager instead of an earlier test's.
            instance.set(null, null);
        }
    }

    /** Answers the system permission request the host made, as the permission screen does. */
    private String[] answerPermissions(boolean grant) {
        // Earlier started Activities that don't match the permission action are discarded by
        // takeStarted.
        IntentForResult request = takeStarted(PackageManager.ACTION_REQUEST_PERMISSIONS);
        String[] names = request.intent.getStringArrayExtra(NAMES);
        // Both result constants are Android's: a new int array is all PERMISSION_GRANTED (0), so a
        // grant needs no fill, while a refusal fills it with PERMISSION_DENIED.
        int[] results = new int[names.length];
        if (grant) {
            // Granting in the shadow also makes later permission checks on the host succeed, not
            // only this one answer.
            shadowOf(host).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivered with RESULT_OK, as the permission screen does; the answer lies in the extras,
        // not the result code.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
        return names;
    }

    /** Waits until the host starts an Activity whose Intent mentions key; the ones before it are passed over. */
    private IntentForResult takeStarted(String key) {
        // A one-slot array, because the lambda cannot assign a local variable.
        IntentForResult[] found = new IntentForResult[1];
        waitFor(() -> {
            IntentForResult next;
            // Drains the started-activity queue until one matches. For example, with [picker,
            // FacebookActivity] and key "Facebook", the picker is taken and dropped and the second
            // entry is kept; if no match is queued yet, waitFor polls again.
            while (found[0] == null && (next = shadowOf(host).getNextStartedActivityForResult()) != null) {
                // Matching on Intent.toString lets the key be an action or a component class name.
                found[0] = next.intent.toString().contains(key) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void login() {
        platform.login(new JSONObject());
        waitFor(() -> shownDialog() instanceof LoginDialog);
        // The one-key button logs in without typing an account, so the test then only has to wait
        // for the verify callback.
        view(shownDialog(), "tr_login_one_key_ll").performClick();
        waitFor(() -> last("loginVerifyAndCallback") != null);
    }

    /** Waits until the shell's last callback of that name has these first arguments. */
    private void assertCall(String name, Object... args) {
        // The check is retried until it holds. Arguments are compared through String.valueOf, so
        // the Integer 0 matches a recorded 0, and only the first args.length arguments are
        // compared: assertCall("initCallback", 0, "") accepts [0, ""].
        try {
            waitFor(() -> {
                SHPlatform.Call call = last(name);
                for (int i = 0; call != null && i < args.length; i++) {
                    if (!String.valueOf(args[i]).equals(String.valueOf(call.args.get(i)))) {
                        return false;
                    }
                }
                return call != null;
            });
        } catch (AssertionError e) {
            // On timeout the failure message lists every recorded call, so the actual callbacks
            // can be compared with the expected one.
            throw new AssertionError(name + Arrays.asList(args) + " not in " + platform.recordedCalls, e);
        }
    }

    private SHPlatform.Call last(String name) {
        // The list is locked while it is scanned newest first. Only the latest call of a name
        // counts, so after switchCallback 4000 a later check for 0 looks at the newer call.
        synchronized (platform.recordedCalls) {
            for (int i = platform.recordedCalls.size() - 1; i >= 0; i--) {
                if (platform.recordedCalls.get(i).name.equals(name)) {
                    return platform.recordedCalls.get(i);
                }
            }
        }
        return null;
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void initAsksForStorageAndAnswersInitCallback0() throws Exception {
        startShell();
        assertCall("initDeviceInfo");
    }

    @Test
    public void initFailureAnswers6000AndInitRunsAgainLaterUntilItSucceeds() {
        // The server refuses init until told otherwise, so the first attempt must answer 6000.
        server.setRefuseInit(true);
        openShell();
        answerPermissions(true);
        assertCall("initCallback", 6000, "init fail");
        // A 300 ms pause followed by a count of exactly one initCallback shows the retry is
        // delayed, not immediate.
        long soon = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > soon);
        synchronized (platform.recordedCalls) {
            assertEquals("not again at once", 1, platform.recordedCalls.stream().filter(c -> c.name.equals("initCallback")).count());
        }
        server.setRefuseInit(false);
        // Moves the main looper's clock forward three seconds so the delayed retry runs, now
        // against a server that accepts init.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertCall("initCallback", 0, "");
    }

    @Test
    public void refusedStoragePermissionAnswers6001AndAsksAgain() {
        openShell();
        answerPermissions(false);
        // A denial shows an AlertDialog first; its negative button produces 6001, after which the
        // platform asks again, and the second answer grants.
        waitFor(() -> shownDialog() instanceof AlertDialog);
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertCall("initCallback", 6001, "permission fail");
        answerPermissions(true);
        assertCall("initCallback", 0, "");
    }

    @Test
    public void oneKeyLoginGivesUserIdAndTokenAndIsLogin() throws Exception {
        startShell();
        assertFalse(platform.isLogin(json("{}")));
        login();
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) last("loginVerifyAndCallback").args.get(0);
        assertEquals(AccountStore.getInstance().getLoginData().getUid(), sent.get("user_id"));
        // The token must be 32 lowercase hex digits; the message shows the token that failed.
        assertTrue(sent.get("token"), sent.get("token").matches("[0-9a-f]{32}"));
        assertTrue(platform.isLogin(json("{}")));
    }

    @Test
    public void wrongAccountAnswersLoginCallbackError1000() throws Exception {
        startShell();
        platform.login(json("{}"));
        waitFor(() -> shownDialog() instanceof LoginDialog);
        ((EditText) view(shownDialog(), "tr_input_account_et")).setText("nobody@example.org");
        ((EditText) view(shownDialog(), "tr_input_password_et")).setText("secret1");
        view(shownDialog(), "tr_login").performClick();
        assertCall("loginCallbackError", 1000, "channel login error");
        assertNull(last("loginVerifyAndCallback"));
    }

    @Test
    public void userSwitchAnswersSwitchCallback0WhenLoggedInAnd4000Otherwise() throws Exception {
        startShell();
        platform.userSwitch(json("{}"));
        // Before login a switch reports 4000 with "fail"; after login it reports 0, logs the user
        // out and shows the login dialog again.
        assertCall("switchCallback", 4000, "{}", "fail");
        login();
        platform.userSwitch(json("{}"));
        assertCall("switchCallback", 0, "{}", "");
        assertFalse(platform.isLogin(json("{}")));
        waitFor(() -> shownDialog() instanceof LoginDialog && shownDialog().isShowing());
    }

    @Test
    public void userLogoutAnswersLogoutCallback0() throws Exception {
        startShell();
        login();
        platform.userLogout(json("{}"));
        assertCall("logoutCallback", 0, "{}", "");
        assertFalse(platform.isLogin(json("{}")));
    }

    @Test
    public void linkShareGoesToFacebookWhoseCancelAnswers5000AndAPlatformWithoutShareAnswers5001() throws Exception {
        startShell();
        // A platform with no share support answers 5001 at once, while a link share opens
        // FacebookActivity, whose cancel produces 5000.
        platform.share(json("{\"type\":\"url\",\"platform\":\"Twitter\",\"link\":\"https://example.org/news\"}"));
        assertCall("shareCallback", 5001, "{}", "failed");
        platform.share(json("{\"type\":\"link\",\"link\":\"https://example.org/news\"}"));
        IntentForResult facebook = takeStarted("com.facebook.FacebookActivity");
        shadowOf(host).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        assertCall("shareCallback", 5000, "{}", "cancel");
    }

    @Test
    public void imageShareAsksToReadThenPicksAndSharesThePickedImage() throws Exception {
        startShell();
        platform.share(json("{\"type\":\"img\",\"platform\":\"facebook\"}"));
        // An image share first asks to read storage, then opens the picker; the picked content URI
        // goes on to the Facebook share.
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", answerPermissions(true)[0]);
        IntentForResult picker = takeStarted(Intent.ACTION_GET_CONTENT);
        assertEquals("image/*", picker.intent.getType());
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult facebook = takeStarted("com.facebook.FacebookActivity");
        shadowOf(host).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        assertCall("shareCallback", 5000, "{}", "cancel");
    }

    @Test
    public void payAnswers2001BeforeLoginThenBuysOnGooglePlayAndAnswers0And2099() throws Exception {
        server.setInitData(1, Collections.singletonMap("in_permission", "google"));
        server.addProduct(1, "gem60", "0.99", "USD", "60 Gems");
        BillingClientStandIn.setAvailable(true);
        BillingClientStandIn.addProduct("gem60", 990000, "USD", "60 Gems");
        startShell();
        JSONObject order = json("{\"server_id\":3,\"role_id\":\"r7\",\"role_name\":\"Hero\",\"role_level\":12,"
                + "\"order_num\":\"G1\",\"order_money\":\"0.99\",\"product_id\":\"gem60\",\"currency\":\"USD\"}");
        // Paying before login must answer 2001 and start no purchase.
        platform.pay(order);
        assertCall("appPayCallback", 2001, "please login first");
        login();
        platform.pay(order);
        assertCall("appPayCallback", 2099, "consume successful.");
        List<Object> codes = new ArrayList<>();
        for (SHPlatform.Call call : platform.recordedCalls) {
            if (call.name.equals("appPayCallback")) {
                codes.add(call.args.get(0));
            }
        }
        // The whole sequence is checked: the refusal, the purchase answer 0, then 2099 once the
        // purchase is consumed.
        assertEquals(Arrays.<Object>asList(2001, 0, 2099), codes);
        assertEquals("P0000353-G1", PayManager.getInstance().getPayInfo().getRemark());
    }

    @Test
    public void exitGameShowsTheExitDialogAndContinueKeepsTheGame() throws Exception {
        startShell();
        platform.exitGame(json("{}"));
        waitFor(() -> shownDialog() instanceof ExitDialog && shownDialog().isShowing());
        view(shownDialog(), "tr_continue").performClick();
        assertFalse(shownDialog().isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void eventTrackingSendsRoleDataAndTrackingToTheChannel() throws Exception {
        startShell();
        // A levelUp event writes the role's level, server and role id into the shared PayInfo; the
        // later enterGame sets the area name.
        platform.eventTracking(json("{\"type\":\"levelUp\",\"role_id\":\"r7\",\"role_name\":\"Hero\",\"server_id\":3,\"level\":21}"));
        PayInfo role = PayManager.getInstance().getPayInfo();
        assertEquals(21, role.getLevel());
        assertEquals(3, role.getSid());
        assertEquals("r7", role.getRoleId());
        platform.eventTracking(json("{\"type\":\"enterGame\",\"role_id\":\"r8\",\"server_id\":4,\"server_name\":\"S4\"}"));
        assertEquals("S4", PayManager.getInstance().getPayInfo().getAreaName());
        // The tracked list is cleared so that get(0) is the event sent by the tracking call.
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        platform.eventTracking(json("{\"type\":\"tracking\",\"tracking\":{\"channel\":\"4\",\"eventType\":\"tutorial_done\",\"step\":2}}"));
        AppsFlyerLib.TrackedEvent event = AppsFlyerLib.getInstance().getTrackedEvents().get(0);
        assertEquals("tutorial_done", event.name);
        // The numeric step 2 in the JSON is recorded as the string "2".
        assertEquals("2", event.values.get("step"));
    }

    @Test
    public void customMethodGetAreaAnswersTheAreaAndOtherMethodsMinus1() throws Exception {
        startShell();
        // The synchronous return only gives the code; the area itself arrives through
        // customMethodCallback. An unknown method returns -1.
        assertEquals("{\"code\":0}", platform.customMethod(json("{\"method\":\"getArea\"}")));
        assertCall("customMethodCallback", "getArea", "{\"code\":0,\"data\":{\"area\":\"Europe\"}}");
        assertEquals("{\"code\":-1}", platform.customMethod(json("{\"method\":\"getNothing\"}")));
    }

    @Test
    public void lifecycleForwardsBackKeyResumeAndDestroy() throws Exception {
        startShell();
        login();
        // A pause and resume must keep the login; destroying the Activity afterwards must end it.
        controller.pause().resume();
        assertTrue(platform.isLogin(json("{}")));
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> shownDialog() instanceof ExitDialog && shownDialog().isShowing());
        controller.pause().stop().destroy();
        assertFalse(platform.isLogin(json("{}")));
    }
}
