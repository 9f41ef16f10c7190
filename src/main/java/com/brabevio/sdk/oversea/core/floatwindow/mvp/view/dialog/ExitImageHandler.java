/*
 * Handler that loads the exit dialog's image: on message 1 it asks Glide to load
 * SdkState.backImageUrl into the dialog's exitImage, using the application context.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

final class ExitImageHandler extends Handler {

  private ExitDialog exitDialog;

  ExitImageHandler(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override public final void handleMessage(Message message) {
    // Logs whether the message runs on the main thread; only the false case appends the current
    // thread.
    LogUtils.d( Thread.currentThread() == Looper.getMainLooper().getThread()?
        "Thread.currentThread() == Looper.getMainLooper().getThread() -->true":
        "Thread.currentThread() == Looper.getMainLooper().getThread() -->false" + Thread.currentThread());
    switch (message.what) {
      case 1:
        try {
          Glide.with(this.exitDialog.mContext.getApplicationContext())
              .load(SdkState.backImageUrl)
              .into(this.exitDialog.exitImage);
          return;
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
    }
  }
}
