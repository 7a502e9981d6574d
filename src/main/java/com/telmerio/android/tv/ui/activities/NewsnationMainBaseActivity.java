/*
 * Extends MainActivity with its own injection step. The constructor adds another context-available
 * listener. The injectIfNeeded override uses a separate flag, treats this activity as a
 * GeneratedComponentManager, and injects it through NewsnationMainActivityInjector. Because of the
 * separate flag, this step runs once regardless of the inherited flag.
 */
package com.telmerio.android.tv.ui.activities;

import android.content.Context;

public abstract class NewsnationMainBaseActivity extends MainActivity {
  private boolean injected2 = false;

  NewsnationMainBaseActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected2) {
      injected2 = true;
      ((NewsnationMainActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager<Object>) dagger.hilt.internal.UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectNewsnationMainActivity(
          (NewsnationMainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
