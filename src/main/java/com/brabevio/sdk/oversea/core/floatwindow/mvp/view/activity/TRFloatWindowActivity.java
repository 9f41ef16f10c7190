/*
 * Hosts the SDK's float window pages as a centered, dialog-sized activity that shows one
 * BaseFragment, chosen by the TRFunctionViewType extra of the launching intent. onCreate sizes the
 * window from the screen and the orientation, wires the title bar, builds the SmileDialog and adds
 * the fragment. After that, the title back button and DismissRunnable reach back into
 * currentFragment and dialog. Pages drive the shared progress bar through refreshData and
 * onLoadFinished, and the dialog through onExit, onPageTitle and onLoadFailed. The back key (when
 * no fragment can be popped), showLoading and any configuration change close the window, and the
 * first two also refresh the float store when TSdkCore reports loginReady.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.BindTypeFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ChangePasswordFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.UserInfoFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.WebFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.WelcomeFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.ui.BaseActivity;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class TRFloatWindowActivity extends BaseActivity
{
    private static String TAG = "sam SecondActivity: ";
    private BaseTitleView    titleView;
    private FrameLayout container;
    /**
     * Stays null when the launching intent lacks the extra, and then no branch in onCreate creates
     * a fragment.
     */
    private TRFunctionViewType viewType;
    /**
     * Read once in onCreate to pick the window size and never updated, since a configuration
     * change finishes the activity instead.
     */
    private int orientation;
    private ProgressBar      progressBar;
    /**
     * Package-private so that TitleBackListener and DismissRunnable, in the same package, can
     * reach the current page and the dialog.
     */
    BaseFragment currentFragment;
    SmileDialog  dialog;


    /**
     * Page titles are shown as the dialog's tip text; a call before onCreate builds the dialog is
     * ignored.
     */
    @Override
    public final void onPageTitle(String title)
    {
        if (dialog != null)
        {
            dialog.setTip(title);
        }
    }


    /**
     * After the base loading behaviour this closes the window, then asks TSdkCore to refresh the
     * float store when login is ready, like the back key path.
     */
    @Override
    public final void showLoading()
    {
        super.showLoading();
        finish();
        if (TSdkCore.getInstance().loginReady)
        {
            TSdkCore.getInstance().refreshFloatStore();
        }
    }


    /**
     * Only restores the title's left control; the progress bar is left to onLoadFinished.
     */
    @Override
    public final void hideLoading()
    {
        titleView.setLeftVisible(true);
    }

    /**
     * Shows the shared progress bar; the null check covers calls that arrive before onCreate has
     * found the view.
     */
    @Override
    public final void refreshData()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadFinished()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the dialog only when it is not already visible, so repeated exit requests do not show
     * it twice.
     */
    @Override
    public final void onExit()
    {
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }


    /**
     * Dismissal is scheduled only if the dialog is visible at this moment, and it keeps the dialog
     * up for 1000 ms. new Handler() binds to the calling thread's looper, so this must be called
     * from a thread that has one.
     */
    @Override
    public final void onLoadFailed()
    {
        if (dialog != null && dialog.isShowing())
        {
            new Handler().postDelayed(new DismissRunnable(this), 1000);
        }
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // TLCallbackManager gets the result first; when it reports the result handled, the method
        // stops, and otherwise the result is only logged.
        boolean handled = TLCallbackManager.getInstance()
                                           .onActivityResult(requestCode,
                                                             resultCode,
                                                             data);
        if (handled) return;
        LogUtils.d(TAG
                   + ",onActivityResult -->requestCode :"
                   + requestCode
                   + " ,resultCode :"
                   + resultCode
                   + ", DATA :"
                   + data);
    }


    @Override
    public void onClick(View view)
    {

    }


    /**
     * Any configuration change that reaches this callback, such as a rotation, closes the window
     * rather than resizing it, so the sizing in onCreate never has to be redone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);


        LogUtils.d("TRFloatWindowActivity --> onConfigurationChanged:"
                   + newConfig.orientation);
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without this extra, viewType stays null: the left title control is shown and no fragment
        // is added.
        if (intent != null && intent.hasExtra("extra_flow_view_type"))
        {
            viewType = (TRFunctionViewType) intent.getSerializableExtra(
                    "extra_flow_view_type");
        }
        setContentView(ResourcesUtils.getLayoutID("turing_sdk_float_window_base_activity",
                                                  this));
        // containerId is not declared in this class; it is assigned here, before addFragment runs
        // at the end of onCreate.
        containerId = ResourcesUtils.getID("tr_fl_fw_contain", this);
        orientation = getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (layoutParams != null)
        {
            // The window size is a fraction of the default display's pixel metrics, truncated to
            // int by the cast.
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            // Example: portrait 1080x1920 gives a window of 864x960 (0.8 of the width, 0.5 of the
            // height); landscape 1920x1080 gives 960x864.
            if (Configuration.ORIENTATION_PORTRAIT == orientation)
            {
                layoutParams.width = (int) (metrics.widthPixels * 0.8f);
                layoutParams.height = (int) (metrics.heightPixels * 0.5f);
            }
            else
            {
                layoutParams.width = (int) (metrics.widthPixels * 0.5f);
                layoutParams.height = (int) (metrics.heightPixels * 0.8f);
            }
            // The window is centered on screen and uses the named animation style, looked up by
            // name through ResourcesUtils.
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = ResourcesUtils.getStyleID(
                    "turing_sdk_anim_in_from_right",
                    this);
            getWindow().setAttributes(layoutParams);
        }
        titleView = (BaseTitleView) findViewById(ResourcesUtils.getID("tr_title", this));
        container = (FrameLayout) findViewById(ResourcesUtils.getID("tr_fl_fw_contain", this));
        progressBar = (ProgressBar) findViewById(ResourcesUtils.getID("tr_fl_progress", this));
        // The left (back) control is hidden only on the login page; every other type, including a
        // null type, shows it.
        if (viewType == TRFunctionViewType.TRFunctionTypeLogin)
        {
            titleView.setLeftVisible(false);
        }
        else
        {
            titleView.setLeftVisible(true);
        }
        // setTranslationZ exists only from API 21, so on older devices the progress bar keeps its
        // default stacking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            progressBar.setTranslationZ(1);
        }
        titleView.setLeftVisible(viewType != TRFunctionViewType.TRFunctionTypeLogin);
        titleView.setLogoVisible(true);
        // The listener calls currentFragment.goBack, so it relies on a fragment having been
        // created below.
        titleView.setLeftClickListener(new TitleBackListener(this));
        // Created before any fragment is added, so page callbacks such as onExit find a dialog;
        // they still null-check it.
        dialog = new SmileDialog(this);
        if (TRFunctionViewType.TRFunctionTypeWelcome == viewType)
        {
            currentFragment = WelcomeFragment.newInstance(null);
        }
        else if (TRFunctionViewType.TRFunctionTypeUserInfo == viewType)
        {
            currentFragment = UserInfoFragment.newInstance(null);
        }
        else if (TRFunctionViewType.TRFunctionTypePassWord == viewType)
        {
            currentFragment = ChangePasswordFragment.newInstance(null);
        }
        else if (TRFunctionViewType.TRFunctionTypeChooseBindType == viewType)
        {
            currentFragment = BindTypeFragment.newInstance(null);
        }
        else if (TRFunctionViewType.TRFunctionTypeSwitchAccount == viewType)
        {
            // no fragment is created for switching accounts
        }
        else if (TRFunctionViewType.TRFunctionTypePay == viewType)
        {
            // The pay page gets url, uid and order from the launching intent's extras, with
            // TYPE_ORDER; a missing extra is passed on as null.
            Intent urlIntent = getIntent();
            String url = urlIntent.getStringExtra("url");
            String uid = urlIntent.getStringExtra("uid");
            String order = urlIntent.getStringExtra("order");
            Bundle bundle = new Bundle();
            bundle.putInt(WebFragment.typeKey, WebFragment.TYPE_ORDER);
            bundle.putString(WebFragment.urlKey, url);
            bundle.putString(WebFragment.orderKey, order);
            bundle.putString(WebFragment.uidKey, uid);
            currentFragment = WebFragment.newInstance(bundle);
        }
        else if (TRFunctionViewType.TRFunctionTypeFans == viewType)
        {
            Bundle bundle = new Bundle();
            bundle.putInt(WebFragment.typeKey, WebFragment.TYPE_GENERAL);
            // The fans page passes SdkState.fansUrl under the url key with TYPE_GENERAL.
            bundle.putString(WebFragment.urlKey, SdkState.fansUrl);
            currentFragment = WebFragment.newInstance(bundle);
        }
        // Only a branch above sets currentFragment, so the switch-account type and unknown types
        // leave the container empty.
        if (currentFragment != null)
        {
            addFragment(currentFragment);
        }
        LogUtils.d(TAG + "onCreate() hasCode -->" + this.hashCode());
    }


    @Override
    protected void onDestroy()
    {
        // A dialog still showing is dismissed before super.onDestroy, so its window does not
        // outlive the activity.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        super.onDestroy();
        LogUtils.d(TAG + "onDestroy() hasCode -->" + this.hashCode());
    }


    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        LogUtils.d(TAG + "onDetachedFromWindow()");
    }


    /**
     * The back key asks the activity that owns currentFragment whether a fragment can be popped.
     * If one can, the default handling runs when logged in; when logged out, false is returned and
     * nothing else happens. If none can be popped, the float store is refreshed when login is
     * ready and the window finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            boolean canPopFragment = false;
            // A null currentFragment, as with the switch-account type, gives a null activity,
            // which fails the instanceof check and so canPopFragment stays false.
            FragmentActivity activity = currentFragment == null ? null : currentFragment.getActivity();
            if (activity instanceof BaseActivity)
            {
                canPopFragment = ((BaseActivity) activity).canPopFragment();
            }
            if (canPopFragment)
            {
                if (TSdkCore.getInstance().isLogin)
                {
                    return super.onKeyDown(keyCode, event);
                }
                else
                {
                    // When not logged in, returning false stops both the default back handling and
                    // the finish below.
                    return false;
                }
            }
            // Back with nothing to pop closes the window. Like showLoading, it refreshes the float
            // store first when login is ready.
            if (TSdkCore.getInstance().loginReady)
            {
                TSdkCore.getInstance().refreshFloatStore();
            }
            finish();
        }
        else
        {
            // Other keys go to the default handling inside this log call, then again through the
            // final return.
            LogUtils.d(TAG
                       + "onKeyDown -->"
                       + super.onKeyDown(keyCode, event));
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogUtils.d(TAG + "onNewIntent()");
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtils.d(TAG + "onPause");
    }


    @Override
    protected void onRestart()
    {

        super.onRestart();
        LogUtils.d(TAG + "onRestart()");
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtils.d(TAG + "onResume");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        LogUtils.d(TAG + "onStart()");
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        LogUtils.d(TAG + "onStop");
    }

}
