/*
 * Turns touches on the float ball's three logo images into drags, edge snapping and state changes
 * on the FloatBallView that owns it. A press stops the hide timer, and a press on either edge
 * image opens the menu. Move events shift the window by the distance since the last event, but
 * only while the view is in its draggable state. On release the logo snaps to the nearer screen
 * edge and either opens the menu or goes back to the draggable state and restarts the hide timer.
 */
package com.brabevio.sdk.oversea.core.floatwindow.ball;

import android.view.MotionEvent;
import android.view.View;

import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

/**
 * One instance is shared by all three logo images, so the drag fields below carry across them
 * within a gesture.
 */
final class BallTouchListener implements View.OnTouchListener {
    private FloatBallView ballView;
    /**
     * Set once any single move step passes the 10 px threshold since the last press, so a release
     * can tell a tap from a drag.
     */
    private boolean dragged;
    /**
     * Holds the distance since the previous move event, not since the press, because the down
     * position is reset on each move.
     */
    private float deltaX;
    private float deltaY;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    BallTouchListener(FloatBallView view) {
        ballView = view;
        dragged = false;
    }

    public final boolean onTouch(View touchView, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(FloatBallView.TAG, "MotionEvent.ACTION_DOWN -->");
                if (ballView.hideTimer != null) {
                    ballView.hideTimer.cancel();
                }
                // Pressing a collapsed edge image opens the menu, which also clears isMove, so
                // that image's release branch does nothing unless a later move sets the draggable
                // state.
                if (touchView.getId() == ballView.logoHideLeft.getId() || touchView.getId() == ballView.logoHideRight.getId()) {
                    ballView.updateState(FloatBallView.STATE_NORMAL);
                }
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = motionEvent.getRawX();
                moveY = motionEvent.getRawY();
                deltaX = (moveX - downX);
                deltaY = (moveY - downY);
                // The threshold applies to each move step: a step of 6 px in x and 8 px in y gives
                // sqrt(36+64)=10, which is not above 10, so it is not counted as a drag.
                if (Math.sqrt((Math.abs((double) deltaX) * Math.abs((double) deltaX) + Math.abs((double) deltaY) * Math.abs((double) deltaY))) > 10) {
                    ballView.updateState(FloatBallView.STATE_MOVING);
                    dragged = true;
                }
                // Only the draggable state moves the window, so moves made while the menu is open
                // are ignored.
                if (ballView.isMove) {
                    ballView.moveTo(ballView.layoutParams.x + (int) deltaX, ballView.layoutParams.y + (int) deltaY);
                }
                // Moving the reference point forward keeps the next delta incremental, so adding
                // it to layoutParams does not count earlier steps twice.
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                if (touchView.getId() == ballView.logoShowLeft.getId()) {
                    // This snaps to the nearer edge: on a screen 1080 px wide, x=600 is past 540
                    // and goes to 1080, while x=300 goes to 0.
                    if (ballView.layoutParams.x > ScreenUtils.getScreenWidth(ballView.context) / 2) {
                        ballView.moveTo(ScreenUtils.getScreenWidth(ballView.context), ballView.layoutParams.y);
                    } else {
                        ballView.moveTo(0, ballView.layoutParams.y);
                    }
                    LogUtils.d(FloatBallView.TAG, "MotionEvent.ACTION_UP -->logoImage isMove ==" + ballView.isMove);
                    if (ballView.isMove) {
                        // A release without a drag in the draggable state is a tap, and it opens
                        // the menu.
                        if (!dragged) {
                            ballView.updateState(FloatBallView.STATE_NORMAL);
                        } else {
                            ballView.updateState(FloatBallView.STATE_MOVING);
                            if (ballView.hideTimer != null) {
                                ballView.hideTimer.start();
                            }
                        }
                    } else {
                        // A tap on the logo while the menu is open closes the menu back to the
                        // draggable logo and restarts the collapse countdown.
                        ballView.updateState(FloatBallView.STATE_MOVING);
                        if (ballView.hideTimer != null) {
                            ballView.hideTimer.start();
                        }
                    }
                } else if (touchView.getId() == ballView.logoHideLeft.getId()) {
                    LogUtils.d(FloatBallView.TAG, "MotionEvent.ACTION_UP -->leftLogo isMove ==" + ballView.isMove);
                    if (ballView.isMove) {
                        ballView.moveTo(0, ballView.layoutParams.y);
                        ballView.updateState(FloatBallView.STATE_MOVING);
                        if (ballView.hideTimer != null) {
                            ballView.hideTimer.start();
                        }
                    }
                } else if (touchView.getId() == ballView.logoHideRight.getId()) {
                    LogUtils.d(FloatBallView.TAG, "MotionEvent.ACTION_UP -->rightLogo isMove ==" + ballView.isMove);
                    if (ballView.isMove) {
                        ballView.moveTo(ScreenUtils.getScreenWidth(ballView.context), ballView.layoutParams.y);
                        ballView.updateState(FloatBallView.STATE_MOVING);
                        if (ballView.hideTimer != null) {
                            ballView.hideTimer.start();
                        }
                    }
                }
            default:
                break;
        }

        // Every event is consumed, so the logo images never receive click callbacks of their own.
        return true;
    }
}
