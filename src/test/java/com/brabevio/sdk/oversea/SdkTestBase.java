/*
 * Gives every SDK test a running PlatformServer and cleared SDK state, then runs the example game
 * under Robolectric. Before each test, the @Before methods restart the server on its port, null
 * the SDK's static fields by reflection, and make the Facebook SDK's executor drop its tasks. A
 * test then calls startGame or startAndLogin, which build the activity and turn the main looper
 * through waitFor until game.results holds the expected SDKResult. Other helpers find views in the
 * latest dialog by resource name, and post form actions straight to the server to set up or read
 * its state.
 */
package com.brabevio.sdk.oversea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brabevio.example.ExampleGameActivity;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.PlatformServer;

/** Runs the example game against the platform stand-in, both it and the SDK's singletons fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static so that one server serves every test in the run, since its first address is published
     * once through tsdk.baseUrl.
     */
    protected static PlatformServer server;
    protected ExampleGameActivity game;

    @Before
    public void freshStandIn() throws Exception {
        if (server == null) {
            // Only the first start passes 0; every later start reuses the port read back from
            // baseUrl.
            server = PlatformServer.start(0);
            System.setProperty("tsdk.baseUrl", server.baseUrl());
        } else {
            // A new, empty stand-in on the same port, since ApiUrls keeps the address it read first.
            int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
            // Stopped before the new start so the port is free to bind again.
            server.stop();
            server = PlatformServer.start(port);
        }
    }

    @Before
    public void freshSdk() throws Exception {
        // Every static, non-final, reference-typed field of these classes becomes null, so cached
        // singletons are built afresh in the next test, while primitive and final statics keep
        // their values. A listed class that cannot be loaded makes Class.forName throw, and the
        // test fails in setup.
        for (String name : new String[]{"core.core.TSdkCore", "core.permission.PermissionManager",
                "core.manager.LoginManager", "core.manager.FloatWindowManager", "core.manager.PayManager",
                "core.channel.ChannelConfig", "core.callback.TLCallbackManager", "google_v3.pay.GoogleIabPay"}) {
            Class<?> type = Class.forName("com.brabevio.sdk.oversea." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Starts the example game (init, then login) and waits for init's answer. */
    protected ExampleGameActivity startGame() {
        // setup() takes the activity through create, start and resume, so its onCreate starts init
        // and then login; the wait ends at the first result, which is init's answer.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(() -> !game.results.isEmpty());
        return game;
    }

    /** Starts the game and logs in with the login dialog's one-key (device) login. */
    protected void startAndLogin() {
        startGame();
        // The one-key row of the login dialog shown at startup; waitForCode then waits for 2001,
        // the code the successful logins in these tests end with.
        view(shownDialog(), "tr_login_one_key_ll").performClick();
        waitForCode(2001);
    }

    /** Creates the example game without running its onCreate, so the SDK is not initialised. */
    protected ExampleGameActivity buildGameWithoutInit() {
        return Robolectric.buildActivity(ExampleGameActivity.class).get();
    }

    /** Runs the main looper until the condition holds, while the SDK's requests go to the stand-in. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Ten-second limit. Each round idles the main looper so posted callbacks run, then sleeps
        // 5 ms so the server's threads can answer. A condition that throws is wrapped in
        // AssertionError, while the timeout's own AssertionError passes through unchanged.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A last idle runs whatever the final round posted, so waitFor(() -> true) flushes the
        // looper once; the tests use it that way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SDKResult waitForCode(int code) {
        waitFor(() -> lastResult() != null && lastResult().code == code);
        return lastResult();
    }

    protected SDKResult lastResult() {
        // Null when there are no results yet, which the null check in waitForCode relies on.
        return game.results.isEmpty() ? null : game.results.get(game.results.size() - 1);
    }

    protected static Dialog shownDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String id) {
        // The name is turned into an id in the dialog's own context; the cast is unchecked, so a
        // wrong T only fails where the caller uses the view.
        return (T) dialog.findViewById(ResourcesUtils.getID(id, dialog.getContext()));
    }

    /** Holds the Facebook SDK's background work (app settings, Graph requests) and event uploads: nothing goes out. */
    @Before
    public void holdFacebookRequests() {
        // An executor that discards every task, so no Facebook background work runs; a subclass's
        // own @Before runs after this one and may replace it.
        com.facebook.FacebookSdk.setExecutor(task -> { });
        com.facebook.appevents.AppEventsLogger.setFlushBehavior(
                com.facebook.appevents.AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
    }

    /** Posts an action to the stand-in, as the SDK does, to set up or read its state. */
    protected static String post(String action, String... kv) throws Exception {
        // Form body: v=json, then the pairs of kv with only the values URL-encoded, so kv must
        // have even length. For example, post("x", "uid", "a b") sends v=json&uid=a+b.
        StringBuilder body = new StringBuilder("v=json");
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "/index.php?c=Mobile_Appbase&a=" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // With \A as delimiter the whole response is one token; an empty body makes next() throw
        // NoSuchElementException.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
