/*
 * Runs the example game end to end inside a JVM test. A local PlatformServer is started and the
 * SDK is pointed at it through a system property, and Facebook's background work is held. The
 * Activity is then built, and the main looper is pumped in timed windows so callbacks and dialogs
 * get a chance to run.
 */
package com.brabevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.PlatformServer;

/**
 * The start command: runs ExampleGameActivity under Robolectric against the platform stand-in on
 * 127.0.0.1, as on a device: init, then the login dialog, where the player taps one-key login.
 * The Activity prints each SDKResult.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void runGame() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        // The property is set before the Activity is built, so anything the SDK reads during init
        // already sees it.
        System.setProperty("tsdk.baseUrl", server.baseUrl());
        System.out.println("platform stand-in at " + server.baseUrl());
        // Facebook's servers cannot be reached here: hold its background requests and event uploads.
        FacebookSdk.setExecutor(task -> { });
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        // setup() drives create, start and resume, so onCreate has already called init when this
        // returns.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Gives init's callback, and the login it triggers, three seconds to post their work and
        // show the dialog.
        runFor(3000);
        // Taps a view that is looked up by resource name in the most recently shown dialog. A
        // missing dialog or id gives null here and throws.
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtils.getID("tr_login_one_key_ll", game)).performClick();
        runFor(3000);
        System.out.println("results: " + game.results.size());
        server.stop();
    }

    private static void runFor(long millis) throws InterruptedException {
        // Loops until the wall-clock deadline, idling the paused main looper each pass. The 10 ms
        // sleep lets work posted from background threads arrive between passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
