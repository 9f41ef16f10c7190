package com.brabevio.sdk.oversea.core.floatwindow.ball;

import android.os.CountDownTimer;

final class FloatBallTimer extends CountDownTimer {
    final FloatBallView ballView;

    // The passed durations are ignored; the timer always runs 2500 ms with 1000 ms ticks
    FloatBallTimer(FloatBallView view,
                   long millisInFuture,
                   long countDownInterval) {
        super(2500L, 1000L);
        ballView = view;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        // Runs the collapse through the view's handler, so updateState happens on the thread that
        // built the view.
        ballView.handler.post(new HideRunnable(this));
    }
}
