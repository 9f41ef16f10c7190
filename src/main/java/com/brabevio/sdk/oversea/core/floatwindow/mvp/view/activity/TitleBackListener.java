/*
 * Routes clicks on the float window title's left control to the current fragment's goBack;
 * onCreate installs one per activity.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.view.View;

final class TitleBackListener implements View.OnClickListener
{
    private TRFloatWindowActivity activity;


    TitleBackListener(TRFloatWindowActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view)
    {
        activity.currentFragment.goBack();
    }
}
