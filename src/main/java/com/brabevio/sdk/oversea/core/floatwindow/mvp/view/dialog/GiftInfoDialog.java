/*
 * Shows one gift's details and lets the user claim its code or see it again. onCreateView inflates
 * the layout, binds the views and creates the "gift_config" store and the presenter. onClick and
 * showGiftResult use those fields, so both depend on onCreateView having run. setUiBeforeShow
 * fills the texts from the GiftData and colours the copy button, and show then sizes the window. A
 * copy click reuses a code cached under uid, or else asks the presenter to claim one.
 * showGiftResult caches the new code, turns the button grey and shows the code. The title's left
 * button swaps this dialog for a fresh GiftListDialog.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.GiftData;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.GiftListView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.GiftActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.GiftPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GiftInfoDialog extends BaseDialog implements GiftListView {

    private BaseTitleView titleView;
    private TextView nameText;
    private TextView timeText;
    private TextView remainText;
    private TextView infoText;
    private TextView methodText;
    private TextView receiveText;

    private Button copyButton;

    /**
     * Opened under the same preference name as in GiftListDialog; each uid key holds a set of
     * "giftId_code" strings.
     */
    private PreferenceHelper giftConfig;

    private GiftData gift;
    private GiftActions presenter;
    /**
     * Package-private so BackToListListener can rebuild the list dialog for the same pid and uid.
     */
    int pid;
    String uid;


    /**
     * Only stores the arguments; views are built later in onCreateView. The gift must be non-null,
     * because setUiBeforeShow and onClick read it directly.
     */
    public GiftInfoDialog(Context context,int pid,String uid,GiftData gift) {
        super(context);
        this.gift = gift;
        this.pid=pid;
        this.uid=uid;
    }

    /**
     * Puts the code on the primary clipboard as plain text labelled "code", then shows an alert
     * titled with the code. Its confirm button closes only the alert, through
     * InfoDialogDismissListener.
     */
    private void showCodeDialog(String code) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("code", code);
        myClipboard.setPrimaryClip(myClip);
        new AlertDialog.Builder(mContext)
                .setTitle((ResourcesUtils.getString("turing_sdk_gift_code", mContext)) + ":" + code)
                .setMessage(ResourcesUtils.getString("turing_sdk_copy_tip", mContext))
                .setNegativeButton((ResourcesUtils.getString("turing_sdk_confirm", mContext)), new InfoDialogDismissListener(this))
                .create()
                .show();
    }

    @Override
    public final void showError(String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public final void showGiftResult(String giftId, String code, String msg) {
        // A null default means nothing is cached under uid yet, so a fresh set is started.
        Set<String> set = giftConfig.getStringSet(uid,null);
        // A new HashSet is built rather than adding to the returned set, so the cached set is
        // never changed in place. For example, {"3_X"} plus gift "5" with code "Y" is stored as
        // {"3_X","5_Y"}.
        if(set!=null){
            set = new HashSet<>(set);
            set.add(giftId+"_"+code);
        }else{
            set = new HashSet<>();
            set.add(giftId+"_"+code);
        }
        giftConfig.putStringSet(uid,set);
        // After a claim the button gets the same grey background that setUiBeforeShow gives any
        // gift whose re_status is not "0".
        copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("turing_sdk_small_gray_bg", mContext));
        showCodeDialog(code);
    }

    @Override
    public final void showGifts(ArrayList gifts) {

    }

    /**
     * Only the copy button is handled; clicks from any other view are ignored.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == copyButton.getId()) {
            String code ="";
            Map<String, ?> map = giftConfig.getAll();
            // This is the same cache lookup as CodeQueryListener, keyed by this dialog's gift id.
            // If several entries match, the last one iterated wins.
            if (map.containsKey(uid)) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    if (entry.getKey().equals(uid)) {
                        Set<String> set = (Set<String>) entry.getValue();
                        // stored entries have the form giftId_code
                        for (String s : set) {
                            String[] strings = s.split("_");
                            if (gift.getId().equals(strings[0])) {
                                code = strings[1];
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(code)){
                    LogUtils.d("读取到数据 -->" + code);
                    showCodeDialog(code);
                    return;
                }
            }
            // With no cached code, a claim is requested, and this dialog is the presenter's view
            // for the reply.
            presenter.receiveGift(pid,uid,gift.getId());
        }
    }

    @Override
    public final View onCreateView() {
        // Also creates giftConfig and presenter, so the cache and the claim path exist only after
        // this method has run.
        View contentView = LayoutInflater.from(mContext).inflate(
                ResourcesUtils.getLayoutID("turing_sdk_dialog_gift_info", mContext), null);

        titleView = contentView.findViewById(ResourcesUtils.getID("tr_title", mContext));
        nameText = contentView.findViewById(ResourcesUtils.getID("gift_title", mContext));
        timeText = contentView.findViewById(ResourcesUtils.getID("gift_time", mContext));
        remainText = contentView.findViewById(ResourcesUtils.getID("gift_remain", mContext));
        infoText = contentView.findViewById(ResourcesUtils.getID("gift_info", mContext));
        methodText = contentView.findViewById(ResourcesUtils.getID("gift_method", mContext));
        receiveText = contentView.findViewById(ResourcesUtils.getID("receive_method", mContext));

        copyButton = contentView.findViewById(ResourcesUtils.getID("copy", mContext));
        copyButton.setOnClickListener(this);

        giftConfig = new PreferenceHelper("gift_config");
        presenter = new GiftPresenter(this);
        return contentView;
    }

    @Override
    public final void setUiBeforeShow() {
        titleView.setLeftVisible(true);
        titleView.setLogoVisible(true);
        // Back navigation opens a new list dialog, which loads its gifts again, instead of
        // returning to an earlier instance.
        titleView.setLeftClickListener(new BackToListListener(this));
        // Hyphens become dots and only the first 10 characters are kept, which drops any time part
        // after a yyyy-MM-dd prefix. Both time strings must be at least 10 characters long, or
        // substring throws.
        String start = gift.getBegin_times().replaceAll("-", ".").substring(0, 10);
        String end = gift.getClose_times().replaceAll("-", ".").substring(0, 10);
        nameText.setText(gift.getPack_name());
        timeText.setText(ResourcesUtils.getString("turing_sdk_receive_time", mContext) + start + "-" + end);
        remainText.setText(ResourcesUtils.getString("turing_sdk_remain", mContext) + gift.getS_count());
        infoText.setText(gift.getPack_contact());
        methodText.setText(gift.getPack_use());

        String methodLabel = "";
        {
            // Only pack_method values "1" to "5" get a label; any other value, null included,
            // leaves the label empty.
            if ("1".equals(gift.getPack_method())) {
                methodLabel = ResourcesUtils.getString("turing_sdk_pack_method1", mContext);
            } else if ("2".equals(gift.getPack_method())) {
                methodLabel = ResourcesUtils.getString("turing_sdk_pack_method2", mContext);
            } else if ("3".equals(gift.getPack_method())) {
                methodLabel = ResourcesUtils.getString("turing_sdk_pack_method3", mContext);
            } else if ("4".equals(gift.getPack_method())) {
                methodLabel = ResourcesUtils.getString("turing_sdk_pack_method4", mContext);
            } else if ("5".equals(gift.getPack_method())) {
                methodLabel = ResourcesUtils.getString("turing_sdk_pack_method5", mContext);
            }
        }

        // Unlike the time line above, this text uses the begin and close times exactly as
        // received.
        receiveText.setText(methodLabel + ResourcesUtils.getString("turing_sdk_receive_one_time", mContext) + "\n" +
                ResourcesUtils.getString("turing_sdk_start_time", mContext) + gift.getBegin_times() + "\n" +
                ResourcesUtils.getString("turing_sdk_end_time", mContext) + gift.getClose_times() + "\n");

        // Only re_status "0" gets the blue background; any other value, null included, gets grey.
        if ("0".equals(gift.getRe_status())) {
            copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("turing_sdk_small_blue_bg", mContext));
        } else {
            copyButton.setBackgroundResource(ResourcesUtils.getDrawableID("turing_sdk_small_gray_bg", mContext));
        }


        // The literal 1 is Configuration.ORIENTATION_PORTRAIT, so in portrait the two time-related
        // texts shrink to 12sp.
        boolean portrait = 1 == mActivity.getResources().getConfiguration().orientation;
        if (portrait) {
            timeText.setTextSize(12);
            remainText.setTextSize(12);
        }
    }

    @Override
    public final void show() {
        // Window size is set after the base show. Width is always 80% of screen width; height is
        // 50% in portrait and 85% otherwise. On a 1080x2340 portrait screen this gives 864x1170,
        // with the casts truncating fractions.
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
        }
        getWindow().setAttributes(layoutParams);
    }
}
