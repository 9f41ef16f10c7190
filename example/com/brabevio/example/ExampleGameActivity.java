/*
 * Wires the SDK into a single Activity. onCreate calls init with one shared callback, and that
 * callback starts login only after it sees the init-success code, so login cannot begin before
 * init reports. Results, permission replies, resume, destroy and key presses are passed on to the
 * TSdkAPI singleton. Every result the SDK reports is also appended to a public list that a driver
 * can read.
 */
package com.brabevio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's Activity doing the host's part: init, then login once init succeeds, and the lifecycle
 * calls the SDK needs. Each SDKResult is logged and kept in results.
 */
public class ExampleGameActivity extends Activity {
    public static final int GAME_ID = 1001;
    /**
     * Nothing here clears the list, so its size is the number of results received so far.
     */
    public final List<SDKResult> results = new ArrayList<>();

    private final TSdkCallback callback = new TSdkCallback() {
        @Override
        public void onResult(SDKResult result) {
            results.add(result);
            System.out.println("SDKResult code=" + result.code + " data=" + result.data + " msg=" + result.msg);
            // Only code 1001 starts login. Every other code, including a failed init or 2001, is
            // only recorded, so a failed init never leads to a login attempt.
            if (result.code == 1001) {
                TSdkAPI.getInstance().login(ExampleGameActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        // init is called after super.onCreate, so the SDK receives a fully created Activity.
        TSdkAPI.getInstance().init(this, GAME_ID, "example", callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TSdkAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TSdkAPI.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before super.onDestroy, while the Activity is still intact.
        TSdkAPI.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TSdkAPI.getInstance().onKeyDown(this, keyCode, event);
        // The SDK sees every key first. Back is then always reported as consumed, so the default
        // Back handling never runs here; other keys fall through to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
