/*
 * Base for popups: it inflates a layout resource and lets the subclass find its views in initView.
 * It then wraps the content in a touchable PopupWindow with a white background that accepts
 * outside touches, and shows it below an anchor view.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {
    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    protected abstract void initView();

    public BasePopup(Context context, int res, int w, int h) {
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(res, null, false);
        // Called from the constructor, so subclass fields are not yet initialized when it runs;
        // only context and contentView are set.
        initView();
        this.popupWindow = new PopupWindow(this.contentView, w, h);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
    }

    public final void show(View view) {
        // Places the popup's top-left corner at the anchor view's bottom-left, with no offset.
        this.popupWindow.showAsDropDown(view, 0, 0);
    }
}
