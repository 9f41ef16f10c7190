package com.brabevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PlatformServer;

/**
 * The start command: runs ExampleGameActivity under Robolectric against the platform stand-in on
 * 127.0.0.1 for a few seconds, so that init and login run as on a device; the Activity prints each
 * SDKResult.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void runGame() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("tsdk.baseUrl", server.baseUrl());
        System.out.println("platform stand-in at " + server.baseUrl());
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("results: " + game.results.size());
        server.stop();
    }
}
