/*
 * Fragment host that shows one fragment at a time in containerId and keeps every shown fragment as
 * its own back-stack entry. BaseFragment calls addFragment and popFragments on it, and calls the
 * empty hook methods, which subclasses override to react to loading, titles and exit.
 */
package com.brabevio.sdk.oversea.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
  /**
   * Assigned in onCreate. Calling addFragment, popFragments or canPopFragment before onCreate has
   * run hits a null manager.
   */
  private FragmentManager fragmentManager;
  /**
   * Subclasses must set this to a real container view id before the first addFragment call.
   */
  protected int containerId;

  /**
   * Pops the top `count` entries together; POP_BACK_STACK_INCLUSIVE also pops the target entry.
   * With 4 entries and count 2, index 2 is the target, leaving 2 entries. Count must stay between 1
   * and the entry count.
   */
  public final void popFragments(int count) {
    if (canPopFragment()) {
      int currentFragmentIndex = fragmentManager.getBackStackEntryCount() - count;
      FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(currentFragmentIndex);
      fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    } else {
      showLoading();
    }
  }

  public final void addFragment(Fragment fragment) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.setCustomAnimations(0, 0, 0, 0);
    // Adding the hashCode keeps tags distinct for two instances of the same fragment class, so
    // each one has its own back-stack name.
    String tag = fragment.getClass().getName() + "@" + fragment.hashCode();
    // replace plus addToBackStack means each call adds exactly one entry, and popping that entry
    // brings the previous fragment back. All four animations are 0, so there are no transitions.
    fragmentTransaction.replace(containerId, fragment, tag);
    fragmentTransaction.addToBackStack(tag);
    fragmentTransaction.commit();
  }


  public final boolean canPopFragment() {
    // Needs at least two entries, so the last remaining fragment is never popped; in that case
    // popFragments calls showLoading instead.
    return fragmentManager.getBackStackEntryCount() > 1;
  }

  public void showLoading() {

  }

  public void hideLoading() {

  }

  public void refreshData() {

  }

  public void onLoadFinished() {

  }

  public void onExit() {

  }

  public void onLoadFailed() {

  }

  public void onPageTitle(String title) {

  }

  public void onClick(View v) {

  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.fragmentManager = getSupportFragmentManager();
  }
}
