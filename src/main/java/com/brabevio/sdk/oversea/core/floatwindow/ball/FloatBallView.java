/*
 * Shows the SDK's floating ball as an overlay window through the WindowManager. It moves between
 * three states: menu open, draggable logo and collapsed edge image. init must run first because it
 * inflates the view, wires the listeners and builds the layout params from the saved position.
 * updateState and moveTo do nothing before init, while show, hide, refreshLayouts and
 * setStoredVisibility use the fields directly. BallTouchListener changes the state and position,
 * moveTo saves every position to prefs, and FloatBallTimer posts HideRunnable after its countdown
 * to collapse the ball. Menu taps go to the BallStateListener as codes 1 to 5, and the gift and
 * notice entries are also handled here.
 */
package com.brabevio.sdk.oversea.core.floatwindow.ball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.GiftListDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.NoticeManager;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.DensityUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

public final class FloatBallView implements View.OnClickListener {
    // Menu expanded next to the logo
    static final int STATE_NORMAL = 1;
    // Only the logo is shown and it can be dragged
    static final int STATE_MOVING = 2;
    // Logo collapsed to the half-hidden edge image
    static final int STATE_HIDE = 3;
    public static String TAG = "FloatBallView";

    private BallStateListener callback;
    private WindowManager windowManager;
    /**
     * This holds the window position in pixels. It is null until init, and the touch listener
     * reads and offsets it directly.
     */
    WindowManager.LayoutParams layoutParams;

    private View floatView;
    private LinearLayout containLeft;
    ImageView logoShowLeft;
    ImageView logoHideLeft;
    ImageView logoHideRight;
    private LinearLayout accountLeft;
    private LinearLayout fansLeft;
    private LinearLayout storedLeft;
    private LinearLayout packageLeft;
    private LinearLayout serviceLeft;
    private LinearLayout noticeLeft;
    private LinearLayout emptyLeft;
    private LinearLayout emptyRight;
    /**
     * The timer's finish posts the collapse through this handler, so it runs on the looper of the
     * thread that built this object.
     */
    Handler handler;
    /**
     * This is true only in STATE_MOVING. The touch listener uses it both to allow dragging and to
     * decide what a release does.
     */
    boolean isMove = false;
    CountDownTimer hideTimer;

    Context context;
    public boolean showing;
    private View.OnTouchListener touchListener = new BallTouchListener(this);

    public FloatBallView(Context context) {
        // Looper.myLooper() returns null on a thread without a looper, so construction belongs on
        // a looper thread such as the main thread.
        handler = new Handler(Looper.myLooper());
        // The countdown lasts a fixed 2.5 s whatever the arguments, and its end collapses the ball
        // to the edge image.
        hideTimer = new FloatBallTimer(this, 2500, 1000);
        this.context = context;
    }

    public final void show() {
        // The view is attached before updateState and moveTo run, because updateViewLayout fails
        // for a view that is not added to the window manager.
        windowManager.addView(floatView, layoutParams);
        showing = true;
        if (hideTimer != null) {
            hideTimer.start();
        }
        // The saved x snaps to an edge: with a width of 1080, a saved 540 or more gives 1080 and
        // anything less gives 0. init uses a strict > test here, so a saved x of exactly 540
        // starts at 0 there.
        int x = (TSdkCore.getInstance().prefs.getInt("tr_float_ball_x", 0) >= ScreenUtils.getScreenWidth(context) / 2 ? ScreenUtils.getScreenWidth(context) : 0);
        // Unlike in init, the saved y is not checked against the screen height here.
        int y = TSdkCore.getInstance().prefs.getInt("tr_float_ball_y",
                ScreenUtils.getScreenHeight(context) / 2);
        // The ball starts as a draggable logo, and because the timer was already started it
        // collapses to the edge image after 2.5 s unless it is touched.
        updateState(STATE_MOVING);
        moveTo(x, y);
    }

    public final void updateState(int state) {
        if (floatView == null || windowManager == null || layoutParams == null) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                // The recharge entry is re-evaluated only when a PayInfo exists; otherwise its
                // visibility stays as it was.
                PayInfo lastPayInfo = PayManager.getInstance().getPayInfo();
                if (lastPayInfo != null) {
                    LogUtils.d("floatball show-->" + lastPayInfo.toString());
                    // Shown only when the level reaches payDialogLevel, payDialogLevel is non-zero and
                    // rechargeEntry is 1, which setStoredVisibility writes.
                    if (lastPayInfo.getLevel() >= SdkState.payDialogLevel && SdkState.payDialogLevel != 0 && SdkState.rechargeEntry == 1) {
                        storedLeft.setVisibility(View.VISIBLE);
                    } else {
                        storedLeft.setVisibility(View.GONE);
                    }
                }
                RelativeLayout.LayoutParams logoParams;
                // The menu opens on the side facing the screen: a logo in the right half is
                // aligned to the container's right with the right spacer shown, and otherwise it
                // is aligned to the left.
                if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                    emptyLeft.setVisibility(View.GONE);
                    emptyRight.setVisibility(View.VISIBLE);
                    logoParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(50.0F), DensityUtils.dpToPx(50.0F));
                    logoParams.addRule(RelativeLayout.ALIGN_RIGHT, containLeft.getId());
                } else {
                    emptyLeft.setVisibility(View.VISIBLE);
                    emptyRight.setVisibility(View.GONE);
                    logoParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(50.0F), DensityUtils.dpToPx(50.0F));
                    logoParams.addRule(RelativeLayout.ALIGN_LEFT, containLeft.getId());
                }
                logoShowLeft.setLayoutParams(logoParams);
                logoHideLeft.setVisibility(View.GONE);
                logoHideRight.setVisibility(View.GONE);
                logoShowLeft.setVisibility(View.VISIBLE);
                containLeft.setVisibility(View.VISIBLE);
                // Clearing isMove makes drags ignored while the menu is open and makes a logo tap
                // close the menu.
                isMove = false;
                break;
            case STATE_MOVING:
                logoHideLeft.setVisibility(View.GONE);
                logoHideRight.setVisibility(View.GONE);
                containLeft.setVisibility(View.GONE);
                logoShowLeft.setVisibility(View.VISIBLE);
                isMove = true;
                break;
            case STATE_HIDE:
                // The same half-width test chooses which edge image to show, so a ball at x=1080
                // on a 1080 px screen shows the right one.
                if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                    logoHideRight.setVisibility(View.VISIBLE);
                    logoHideLeft.setVisibility(View.GONE);
                } else {
                    logoHideLeft.setVisibility(View.VISIBLE);
                    logoHideRight.setVisibility(View.GONE);
                }
                containLeft.setVisibility(View.GONE);
                logoShowLeft.setVisibility(View.GONE);
                isMove = false;
                break;
        }
        // This runs for any state value, so an unknown value only re-applies the current layout.
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * There is no clamping, and each call, including every drag step, writes the position to prefs
     * for show and init to read back.
     */
    public final void moveTo(int x, int y) {
        if (windowManager == null || layoutParams == null || floatView == null) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        TSdkCore.getInstance().prefs.putInt("tr_float_ball_x", layoutParams.x);
        TSdkCore.getInstance().prefs.putInt("tr_float_ball_y", layoutParams.y);
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Inflates a fresh view on each call. Menu entries show when their SdkState flag is 1, and the
     * notice entry shows when noticeState is 3.
     */
    public final void init(BallStateListener callback) {
        // onClick calls this listener for every entry except notices, so it must not be null once
        // the menu can be tapped.
        this.callback = callback;

        // The window manager is fetched once and reused across later init calls.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // Each call replaces floatView and every child reference, so listeners and visibility are
        // set up again below.
        floatView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_float_window", context), null);
        logoShowLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_show_left", context));
        logoHideLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_left", context));
        logoHideRight = floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_right", context));
        containLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_contain_left", context));
        accountLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_account_left", context));
        fansLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_fans_left", context));
        storedLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_stored_left", context));
        packageLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_package_left", context));
        serviceLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_service_left", context));
        emptyLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_empty_left", context));
        emptyRight = floatView.findViewById(ResourcesUtils.getID("tr_fl_empty_right", context));
        // The notice entry is looked up inside the menu container, not in the whole inflated view.
        noticeLeft = containLeft.findViewById(ResourcesUtils.getID("tr_fl_notice_left", context));

        // The logos use the shared touch listener for drag and tap handling, while the menu rows
        // use this class's click handler.
        logoShowLeft.setOnTouchListener(touchListener);
        logoHideLeft.setOnTouchListener(touchListener);
        logoHideRight.setOnTouchListener(touchListener);
        accountLeft.setOnClickListener(this);
        fansLeft.setOnClickListener(this);
        storedLeft.setOnClickListener(this);
        packageLeft.setOnClickListener(this);
        serviceLeft.setOnClickListener(this);
        noticeLeft.setOnClickListener(this);

        if (SdkState.accountEntry == 1) {
            accountLeft.setVisibility(View.VISIBLE);
        } else {
            accountLeft.setVisibility(View.GONE);
        }

        if (SdkState.fansEntry == 1) {
            fansLeft.setVisibility(View.VISIBLE);
        } else {
            fansLeft.setVisibility(View.GONE);
        }

        if (SdkState.giftEntry == 1) {
            packageLeft.setVisibility(View.VISIBLE);
        } else {
            packageLeft.setVisibility(View.GONE);
        }

        if (SdkState.serviceEntry == 1) {
            serviceLeft.setVisibility(View.VISIBLE);
        } else {
            serviceLeft.setVisibility(View.GONE);
        }

        if (SdkState.noticeState == 3) {
            noticeLeft.setVisibility(View.VISIBLE);
        } else {
            noticeLeft.setVisibility(View.GONE);
        }

        // FLAG_NOT_TOUCH_MODAL lets touches outside the ball reach the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input with the app. RGBA_8888 gives the window an alpha
        // channel.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.RGBA_8888);
        // Top-start gravity makes x and y offsets from the top-left corner, so x=0 is the left
        // edge.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // A saved y beyond the screen height falls back to half the height, so with a height of
        // 1920 a saved 2000 becomes 960.
        layoutParams.x = (TSdkCore.getInstance().prefs.getInt("tr_float_ball_x",
                0) > ScreenUtils.getScreenWidth(context) / 2 ? ScreenUtils.getScreenWidth(context) : 0);
        layoutParams.y = (TSdkCore.getInstance().prefs.getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(context) / 2)
                > ScreenUtils.getScreenHeight(context) ? ScreenUtils.getScreenHeight(context) / 2 : TSdkCore.getInstance().prefs.getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(context) / 2));
    }

    /**
     * Also writes rechargeEntry, so the next STATE_NORMAL check keeps this choice. Needs init first.
     */
    public final void setStoredVisibility(boolean visible) {
        if (visible) {
            SdkState.rechargeEntry = 1;
            storedLeft.setVisibility(View.VISIBLE);
        } else {
            SdkState.rechargeEntry = 0;
            storedLeft.setVisibility(View.GONE);
        }
    }

    public final void hide() {
        windowManager.removeViewImmediate(floatView);
        showing = false;
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * This applies the same entry rules as init after the SdkState flags change, and it leaves the
     * recharge entry alone.
     */
    public final void refreshLayouts() {
        if (SdkState.accountEntry == 1) {
            accountLeft.setVisibility(View.VISIBLE);
        } else {
            accountLeft.setVisibility(View.GONE);
        }

        if (SdkState.fansEntry == 1) {
            fansLeft.setVisibility(View.VISIBLE);
        } else {
            fansLeft.setVisibility(View.GONE);
        }

        if (SdkState.giftEntry == 1) {
            packageLeft.setVisibility(View.VISIBLE);
        } else {
            packageLeft.setVisibility(View.GONE);
        }

        if (SdkState.serviceEntry == 1) {
            serviceLeft.setVisibility(View.VISIBLE);
        } else {
            serviceLeft.setVisibility(View.GONE);
        }

        if (SdkState.noticeState == 3) {
            noticeLeft.setVisibility(View.VISIBLE);
        } else {
            noticeLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        LoginDate data;
        // The codes sent are 1 account, 2 fans, 3 recharge, 4 gifts and 5 service.
        if (view.getId() == accountLeft.getId()) {
            callback.onStateChanged(1);
        } else if (view.getId() == fansLeft.getId()) {
            callback.onStateChanged(2);
        } else if (view.getId() == storedLeft.getId()) {
            callback.onStateChanged(3);
        } else if (view.getId() == packageLeft.getId()) {
            // The gift list needs a logged-in uid, otherwise a toast asks the user to log in
            // first, and code 4 is sent in both cases.
            data = AccountStore.getInstance().getLoginData();
            if (data != null) {
                new GiftListDialog(context, TSdkCore.getInstance().pid, data.getUid()).show();
            } else {
                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_login_first", context));
            }
            callback.onStateChanged(4);
        } else if (view.getId() == serviceLeft.getId()) {
            callback.onStateChanged(5);
        } else if (view.getId() == noticeLeft.getId()) {
            NoticeManager.getInstance().showNotice();
        }
    }
}
