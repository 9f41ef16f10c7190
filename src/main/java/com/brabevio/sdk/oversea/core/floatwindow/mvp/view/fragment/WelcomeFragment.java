/*
 * Account home screen for the floating window: it greets the player with the cached login name and
 * offers four rows. The user-info and bind-account rows call refreshData and ask the presenter for
 * data. The answers come back in showUserData or showContactInfo, which call onLoadFinished and
 * then push a detail fragment carrying the shared bundle. The change-password row pushes its
 * fragment directly, and the switch-account row goes back and logs out. Between onCreate and
 * onDestroy the fragment listens on the default EventBus, where a WelcomeEvent renames the cached
 * login data and stores it back in AccountStore.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevio.sdk.oversea.core.ui.BaseActivity;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.UserDate;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.event.WelcomeEvent;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.UserInfoPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WelcomeFragment extends BaseFragment implements UserInfoView {
    private UserInfoActions presenter;
    private LinearLayout userInfoLayout;
    private LinearLayout changePasswordLayout;
    private LinearLayout bindAccountLayout;
    private LinearLayout switchAccountLayout;
    private TextView accountNameText;
    private LoginDate loginData;
    /**
     * One Bundle is shared by showUserData and showContactInfo. Keys put by one call stay in it and are
     * passed on to later fragments.
     */
    private Bundle bundle;


    public WelcomeFragment() {
        super();
        this.bundle = new Bundle();
    }

    public static WelcomeFragment newInstance(Bundle bundle) {
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        // Logs the new instance's hash code so that separate instances can be told apart in the
        // log.
        LogUtils.d("jay TRWelcomeFragment newInstance -->" + welcomeFragment.hashCode());
        return welcomeFragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the activity and this view; its answers arrive in showUserData,
        // showContactInfo or showError.
        this.presenter = new UserInfoPresenter(this.getActivity(), this);
        // Paired with unregister in onDestroy, so WelcomeEvent arrives for the fragment's whole
        // lifetime, even while its view is destroyed; the handler touches no views.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means no container supplies layout parameters to the root
        // view. Layout and view ids are looked up by name at runtime through ResourcesUtils.
        this.rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_welcome", this.getActivity()), (ViewGroup) null);
        this.accountNameText = this.rootView.findViewById(ResourcesUtils.getID("tr_wl_account_name_text", this.getActivity()));
        this.userInfoLayout = this.rootView.findViewById(ResourcesUtils.getID("tr_wl_user_info_ll", this.getActivity()));
        this.changePasswordLayout = this.rootView.findViewById(ResourcesUtils.getID("tr_wl_change_password_ll", this.getActivity()));
        this.bindAccountLayout = this.rootView.findViewById(ResourcesUtils.getID("tr_wl_bind_account_ll", this.getActivity()));
        this.switchAccountLayout = this.rootView.findViewById(ResourcesUtils.getID("tr_wl_switch_account_ll", this.getActivity()));
        this.userInfoLayout.setOnClickListener(this);
        this.changePasswordLayout.setOnClickListener(this);
        this.bindAccountLayout.setOnClickListener(this);
        this.switchAccountLayout.setOnClickListener(this);
        ((BaseActivity) this.getActivity()).hideLoading();
        this.loginData = AccountStore.getInstance().getLoginData();
        // Without cached login data the greeting keeps whatever text the layout defines.
        if (this.loginData != null) {
            this.accountNameText.setText(ResourcesUtils.getString("turing_sdk_hello", this.getActivity()) + this.loginData.getName() + ResourcesUtils.getString("turing_sdk_come_back", this.getActivity()));
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("jay TRWelcomeFragment onDestroyView()");
    }

    @Override
    public final void onPause() {
        super.onPause();
        LogUtils.d("jay TRWelcomeFragment onPause()");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void showUserData(UserDate userData) {
        this.onLoadFinished();
        // The user data goes into the same bundle that showContactInfo fills, so UserInfoFragment
        // also receives any email or phone keys stored there earlier.
        this.bundle.putSerializable(UserInfoFragment.userInfoKey, userData);
        this.addFragment(UserInfoFragment.newInstance(this.bundle));
    }

    @Override
    public final void showError(String error) {
        this.onLoadFinished();
        FragmentActivity activity = this.getActivity();
        // getActivity returns null once the fragment is detached, for example when an answer
        // arrives after the user has left; the toast is then skipped.
        if (activity != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onClick(View v) {
        // Rows are told apart by view id, so the four layouts need distinct ids; if two shared
        // one, only the first matching branch would run.
        if (v.getId() == this.userInfoLayout.getId()) {
            refreshData();
            this.presenter.loadUserInfo();
        } else if (v.getId() == this.changePasswordLayout.getId()) {
            this.addFragment(ChangePasswordFragment.newInstance(null));
        } else if (v.getId() == this.bindAccountLayout.getId()) {
            refreshData();
            this.presenter.loadContactInfo();
        } else if (v.getId() == this.switchAccountLayout.getId()) {
            goBack();
            TSdkCore.getInstance().userLogout();
            // Clearing loginData makes any later WelcomeEvent return early instead of renaming the
            // logged-out account.
            this.loginData = null;
        }
    }

    /**
     * Runs on the main thread. It renames the cached login data and hands it back to
     * AccountStore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(WelcomeEvent event) {
        // Without login data (after a switch, or none at creation) there is nothing to rename.
        if (this.loginData == null) {
            return;
        }
        this.loginData.setName(event.getName());
        AccountStore.getInstance().setLoginData(this.loginData);
    }

    @Override
    public final void showContactInfo(Bundle bundle) {
        this.onLoadFinished();
        // Missing keys default to "" and are treated as absent. An empty value does not overwrite
        // a key stored earlier, so if an earlier call stored an email and this one has none, the
        // old email still reaches BindTypeFragment.
        String emailStr = bundle.getString("email", "");
        String phoneStr = bundle.getString("phone", "");
        if (!TextUtils.isEmpty(emailStr)) {
            this.bundle.putString(BindTypeFragment.BIND_EMAIL_KEY, emailStr);
        }

        if (!TextUtils.isEmpty(phoneStr)) {
            this.bundle.putString(BindTypeFragment.BIND_PHONE_KEY, phoneStr);
        }

        this.addFragment(BindTypeFragment.newInstance(this.bundle));
    }
}
