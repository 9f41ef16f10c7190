package com.brabevio.sdk.oversea.core.core;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.manager.InitListener;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.DeviceInfo;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * 初始化回调
 */
final class InitCallback implements InitListener {
    private TSdkCore sdk;

    InitCallback(TSdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onInitSuccess() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // SdkState.logEnabled turns logging on or off before the device info is logged.
        LogUtils.sLogSwitch = SdkState.logEnabled;
        LogUtils.d(deviceInfo.toString());
        // Any float window is destroyed first. An updateType (v_type) that is not 0 shows the
        // update tip.
        FloatWindowManager.getInstance().destroyFloat();
        if (SdkState.updateType != 0) {
            sdk.showTipDialog();
            sdk.refreshFloatStore();
        }
        if (sdk.callback != null) {
            sdk.callback.onResult(new SDKResult(1001, null, "init success"));
        }

    }

    @Override
    public void onInitFail(String msg) {
        // Failure is reported as 1002 with the listener's own message.
        if (sdk.callback != null) {
            sdk.callback.onResult(new SDKResult(1002, null, msg));
        }
    }
}
