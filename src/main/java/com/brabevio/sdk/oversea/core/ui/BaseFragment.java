/*
 * Base fragment that asks its hosting BaseActivity to do navigation and page events. Adding and
 * popping fragments do nothing when the host is not a BaseActivity. The title and load methods
 * instead cast without checking, so they require a BaseActivity host that is attached.
 */
package com.brabevio.sdk.oversea.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

public class BaseFragment extends Fragment implements View.OnClickListener {
  protected View rootView;

  public void goBack() {
    // Pops only the top fragment; when one fragment or none is left, the activity shows loading
    // instead.
    popFragments(1);
  }

  protected final void popFragments(int count) {
    FragmentActivity activity = getActivity();
    if(activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      baseActivity.popFragments(count);
    }
  }

  public final void addFragment(Fragment fragment) {
    FragmentActivity activity = getActivity();
    if(activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      baseActivity.addFragment(fragment);
    }
  }

  protected final void showToast(CharSequence message) {
    FragmentActivity activity = getActivity();
    if(activity != null)
         Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  protected final void setPageTitle(String title) {
    // Casts without checking: a host of another type throws ClassCastException, and a detached
    // fragment, whose getActivity returns null, throws NullPointerException. The same holds for
    // refreshData, onLoadFinished and onLoadFailed below.
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.onPageTitle(title);
  }

  /**
   * Takes a string resource id, while showToast takes text. Both skip the toast silently when the
   * fragment has no activity.
   */
  protected final void showToastRes(int message) {
    FragmentActivity activity = getActivity();
    if(activity != null)
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  public final void refreshData() {
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.refreshData();
  }

  public final void onLoadFinished() {
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.onLoadFinished();
  }

  protected final void onLoadFailed() {
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.onLoadFailed();
  }

  public void onClick(View v) {

  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
