/*
 * On each sensor event, reads the configuration orientation. When it differs from the value
 * FloatWindowManager last stored, it saves the new value and, if the ball is showing, moves the
 * ball to x 0 at half the screen height and sets its state to 2.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.content.Context;
import android.view.OrientationEventListener;

import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

final class OrientationListener extends OrientationEventListener {

    private int orientation;
    private FloatWindowManager manager;
    private Context context;
    OrientationListener(FloatWindowManager floatWindowManager, Context context, Context ctx) {
        super(context);
        this.manager = floatWindowManager;
        this.context = ctx;
    }

    @Override
    public void onOrientationChanged(int orientationValue) {
        // The sensor angle is ignored and only configuration orientation changes count, so small
        // tilts cost just this read.
        orientation = context.getResources().getConfiguration().orientation;
        if (manager.orientation != orientation) {
            manager.orientation = orientation;
            if (manager.floatWindow.showing) {
                manager.floatWindow.moveTo(0, ScreenUtils.getScreenHeight(context) / 2);
                manager.floatWindow.updateState(2);
            }
        }
    }
}
