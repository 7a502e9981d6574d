package com.telmerio.android.tv.ui.activities;

import android.content.Context;

public abstract class NewsnationMainBaseActivity extends MainActivity {
  private boolean injected2 = false;

  /**
   * This adds a second callback on top of any the parent registers. Both dispatch to the
   * overriding injectIfNeeded below.
   */
  NewsnationMainBaseActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    B(new d.b_2() {
      @Override
      public void a(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  protected void injectIfNeeded() {
    // This flag is separate from any parent flag and keeps this injection to a single run however
    // many callbacks fire.
    if (!injected2) {
      injected2 = true;
      ((NewsnationMainActivityInjector) ((gi.c_2) gi.e_2.a(this))
          .e()).injectNewsnationMainActivity(
          (NewsnationMainActivity) gi.e_2.a(this));
    }
  }
}
