/*
 * Dismisses the float window activity's SmileDialog when run; onLoadFailed posts it one second
 * after a failed load.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity;

final class DismissRunnable implements Runnable
{
    private TRFloatWindowActivity activity;


    DismissRunnable(TRFloatWindowActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public final void run()
    {
        activity.dialog.dismiss();
    }
}
