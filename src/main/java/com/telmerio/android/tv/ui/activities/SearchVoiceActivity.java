package com.telmerio.android.tv.ui.activities;

import android.os.Bundle;

import com.elvivo.newsnation.R;

/**
 * Only inflates its layout; everything else comes from HaystackBaseActivity.
 */
public class SearchVoiceActivity extends HaystackBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_voice);
	}
}
