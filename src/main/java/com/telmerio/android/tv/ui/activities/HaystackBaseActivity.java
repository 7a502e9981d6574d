/*
 * Base activity that fetches the shared AnalyticsTracker in onCreate and exposes it to subclasses.
 * It also has a helper that restarts the app at LoadingActivity. getAnalyticsTracker returns null
 * until onCreate has run.
 */
package com.telmerio.android.tv.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import analytics3.AnalyticsTracker;
import device.AppContext;

public class HaystackBaseActivity extends FragmentActivity {

	private AnalyticsTracker analyticsTracker;

	public AnalyticsTracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	public void openLoadingScreen() {
		Intent intent = new Intent(AppContext.getAppContext(), LoadingActivity.class);
        // New task plus clear task empties the existing task, leaving LoadingActivity as its only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analyticsTracker = AnalyticsTracker.getInstance();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
