/*
 * Callback through which the float ball reports a tapped menu entry.
 */
package com.brabevio.sdk.oversea.core.floatwindow.ball;

public interface BallStateListener {
    /**
     * 悬浮球状态改变
     * 1为点击中心
     * 2为点击粉丝
     */
    void onStateChanged(int state);
}
