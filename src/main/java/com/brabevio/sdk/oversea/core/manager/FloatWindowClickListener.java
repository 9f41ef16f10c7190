/*
 * Maps the floating ball's reported codes to actions. Code 1 opens the floating-window activity on
 * its welcome view, 2 shows the fan page URL from SdkState in a web dialog, 3 places an order from
 * the stored pay info, and 4, 5 and 6 only record tracking events. Codes 1 and 2 also hide the
 * ball through the shared FloatWindowManager. Other codes leave the ball shown, and unknown codes
 * do nothing.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.floatwindow.ball.BallStateListener;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class FloatWindowClickListener implements BallStateListener {
    final FloatWindowManager manager;
    final  Context context;
    FloatWindowClickListener(FloatWindowManager floatWindowManager, Context context) {
        this.manager = floatWindowManager;
        this.context = context;
    }

    @Override
    public void onStateChanged(int type) {
        LogUtils.d("onClickType -->" + type);
        // Cases are not in numeric order. Each one ends in break, or return for missing pay info,
        // so only one action runs per code.
        switch (type) {
            case 1:
                // 个人中心
                Intent intent = new Intent(manager.context, TRFloatWindowActivity.class);
                intent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeWelcome);
                ((Activity) manager.context).startActivity(intent);
                // The ball is hidden after startActivity, which casts the manager's context to
                // Activity. A context given to init that is not an Activity would throw
                // ClassCastException on that line before the hide.
                manager.hideFloat();
                break;
            case 3:
                // 充值
                PayInfo payInfo = PayManager.getInstance().getPayInfo();
                // Without stored pay info the user sees a localized toast and no order is placed
                // or tracked. The return leaves the method at once.
                if (payInfo == null) {
                    ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_save_pay_info", manager.context));
                    return;
                }
                // The order result arrives later in FloatWindowOrderCallback. The purchase event below
                // is tracked when the order is requested, not when it succeeds.
                PayManager.getInstance().addOrder(payInfo.getPid(), payInfo.getSid(),
                        payInfo.getRemark(), payInfo.getRoleName(), payInfo.getProductId(), null, payInfo.getChannel_mark(),
                        payInfo.getCurrency(), payInfo.getRoleId(), new FloatWindowOrderCallback(this, payInfo));
                // The event goes out with an empty parameter map, so no order details are attached
                // to it.
                Map<String, Object> paramsMap =  new HashMap<>();
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_purchase", paramsMap);
                break;
            case 4:
                // 礼包
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_gift", new HashMap<>());
                break;
            case 6:
                // 帖子
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_post", new HashMap<>());
                break;
            case 5:
                // 客服
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_kefu", new HashMap<>());
                break;
            case 2:
                // 粉丝页面
                String url = SdkState.fansUrl;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("type", WebDialog.TYPE_DEFAULT);
                // The dialog uses this listener's own context rather than the manager's.
                // FloatWindowManager.init passes the same object to both.
                WebDialog webDialog = new WebDialog(context, bundle);
                webDialog.show();
                manager.hideFloat();
                TrackManager.getInstance().eventTracking(TRChannelType.Appsflyer, "af_sdk_facebook", new HashMap<>());
                break;
        }
    }

}
