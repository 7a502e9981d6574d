/*
 * Component-side hook that performs field injection on a LoadingBaseActivity.
 */
package com.telmerio.android.tv.ui.activities;

public interface FragmentInjector {
  void injectFragment(LoadingBaseActivity activity);
}
