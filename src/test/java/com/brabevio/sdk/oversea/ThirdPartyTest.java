/*
 * Drives the SDK's third-party paths end to end under Robolectric: Facebook and Google login,
 * Facebook share, and event tracking to AppsFlyer, Facebook and Firebase. Login tests start the
 * game and catch the activity the SDK launches for a result. They then play the other side by
 * hand, either calling the registered Facebook login and profile callbacks through reflection or
 * delivering a sign-in Intent back to the activity. Each test checks what the server round trip
 * leaves: the SDKResult code, AccountStore data, the ComeBackDialog and the last AppsFlyer event.
 * Facebook's background tasks are collected in facebookTasks and never run, so no Graph request
 * goes out.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.callback.RequestCodeOffset;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.share.model.ShareLinkBuilder;
import com.brabevio.sdk.oversea.core.share.model.SharePhotoBuilder;
import com.brabevio.sdk.oversea.core.share.model.TRShareLinkContent;
import com.brabevio.sdk.oversea.core.share.model.ShareVideoBuilder;
import com.brabevio.sdk.oversea.facebook.core.FacebookSdkHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.NativeProtocol;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/** Facebook / Google login up to their SDKs and back through FacebookBack / GoogleBack, share, tracking. */
public class ThirdPartyTest extends SdkTestBase {
    /** The Facebook SDK's background tasks (Graph requests among them), held here instead of run. */
    private final List<Runnable> facebookTasks = new ArrayList<>();

    /** Each test starts as a fresh process would: Facebook not yet initialised, no events kept. */
    @Before
    public void freshThirdParties() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // JUnit runs the superclass's @Before methods first, so this collecting executor replaces
        // the discarding one from holdFacebookRequests; the Facebook login test counts its entries
        // to see the Graph request.
        FacebookSdk.setExecutor(facebookTasks::add);
        // FacebookSdk keeps its initialised flag statically across tests. Once it is set, the flag
        // is forced back to false and the module's cached FacebookLoginImpl and FacebookShareImpl
        // instances are dropped, so startGame initialises Facebook again as a new process would.
        if (FacebookSdk.isInitialized()) {
            setStatic(Class.forName("com.brabevio.sdk.oversea.facebook.login.FacebookLoginImpl"), "instance", null);
            setStatic(Class.forName("com.brabevio.sdk.oversea.facebook.share.FacebookShareImpl"), "instance", null);
            setStatic(FacebookSdk.class, "sdkInitialized", false);
        }
        // Emptied so each test's event checks count from zero; the index 2 in the tracking test
        // relies on this.
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().clear();
    }

    /** Leaves no Facebook token behind for the tests that follow. */
    @After
    public void dropFacebookToken() {
        if (FacebookSdk.isInitialized()) {
            // Guarded because Facebook's token manager needs an initialised SDK.
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void facebookLoginFromSavedTypeIsVerifiedByFacebookBack() throws Exception {
        // Type 3 is what a Facebook login saves (asserted in the email-withholding test), so
        // startup goes straight to Facebook login without the dialog.
        saveLoginType(3);
        startGame();
        assertEquals(facebookLoginCode(), started().requestCode);
        FacebookCallback<LoginResult> module = facebookLoginCallback();
        // Counts the tasks already held, so onSuccess must add exactly one task: the Graph /me
        // request. That request is never run, and answerProfile plays its answer instead.
        int held = facebookTasks.size();
        module.onSuccess(new LoginResult(token("fb-1"), new HashSet<>(Arrays.asList("public_profile", "email")),
                Collections.<String>emptySet()));
        assertEquals("the Graph /me request", held + 1, facebookTasks.size());
        answerProfile(module, "{\"id\":\"fb-1\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}");

        // The uid in the game's data must be the one AccountStore holds for the login the server
        // answered.
        JSONObject data = new JSONObject(waitForCode(2001).data);
        LoginDate login = AccountStore.getInstance().getLoginData();
        assertEquals(login.getUid(), data.getString("uid"));
        assertTrue(login.getAccount().startsWith("fb_"));
        assertEquals("ann@example.com", login.getEmail());
        assertTrue(shownDialog() instanceof ComeBackDialog);
        assertEquals("af_login_facebook {account=fb-1}", lastAppsFlyerEvent());
    }

    @Test
    public void googleLoginFromDialogRowIsVerifiedByGoogleBack() throws Exception {
        startGame();
        view(shownDialog(), "tr_login_google_ll").performClick();
        IntentForResult signIn = started();
        assertEquals(RequestCodeOffset.GGLogin.toRequestCode(), signIn.requestCode);
        // The account JSON has id g-7, which the AppsFlyer event repeats as account, and display
        // name Bo, which becomes the stored name.
        answerGoogle(signIn, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
                "{\"id\":\"g-7\",\"displayName\":\"Bo\",\"email\":\"bo@example.com\",\"expirationTime\":\"4102444800\","
                        + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g\"}")));

        JSONObject data = new JSONObject(waitForCode(2001).data);
        LoginDate login = AccountStore.getInstance().getLoginData();
        assertEquals(login.getUid(), data.getString("uid"));
        assertTrue(login.getAccount().startsWith("google_"));
        assertEquals("Bo", login.getName());
        assertTrue(shownDialog() instanceof ComeBackDialog);
        // 6 is the type a Google login saves, the value the failed-sign-in test seeds to start
        // straight in Google sign-in.
        assertEquals(6, TSdkCore.getInstance().prefs.getInt("login_type", 0));
        assertEquals("af_login_google {account=g-7}", lastAppsFlyerEvent());

        // ComeBackDialog's bind account: the Google account gets its email and a password, an email login.
        view(shownDialog(), "tr_switch_account").performClick();
        // Idles the looper once, so the click's posted work shows the bind dialog.
        waitFor(() -> true);
        Dialog bind = shownDialog();
        ((EditText) view(bind, "tr_input_password_et")).setText("pw-bo");
        ((EditText) view(bind, "tr_confirm_password_et")).setText("pw-bo");
        view(bind, "tr_register_btn").performClick();
        // The bind dialog closes once the server's answer is handled; that answer is another 2001,
        // and the account now logs in by email with the Google address.
        waitFor(() -> !bind.isShowing());
        assertEquals(2001, lastResult().code);
        assertEquals("af_login_email {account=bo@example.com}", lastAppsFlyerEvent());
    }

    @Test
    public void failedProfileOrAnAnswerWithoutAccountAnswers2002() throws Exception {
        startGame();
        Dialog dialog = shownDialog();
        view(dialog, "tr_login_facebook_ll").performClick();
        started();
        FacebookCallback<LoginResult> module = facebookLoginCallback();
        module.onSuccess(new LoginResult(token("fb-4"), Collections.singleton("public_profile"),
                Collections.<String>emptySet()));
        // A null profile makes answerProfile deliver a failed GraphResponse instead of a profile
        // object.
        answerProfile(module, null);
        // Checked without waiting: the 2002 is already in results when the profile callback
        // returns.
        assertEquals(2002, lastResult().code);

        // FacebookBack and GoogleBack answering success without an account object (the product list's array).
        String facebookBack = ApiUrls.facebookBackUrl;
        String googleBack = ApiUrls.googleBackUrl;
        ApiUrls.facebookBackUrl = ApiUrls.gameCommodityUrl;
        ApiUrls.googleBackUrl = ApiUrls.gameCommodityUrl;
        try {
            // Each wait ends at the next answer whatever its code: one result past before after
            // the Facebook attempt, two after Google.
            int before = game.results.size();
            view(dialog, "tr_login_facebook_ll").performClick();
            started();
            module = facebookLoginCallback();
            module.onSuccess(new LoginResult(token("fb-4"), Collections.singleton("public_profile"),
                    Collections.<String>emptySet()));
            answerProfile(module, "{\"id\":\"fb-4\",\"name\":\"Di\"}");
            waitFor(() -> game.results.size() > before);
            assertEquals(2002, lastResult().code);

            view(dialog, "tr_login_google_ll").performClick();
            answerGoogle(started(), new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
                    "{\"id\":\"g-8\",\"displayName\":\"Ed\",\"expirationTime\":\"4102444800\","
                            + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g\"}")));
            waitFor(() -> game.results.size() > before + 1);
            assertEquals(2002, lastResult().code);
        } finally {
            ApiUrls.facebookBackUrl = facebookBack;
            ApiUrls.googleBackUrl = googleBack;
        }
        // After every failure the same login dialog is still open, so the user can pick again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialogRowsAnswer2002ForLineAndForACancelledFacebookLogin() {
        startGame();
        Dialog dialog = shownDialog();
        view(dialog, "tr_login_line_ll").performClick();
        // Line is answered at once with 2002, with no activity started.
        assertEquals(2002, lastResult().code);
        assertEquals("Unsupported login channel: Line", lastResult().msg);

        view(dialog, "tr_login_facebook_ll").performClick();
        // The cancel arrives as the result of the launched login activity, with no data Intent.
        shadowOf(game).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2002, lastResult().code);
        assertEquals("Login cancelled.", lastResult().msg);
        assertTrue(dialog.isShowing());
        view(dialog, "tr_login_facebook_ll").performClick();
        // A second click must start Facebook login again, so the cancel cannot have left a login
        // marked as in progress.
        assertEquals("not left busy", facebookLoginCode(), started().requestCode);
    }

    @Test
    public void failedGoogleSignInFromSavedTypeFallsBackToTheLoginDialog() {
        // With type 6 saved, startup goes straight to Google sign-in. The failed status delivered
        // here adds no result: only init's answer stays in results, and the login dialog is shown
        // instead.
        saveLoginType(6);
        startGame();
        answerGoogle(started(), new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.INTERNAL_ERROR)));
        waitFor(() -> shownDialog() instanceof LoginDialog);
        assertEquals(1, game.results.size());
    }

    @Test
    public void facebookUserWhoWithholdsEmailStillLogsInFromTheDialog() throws Exception {
        startGame();
        view(shownDialog(), "tr_login_facebook_ll").performClick();
        started();
        FacebookCallback<LoginResult> module = facebookLoginCallback();
        // email is in the declined set, so the profile has no email, and the stored email comes
        // out empty rather than null.
        module.onSuccess(new LoginResult(token("fb-2"), Collections.singleton("public_profile"),
                Collections.singleton("email")));
        answerProfile(module, "{\"id\":\"fb-2\",\"name\":\"Cy\"}");

        waitForCode(2001);
        assertEquals("", AccountStore.getInstance().getLoginData().getEmail());
        assertEquals(3, TSdkCore.getInstance().prefs.getInt("login_type", 0));
    }

    @Test
    public void shareMapsLinkAndPhotoToFacebookDialogsAndAnswers3001Or3003() throws Exception {
        startGame();
        // With a current token the share skips the login that shareFailures shows.
        AccessToken.setCurrentAccessToken(token("fb-3"));
        TSdkAPI.getInstance().share(game, "Facebook", link());
        IntentForResult link = shown();
        // The link share opens as a Facebook web dialog, whose parameters travel in the
        // protocol-arguments extra of the started Intent.
        assertEquals("https://example.com/game", webDialogParams(link).getString("link"));
        Bundle posted = new Bundle();
        posted.putString("postId", "post-1");
        // RESULT_OK with postId post-1 becomes 3001, with the results bundle as JSON in data.
        answerShare(link, Activity.RESULT_OK, posted, null);
        assertEquals("{\"postId\":\"post-1\"}", waitForCode(3001).data);
        assertEquals("af_fbshare_success {}", lastAppsFlyerEvent());

        TSdkAPI.getInstance().share(game, "Facebook",
                new SharePhotoBuilder().setPhotoUri(Uri.parse("https://example.com/shot.png")).build());
        IntentForResult photo = shown();
        assertArrayEquals(new String[]{"https://example.com/shot.png"}, webDialogParams(photo).getStringArray("media"));
        // The cancel travels as a FacebookOperationCanceledException in the result Intent and
        // becomes 3003 with the cancel message.
        answerShare(photo, Activity.RESULT_CANCELED, null, new FacebookOperationCanceledException());
        assertEquals("Share user canceled.", waitForCode(3003).msg);
        assertEquals("af_fbshare_failed {}", lastAppsFlyerEvent());

        // Video goes only to the Facebook app, which this device does not have.
        TSdkAPI.getInstance().share(game, "Facebook",
                new ShareVideoBuilder().setVideoUri(Uri.parse("file:///sdcard/clip.mp4")).build());
        // Read at once: 3004 is answered without any activity being started.
        assertEquals(3004, lastResult().code);
    }

    @Test
    public void shareFailures() {
        startGame();
        TSdkAPI.getInstance().share(game, "Google", link());
        // Google is not a share channel, so 3002 comes back at once.
        assertEquals(3002, lastResult().code);

        // No Facebook token: the share logs in first, and a cancelled login ends it.
        TSdkAPI.getInstance().share(game, "Facebook", link());
        IntentForResult login = started();
        assertEquals(facebookLoginCode(), login.requestCode);
        shadowOf(game).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A cancelled login ends the share with 3003, the same code as a failed share.
        assertEquals(3003, lastResult().code);

        AccessToken.setCurrentAccessToken(token("fb-3"));
        TSdkAPI.getInstance().share(game, "Facebook", link());
        // A FacebookException inside an OK result still fails the share, and its message reaches
        // msg.
        answerShare(shown(), Activity.RESULT_OK, null, new FacebookException("feed failed"));
        assertTrue(waitForCode(3003).msg.contains("feed failed"));
    }

    @Test
    public void eventTrackingReachesAppsFlyerFacebookAndFirebase() {
        startGame();
        Map<String, Object> level = new HashMap<>();
        level.put("level", "3");
        // AllChannel sends the event to all three trackers, and AppsFlyer records it as name
        // {key=value}.
        TSdkAPI.getInstance().eventTracking(TRChannelType.AllChannel, "level_up", level);
        assertEquals("level_up {level=3}", lastAppsFlyerEvent());
        assertEquals("level_up", lastFirebaseEvent().name);
        assertTrue(facebookLogged("Facebook 上报事件为 -->level_up"));
        // Appsflyer alone gets this one; the null map is recorded as empty.
        TSdkAPI.getInstance().eventTracking(TRChannelType.Appsflyer, "tutorial_done", null);
        assertEquals("tutorial_done {}", lastAppsFlyerEvent());

        Map<String, Object> pay = new HashMap<>();
        pay.put("revenue", "9.99");
        pay.put("currency", "USD");
        pay.put("goods_id", "gem_1");
        pay.put("order_id", "o-1");
        TrackManager.getInstance().trackPayEvent(pay);
        // Index 2 is the purchase, because level_up and tutorial_done are the only events recorded
        // since the list was emptied. trackPayEvent renames revenue to af_revenue and goods_id to
        // af_content_id, and sends Firebase earn_virtual_currency with the revenue as value.
        AppsFlyerLib.TrackedEvent purchase = AppsFlyerLib.getInstance().getTrackedEvents().get(2);
        assertEquals("af_purchase", purchase.name);
        assertEquals("9.99", purchase.values.get("af_revenue"));
        assertEquals("gem_1", purchase.values.get("af_content_id"));
        FirebaseAnalytics.LoggedEvent earned = lastFirebaseEvent();
        assertEquals("earn_virtual_currency", earned.name);
        assertEquals("9.99", earned.params.getString("value"));
        assertTrue(facebookLogged("Facebook 上报事件为 -->fb_mobile_purchase"));
    }

    @Test
    public void startupInitialisesEachChannelCoreFromTheConfig() {
        startGame();
        // Only channels whose config has a CORE entry are set up at startup, and AppsFlyer logs
        // init, then startTracking, with the configured dev key.
        assertEquals("[Appsflyer, Facebook, Google]", TSdkCore.getInstance().getChannelsWith("CORE").keySet().toString());
        assertEquals("[init devKey=YOUR_APPSFLYER_DEV_KEY, startTracking devKey=YOUR_APPSFLYER_DEV_KEY]",
                ShadowLog.getLogsForTag("AppsFlyerStandIn").stream().map(log -> log.msg).collect(Collectors.toList())
                        .toString());
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("000000000000000", FacebookSdk.getApplicationId());
    }

    // ---- helpers ----

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only the class's own fields, not inherited ones; setAccessible
        // lets private statics be written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Facebook's login request code (readable once its SDK is initialised). */
    private static int facebookLoginCode() {
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    private void saveLoginType(int type) {
        // Same prefs file and key the SDK reads at startup; commit writes synchronously, so the
        // value is in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("tr_sdk_config", Context.MODE_PRIVATE)
                .edit().putInt("login_type", type).commit();
    }

    private IntentForResult started() {
        // Each call consumes one recorded launch, so repeated calls walk through them in order;
        // none left fails with this message.
        return Objects.requireNonNull(shadowOf(game).getNextStartedActivityForResult(), "no activity started");
    }

    /** The Facebook dialog activity started for a share, after the UI thread has shown it. */
    private IntentForResult shown() {
        // The share activity is started from posted work, so the looper is idled once first.
        waitFor(() -> true);
        IntentForResult started = started();
        assertEquals(RequestCodeOffset.FBShare.toRequestCode(), started.requestCode);
        return started;
    }

    private static TRShareLinkContent link() {
        return new ShareLinkBuilder().setLinkUri(Uri.parse("https://example.com/game")).build();
    }

    private static Bundle webDialogParams(IntentForResult started) {
        // The web-dialog parameters sit in the params bundle inside the protocol-method-arguments
        // extra.
        return started.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params");
    }

    /** What Facebook's dialog activity hands back for the call it was started with. */
    private void answerShare(IntentForResult started, int resultCode, Bundle results, FacebookException error) {
        // The result Intent is built from the request Intent, so the callback manager can match it
        // to the pending call. A null error means success with results.
        shadowOf(game).receiveResult(started.intent, resultCode,
                NativeProtocol.createProtocolResultIntent(started.intent, results, error));
    }

    private void answerGoogle(IntentForResult signIn, Intent data) {
        try {
            // The report is made before the exception, so the assertions after the call still see
            // it.
            shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        } catch (IllegalStateException notConnected) {
            // No Play services here, so the client never connects: the signOut after the report throws.
        }
    }

    private static AccessToken token(String userId) {
        // Uses the initialised SDK's app id so the token belongs to this app, and grants only
        // public_profile; this is callable only after startGame.
        return new AccessToken("token-" + userId, FacebookSdk.getApplicationId(), userId,
                Arrays.asList("public_profile"), null, null, null, null, null);
    }

    /** The module's FacebookCallback that LoginManager holds in the helper's CallbackManager. */
    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> facebookLoginCallback() throws Exception {
        Field callbacks = CallbackManagerImpl.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        // callbacks maps request codes to registered callbacks. The login code's entry wraps the
        // module's FacebookCallback, found as the first field of a FacebookCallback type. With no
        // login registered the entry is null, and getClass throws NullPointerException.
        Object registered = ((Map<?, ?>) callbacks.get(FacebookSdkHelper.getInstance().callbackManager)).get(facebookLoginCode());
        for (Field field : registered.getClass().getDeclaredFields()) {
            if (FacebookCallback.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return (FacebookCallback<LoginResult>) field.get(registered);
            }
        }
        throw new AssertionError("no login callback registered");
    }

    /** Hands the Graph /me answer to the module's profile callback, as the held request would. */
    private static void answerProfile(Object loginCallback, String profile) throws Exception {
        Constructor<?> ctor = Class.forName("com.brabevio.sdk.oversea.facebook.login.ProfileRequestCallback")
                .getDeclaredConstructors()[0];
        ctor.setAccessible(true);
        // No profile: the request failed, as when the network is down.
        Constructor<GraphResponse> failed = GraphResponse.class.getDeclaredConstructor(GraphRequest.class,
                HttpURLConnection.class, FacebookRequestError.class);
        failed.setAccessible(true);
        ((GraphRequest.GraphJSONObjectCallback) ctor.newInstance(loginCallback)).onCompleted(
                profile == null ? null : new JSONObject(profile),
                profile == null ? failed.newInstance(null, null, new FacebookRequestError(-1, "IOException", "offline")) : null);
    }

    private static String lastAppsFlyerEvent() {
        List<AppsFlyerLib.TrackedEvent> events = AppsFlyerLib.getInstance().getTrackedEvents();
        // Compared by toString, name then params in braces; an empty list throws
        // IndexOutOfBoundsException.
        return events.get(events.size() - 1).toString();
    }

    private FirebaseAnalytics.LoggedEvent lastFirebaseEvent() {
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(game).getLoggedEvents();
        return events.get(events.size() - 1);
    }

    /** FacebookTrackImpl logs this only after handing the event to its AppEventsLogger. */
    private static boolean facebookLogged(String prefix) {
        // Matched by prefix under the turing tag, so any text after the event name does not
        // matter.
        return ShadowLog.getLogsForTag("turing").stream().anyMatch(log -> log.msg.startsWith(prefix));
    }
}
