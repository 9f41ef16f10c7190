/*
 * Runs on the main thread after TSdkCore.init posts it. It fills the core's callback, activity and
 * app version, then calls initSdk. Last, it asks PermissionManager for permissions, handing over
 * an InitPermissionCallback that carries the same core, activity, gameId and channel mark. The
 * constructor only stores arguments, so the core is not touched until run executes.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.permission.PermissionManager;

/**
 * Deferred init posted by TSdkCore.init. It copies gameId into the core's pid and channelMark into
 * its channelMark.
 */
final class CoreInitTask implements Runnable {
    private TSdkCore core;
    private TSdkCallback callback;
    private Activity activity;
    private int gameId;
    private String channelMark;

    CoreInitTask(TSdkCore core,
                 TSdkCallback callback,
                 Activity activity,
                 int gameId,
                 String channelMark) {
        this.core = core;
        this.callback = callback;
        this.activity = activity;
        this.gameId = gameId;
        this.channelMark = channelMark;
    }

    @Override
    public final void run() {
        core.callback = callback;
        core.activity = activity;
        core.pid = gameId;
        core.channelMark = channelMark;
        // Read from the activity's own package, so it is null if that package lookup fails.
        core.appVersion = TSdkCore.getAppVersion(activity);
        // Must run before the permission request. It creates prefs and the loading dialog that
        // later login calls check. The request itself uses core.activity, which is set a few lines
        // above.
        core.initSdk(activity);
        PermissionManager.getInstance().requestPermissions(core.activity,
                new InitPermissionCallback(core,activity,gameId,channelMark));
    }
}
