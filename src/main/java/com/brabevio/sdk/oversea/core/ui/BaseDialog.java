/*
 * Base class for the SDK's full-window dialogs. The context must be an Activity. Construction
 * applies the no-title, transparent, dimmed window setup and enables cancel on outside touch.
 * onCreate copies the fullscreen state of the core's activity onto the dialog window, sizes it to
 * fill the screen and installs the view from onCreateView. setUiBeforeShow then runs when the
 * window is attached, so a subclass fills in its views after they exist.
 */
package com.brabevio.sdk.oversea.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brabevio.sdk.oversea.core.core.TSdkCore;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {


    public Context mContext;
    public Activity mActivity;



    /**
     * Casts the context to Activity, so any other Context throws ClassCastException.
     * setDialogTheme runs before content is set, because requestWindowFeature must come before
     * setContentView.
     */
    public BaseDialog(Context context) {
        super(context);
        setDialogTheme();
        mContext = context;
        mActivity = (Activity) mContext;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * The themed constructor skips setDialogTheme, so the no-title, transparent background and
     * window flags are not applied here.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mActivity = (Activity) context;
        mContext = context;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * The flag is ignored; this behaves exactly like the single-argument constructor.
     */
    public BaseDialog(Context context, boolean flag) {
        this(context);
    }

    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after onCreate has installed the content view, so subclasses can look up and fill
        // in their views here.
        setUiBeforeShow();
    }

    public abstract void setUiBeforeShow();
    protected void showShortToast(CharSequence message) {
        if (mActivity != null) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Fullscreen is taken from the activity held by TSdkCore, not from mContext. When that
            // activity, its window or its attributes are null, isFullScreen stays false and the
            // flag is cleared.
            Activity activity = TSdkCore.getInstance().activity;
            boolean isFullScreen = false;
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    final WindowManager.LayoutParams attrs = window.getAttributes();
                    if (attrs != null) {
                        // Masking the flags and comparing against FLAG_FULLSCREEN tests just that
                        // one bit and ignores any other flags that are set.
                        isFullScreen = (attrs.flags &
                                WindowManager.LayoutParams.FLAG_FULLSCREEN)
                                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    }
                }
            }

            if (isFullScreen) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Subclasses build the whole layout in onCreateView; whatever it returns becomes the
        // dialog's only content.
        setContentView(onCreateView());
    }

    public abstract View onCreateView();

}
