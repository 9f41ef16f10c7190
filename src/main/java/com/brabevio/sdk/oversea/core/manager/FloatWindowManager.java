/*
 * Singleton that owns the floating ball view and an orientation listener. init builds both, and
 * the show, hide and visibility methods do nothing until it has run, because each checks for a
 * null view. wasFloatShowing records that the ball was visible when the SDK hid it, so
 * isFloatRestorable can tell a resume handler to show it again. release stops orientation tracking
 * and hides a visible ball.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.content.Context;
import android.view.OrientationEventListener;

import com.brabevio.sdk.oversea.core.floatwindow.ball.FloatBallView;

public class FloatWindowManager {
    private static FloatWindowManager instance;

    FloatBallView floatWindow;

    private boolean wasFloatShowing;

    private OrientationEventListener orientationListener;

    Context context;

    /**
     * Last known configuration orientation. OrientationListener compares each reading with it and
     * updates it, so the ball moves only on a real change.
     */
    int orientation;

    private FloatWindowManager(){}

    public static FloatWindowManager getInstance() {
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                instance = new FloatWindowManager();
            }
            return instance;
        }
    }

    public final void init(Context context) {
        this.context = context;
        floatWindow = new FloatBallView(context);
        this.floatWindow.init(new FloatWindowClickListener(this, context));

        this.orientation = context.getResources().getConfiguration().orientation;
        // The listener is created only on the first init. A later init keeps it, along with the
        // context it was built with.
        if (orientationListener == null) {
            orientationListener = new OrientationListener(this, context, context);
            // On devices that cannot detect orientation the listener stays disabled, so the ball
            // is not repositioned on rotation.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    public final void setFloatVisible(boolean visible) {
        if (floatWindow != null) {
            floatWindow.setStoredVisibility(visible);
        }
    }

    public final void showFloat() {
        if (floatWindow != null && !floatWindow.showing) {
            floatWindow.show();
        }
    }

    public final void hideFloat() {
        if (floatWindow != null && floatWindow.showing) {
            // Recorded so that onResume can bring back a ball the SDK hid (isFloatRestorable).
            wasFloatShowing = true;
            floatWindow.hide();
        }
    }

    public final void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        // The flag is first taken from the current visibility, and hideFloat sets it true again
        // when it hides. After release it is therefore true only if the ball was showing.
        wasFloatShowing = floatWindow != null && floatWindow.showing;
        if (wasFloatShowing) {
            hideFloat();
        }
    }

    public final boolean isFloatRestorable() {
        return floatWindow != null && wasFloatShowing;
    }

    /**
     * Only asks the view to refresh its layouts. The view and this instance stay in place.
     */
    public final void destroyFloat() {
        if (floatWindow != null) {
            floatWindow.refreshLayouts();
        }
    }

}
