/*
 * Component-side hook that injects the members of a NewsnationMainActivity.
 */
package com.telmerio.android.tv.ui.activities;

public interface NewsnationMainActivityInjector {
  void injectNewsnationMainActivity(NewsnationMainActivity activity);
}
