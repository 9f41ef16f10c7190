/*
 * Receives the bundle LoginDialog builds on success, carrying its "type" key.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.os.Bundle;

public interface LoginResultListener{
    void onResult(Bundle bundle);
}
