/*
 * A reusable title bar: the XML constructor inflates a layout holding a left icon, a right icon, a
 * title text and a logo, and the final setters let each dialog wire clicks, text and visibility.
 * Dialogs find the bar by id in their own layouts and configure it before showing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public class BaseTitleView extends RelativeLayout {

    /**
     * left image
     */
    private ImageView leftImage;
    /**
     * right image
     */
    private ImageView rightImage;
    private TextView titleText;
    private ImageView logoImage;

    public BaseTitleView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one used when the bar is inflated from XML, attaches the child
     * layout and binds the four views. Every setter needs an instance built this way; with the
     * one-argument constructor the fields stay null.
     */
    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become direct children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_base_title", context), this, true);

        leftImage = findViewById(ResourcesUtils.getID("base_left_iv", context));
        rightImage = findViewById(ResourcesUtils.getID("base_right_iv", context));
        titleText = findViewById(ResourcesUtils.getID("base_title", context));
        logoImage = findViewById(ResourcesUtils.getID("base_logo", context));


    }

    public final void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public final void setRightClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Hidden icons use GONE rather than INVISIBLE, so they give up their space in the bar;
     * setRightVisible and setLogoVisible follow the same rule.
     */
    public final void setLeftVisible(boolean visible) {
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public final void setRightVisible(boolean visible) {
        if (visible) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    public final void setLogoVisible(boolean visible) {
        if (visible) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }
}
