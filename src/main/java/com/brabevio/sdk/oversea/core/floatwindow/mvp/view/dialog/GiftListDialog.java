/*
 * Shows a scrolling list of gifts for one pid and uid. The constructor creates the presenter, and
 * onCreateView builds the RecyclerView and an adapter sharing the gifts list. setUiBeforeShow then
 * asks the presenter to load gifts, and showGifts swaps them in. A claim on a row goes through
 * CodeQueryListener; a tap on a row opens GiftInfoDialog through GiftClickListener and closes this
 * list. showGiftResult caches the claimed code, marks matching gifts with re_status "1", refreshes
 * the adapter and shows the code.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brabevio.sdk.oversea.core.common.entity.GiftData;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.GiftAdapter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.GiftListView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.GiftActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.GiftPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.SpacingItemDecoration;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists the gifts of one pid and uid. Claimed codes are cached in the "gift_config" preferences
 * under the uid as a set of "giftId_code" strings.
 */
public final class GiftListDialog extends BaseDialog implements GiftListView {

    private RecyclerView recyclerView;
    private BaseTitleView titleView;

    private GiftAdapter adapter;

    /**
     * Package-private so CodeQueryListener can read cached codes.
     */
    PreferenceHelper giftConfig;

    /**
     * Starts as an empty list so the adapter has a list before the first load arrives.
     */
    private ArrayList gifts = new ArrayList();
    /**
     * pid, uid and presenter are package-private so the row listeners can reuse them.
     */
    int pid;
    String uid;
    GiftActions presenter;

    public GiftListDialog(Context context, int pid, String uid) {
        super(context);
        this.pid = pid;
        this.uid = uid;
        // Created before any views exist. It is first used in setUiBeforeShow, after onCreateView
        // has built the adapter that its results fill.
        this.presenter = new GiftPresenter(this);
    }

    /**
     * Package-private so CodeQueryListener can show a cached code without a new claim.
     */
    final void showCodeDialog(String code) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("code", code);
        myClipboard.setPrimaryClip(myClip);
        new AlertDialog.Builder(mContext)
                .setTitle((ResourcesUtils.getString("turing_sdk_gift_code", mContext)) + ":" + code)
                .setMessage(ResourcesUtils.getString("turing_sdk_copy_tip", mContext))
                .setNegativeButton((ResourcesUtils.getString("turing_sdk_confirm", mContext)), new CodeDialogDismissListener(this))
                .create()
                .show();
    }

    @Override
    public final void showError(String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public final void showGiftResult(String giftId, String code, String msg) {

        // A null default means nothing has been cached under uid yet, so a fresh set is
        // started.
        Set<String> set = giftConfig.getStringSet(uid,null);
        // A copy is made, so the set read from the store is not modified in place before
        // putStringSet saves the new one.
        if(set!=null){
            set = new HashSet<>(set);
            set.add(giftId+"_"+code);
        }else{
            set = new HashSet<>();
            set.add(giftId+"_"+code);
        }


        giftConfig.putStringSet(uid,set);
        // Every gift whose id matches is marked "1", so its row can show it as claimed after the
        // refresh below.
        for(int i=0;i<gifts.size();i++){
            if(giftId.equals(((GiftData)gifts.get(i)).getId())){
                ((GiftData)gifts.get(i)).setRe_status("1");
                gifts.set(i,gifts.get(i));
            }
        }
        // Requires onCreateView to have created the adapter; the same list reference is handed
        // over again.
        adapter.setGifts(gifts);
        LogUtils.d("code :"+code+",msg:"+msg);
        showCodeDialog(code);
    }

    @Override
    public final void showGifts(ArrayList giftList) {
        // The reference is replaced, not copied, so later edits in showGiftResult act on the list
        // the adapter received.
        gifts = giftList;
        adapter.setGifts(gifts);
    }

    @Override
    public final void onClick(View view) {

    }

    @Override
    public final View onCreateView() {
        View contentView = LayoutInflater.from(mContext).inflate(
                ResourcesUtils.getLayoutID("turing_sdk_dialog_gift_list", mContext), null);

        titleView = contentView.findViewById(ResourcesUtils.getID("tr_title", mContext));
        recyclerView = contentView.findViewById(ResourcesUtils.getID("tr_recycler", mContext));

        giftConfig = new PreferenceHelper("gift_config");


        LinearLayoutManager verticalLayoutManager =
                new LinearLayoutManager(mContext);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(20));
        adapter = new GiftAdapter(mContext,gifts);
        // Claim requests go to the cache-then-presenter path; selecting a row opens the detail
        // dialog.
        adapter.setReceiveListener(new CodeQueryListener(this));
        adapter.setSelectListener(new GiftClickListener(this));
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public final void setUiBeforeShow() {
        titleView.setLeftVisible(true);
        titleView.setLogoVisible(true);

        // The back button here only closes the list.
        titleView.setLeftClickListener(new ListCloseListener(this));

        // Gifts are requested on each showing; until a reply arrives the list stays as it is.
        presenter.loadGifts(pid,uid);
    }


    @Override
    public final void show() {
        // Uses the same sizing as GiftInfoDialog: 80% width, with 50% height in portrait and 85%
        // otherwise.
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
