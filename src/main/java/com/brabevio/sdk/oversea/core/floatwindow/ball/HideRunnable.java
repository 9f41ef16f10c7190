/*
 * This is posted to the view's handler when the countdown finishes, and it collapses the ball to
 * its edge image.
 */
package com.brabevio.sdk.oversea.core.floatwindow.ball;

final class HideRunnable
        implements Runnable {
    private FloatBallTimer timer;

    HideRunnable(FloatBallTimer timer) {
        this.timer = timer;
    }

    public final void run() {
        // The collapsed edge image.
        timer.ballView.updateState(FloatBallView.STATE_HIDE);
    }
}
