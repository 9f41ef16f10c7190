/*
 * Reacts to the unbind dialog's confirmation by pushing BindEmailFragment on top of the
 * UnbindFragment, with the fragment's date value as the email argument and the bind flag set to
 * true.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;

import com.brabevio.sdk.oversea.core.floatwindow.dialog.UnbindCallback;

/**
 * 解绑回调处理
 */

final class UnbindConfirmListener implements UnbindCallback {

    private UnbindFragment fragment;

    UnbindConfirmListener(UnbindFragment unbindFragment) {
        fragment = unbindFragment;
    }

    @Override
    public void onUnbind() {
        Bundle bundle = new Bundle();
        bundle.putString(BindEmailFragment.EMAIL_KEY, fragment.date);
        bundle.putBoolean(BindEmailFragment.BIND_KEY, true);
        fragment.addFragment(BindEmailFragment.newInstance(bundle));
    }
}
