package com.telmerio.android.tv.ui.activities;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class MainBaseActivity extends HaystackBaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Generated component holder.
  private volatile ActivityComponentManager componentManager;

  // Lock for component holding initialization.
  private final Object componentManagerLock = new Object();

  // Set once the activity has been injected.
  private boolean injected = false;

  /**
   * Registered in the constructor, before any lifecycle callback can fire, so injection is hooked
   * up from the start.
   */
  MainBaseActivity() {
    registerInjectCallback();
  }

  // Injects the activity once a context is available.
  private void registerInjectCallback() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager getActivityComponentManager() {
    // Double-checked locking. The volatile field makes the unlocked read see a fully built
    // manager, and the second check under the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Wraps the default view model factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The getter calls this at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    // The flag is set before injecting, so repeated or re-entrant callbacks never inject twice.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
