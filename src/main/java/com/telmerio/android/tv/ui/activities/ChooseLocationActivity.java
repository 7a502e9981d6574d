/*
 * Screen where the user picks a location or a generic search result from server suggestions.
 * Intent extras choose the mode, the custom suggest URL and whether a current-location row heads
 * the list. Typing posts a debounced search to one of two ApiClient endpoints, and a reply is
 * shown only if it still matches the text. Clicking a suggestion finishes with RESULT_OK and the
 * chosen SuggestObject. The current-location row runs a permission flow into LocationFetcher,
 * whose result comes back through ResultForwarder and goes to LocationSelector. A single-thread
 * executor reads and writes the permission-denied preference.
 */
package com.telmerio.android.tv.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerio.android.common.model.location.GenericSuggestObject;
import com.telmerio.android.common.model.location.LocationObject;
import com.telmerio.android.common.model.location.SuggestLocationObject;
import com.telmerio.android.common.model.location.SuggestObject;
import com.elvivo.newsnation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

import app.adapters.LocationAdapter;
import app.api2.ApiClient;
import app.device.LocationPermissionHelper;
import app.receiver.LocationFetcher;
import app.receiver.ResultForwarder;
import callback.BaseResultCallback;
import device.AppContext;
import dialog.MutedTagListener;
import app.tags.Suggestion;
import location.LocationSelector;
import speech.SpeechIntentFactory;

public class ChooseLocationActivity extends HaystackBaseActivity implements MutedTagListener {

	public static final String TAG = "ChooseLocationActivity";

	/**
	 * Values of the START_CONTEXT extra; performSearch treats every value other than
	 * LOCATION_SEARCH, null included, as a generic search.
	 */
	private static final String LOCATION_SEARCH = "LOCATION_SEARCH";
	private static final String GENERIC_SEARCH = "GENERIC_SEARCH";

	/**
	 * Static, so it is shared across instances; readIntentExtras recomputes it in each onCreate,
	 * and disableCurrentLocation clears it. While true, adapter position 0 is the current-location
	 * row and suggestion indices are shifted by one.
	 */
	private static boolean useCurrentLocation;

	private String startContext;
	private String customSearchUrl;

	/**
	 * Runs the SharedPreferences read and write off the UI thread, one task at a time in
	 * submission order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler handler;
	/**
	 * Set only in location-search mode, so the list takes focus once the first non-null
	 * suggestions arrive; cleared after use.
	 */
	private boolean focusPending;
	/**
	 * Overwritten from the GO_TO_LOADING_ACTIVITY extra; it gates the updating toast and is passed
	 * on to LocationSelector.
	 */
	private boolean goToLoadingActivity = true;
	/**
	 * One-shot flag that onItemFocus sets, so the text it writes into the field does not start a
	 * search.
	 */
	private boolean searchSuppressed;

	/**
	 * Created on the first current-location request and reused. onStart reattaches the listener
	 * and calls deliverPending, and onStop detaches the listener.
	 */
	private ResultForwarder locationProvider;

	/**
	 * Registered in a field initializer because registerForActivityResult must be called before
	 * the activity reaches STARTED.
	 */
	private final ActivityResultLauncher<Intent> speechLauncher =
			registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> {
						onVoiceResult(result);
					});

	private final TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// prevent search requests if text was changed in row item #onItemFocus
			// or #onItemClick methods
			if (!searchSuppressed) {
				// Removing the pending runnable before reposting restarts the 500 ms window.
				// Typing "bos" quickly therefore runs one search 500 ms after the last key, not
				// three.
				handler.removeCallbacks(searchRunnable);
				handler.postDelayed(searchRunnable, 500);
			}
			// Cleared on every change, so a suppression skips exactly one text change.
			searchSuppressed = false;
		}
	};

	private final Runnable searchRunnable = () -> performSearch();

	private final String prefsPermissionDeniedKey = "LOCATION_PERMISSION_DENIED";
	private final String prefsFileName = "HaystackPrefsFile";

	/**
	 * The same list instance is handed to the adapter, so showSuggestions fills it in place and
	 * then notifies.
	 */
	private List<Suggestion> suggestions;
	private EditText searchEditText;
	private RecyclerView recyclerView;
	private LocationAdapter adapter;
	private ImageView voiceInputButton;
	private RelativeLayout editTextContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_location);

		// Order matters: setupSearchEditText reads startContext, setupRecyclerView passes
		// useCurrentLocation to the adapter, and setupInitialState needs the views built.
		readIntentExtras();
		initViews();
		setupInitialState();
		trackVisit();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		startContext = intent.getStringExtra("START_CONTEXT");
		customSearchUrl = intent.getStringExtra("CUSTOM_SEARCH_URL");
		boolean isTV = AppContext.isTV();

		boolean isLocationSearch = startContext != null && startContext.equals(LOCATION_SEARCH);
		boolean disableCurrentLocation = intent.getBooleanExtra("DISABLE_CURRENT_LOCATION", false);

		goToLoadingActivity = intent.getBooleanExtra("GO_TO_LOADING_ACTIVITY", true);
		// Example: a TV with START_CONTEXT LOCATION_SEARCH and no DISABLE_CURRENT_LOCATION extra
		// gives true; a missing extra, GENERIC_SEARCH or a non-TV device gives false.
		useCurrentLocation = isTV && isLocationSearch && !disableCurrentLocation;
	}

	private void initViews() {
		// Bound to the looper of the thread running onCreate, the main thread, so the debounced
		// search runs there.
		handler = new Handler();

		setupBackAndVoice();
		setupSearchEditText();
		setupRecyclerView();
	}

	private void setupBackAndVoice() {
		findViewById(R.id.button_back).setOnClickListener(this::onBackClick);
		voiceInputButton = findViewById(R.id.button_voice_input);

		// The voice button is wired only on TV; elsewhere it is removed from layout.
		if (AppContext.isTV()) {
			voiceInputButton.setOnClickListener(this::onVoiceClick);
		} else {
			voiceInputButton.setVisibility(View.GONE);
		}
	}

	private void setupSearchEditText() {
		searchEditText = findViewById(R.id.location_edit_text);
		editTextContainer = findViewById(R.id.location_edit_text_container);

		if (GENERIC_SEARCH.equals(startContext)) {
		    searchEditText.setHint(R.string.generic_search_hint);
		}

		searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);
	}

	private void setupRecyclerView() {
		recyclerView = findViewById(R.id.location_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		suggestions = new ArrayList<>();
		// This activity is passed as the listener that receives the row click and focus callbacks
		// below.
		adapter = new LocationAdapter(getBaseContext(), suggestions, this, useCurrentLocation);
		recyclerView.setAdapter(adapter);
	}

	private void setupInitialState() {
		// Location mode searches at once with the empty field and moves focus to the list when
		// results arrive. Other modes focus the field and send a synthetic tap 200 ms later.
		if (startContext != null && startContext.equals(LOCATION_SEARCH)) {
			focusPending = true;
			performSearch();
		} else {
			searchEditText.requestFocus();
			scheduleTapSimulation();
		}

		checkLocationPermission();
	}

	private void checkLocationPermission() {
		int permissionResult = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		if (permissionResult != PackageManager.PERMISSION_GRANTED) {
			requestLocationPermission();
		}
	}

	private void requestLocationPermission() {
		// No system dialog is shown here. When no rationale is due, only the stored denial flag is
		// read, and it hides the current-location row if set.
		boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
				this,
				Manifest.permission.ACCESS_COARSE_LOCATION
		);
		if (!shouldShowRationale) {
			requestPermissionAsync(this::onLocationPermissionResult);
		}
	}

	private void onLocationPermissionResult(boolean denied) {
		if (denied) {
			disableCurrentLocation();
		}
	}

	private void requestPermissionAsync(LocationCallback callback) {
		// Reads on the executor; the callback is posted back with runOnUiThread because
		// disableCurrentLocation touches the adapter.
		executor.execute(() -> checkPermissionDenied(callback));
	}

	private void checkPermissionDenied(LocationCallback callback) {
		SharedPreferences prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
		boolean denied = prefs.getBoolean(prefsPermissionDeniedKey, false);
		runOnUiThread(() -> invokeCallback(callback, denied));
	}

	private static void invokeCallback(LocationCallback callback, boolean denied) {
		callback.onResult(denied);
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder holder) {
		int position = holder.getAdapterPosition();

		// NO_POSITION occurs when the holder is no longer bound to an adapter row, so the click is
		// ignored.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}

		// The top row in current-location mode starts the location flow instead of returning a
		// suggestion.
		if (useCurrentLocation && position == 0) {
			requestCurrentLocation();
			return;
		}

		Suggestion item = getSuggestionAt(position);
		if (item == null) return;

		SuggestObject suggestObject = item.getSuggestObject();
		Intent intent = new Intent();
		// The caller receives the SuggestObject under "suggestedObject" and its own START_CONTEXT
		// echoed back.
		intent.putExtra("suggestedObject", suggestObject);
		intent.putExtra("START_CONTEXT", startContext);

		trackLocationChosen(false);
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void onItemFocus(RecyclerView.ViewHolder holder) {
		// Prevent call #afterTextChanged method. Do not start search
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		// Must be set before setText below, so the afterTextChanged it triggers skips the search.
		searchSuppressed = true;

		if (useCurrentLocation && position == 0) {
			// Focusing the current-location row empties the field rather than showing suggestion
			// text.
			clearSearchText();
			return;
		}

		Suggestion item = getSuggestionAt(position);
		fillSearchFromSuggestion(item);
	}

	private Suggestion getSuggestionAt(int position) {
		// Example: with the current-location row, adapter position 3 maps to suggestions index 2
		// and position 0 gives null. Without the row, positions map one to one.
		if (useCurrentLocation) {
			// Position 0 is "current location" button, not a suggestion
			return position == 0 ? null : suggestions.get(position - 1);
		}
		return suggestions.get(position);
	}

	private void clearSearchText() {
		searchEditText.setText("");
	}

	private void fillSearchFromSuggestion(Suggestion item) {
		if (item == null) {
			return;
		}

		searchEditText.setText(item.getText());
	}

	private void performSearch() {
		// The query is the trimmed field text; performSearch issues it whether empty or not.
		String searchText = getSearchText();

		if (LOCATION_SEARCH.equals(startContext)) {
			fetchLocationSuggestions(searchText);
		} else {
			fetchGenericSuggestions(searchText);
		}
	}

	private void fetchLocationSuggestions(final String query) {
		ApiClient.getInstance().getService()
				.suggestLocations(query)
				.enqueue(new BaseResultCallback<List<SuggestLocationObject>>() {
					@Override
					public void onFailure(Call<List<SuggestLocationObject>> call, Throwable exception) {
						super.onFailure(call, exception);
						Log.e(TAG, "Failed to retrieve suggested locations");
					}

					@Override
					public void onSuccess(List<SuggestLocationObject> locationObjectList) {
						super.onSuccess(locationObjectList);

						// Stale replies are dropped. If "bos" was sent and the field now reads
						// "bost", the "bos" list is never shown.
						if (query.equals(getSearchText())) {
							showSuggestions(locationObjectList);
						}
					}
				});
	}

	/**
	 * Fetch suggestions for a single generic search value
	 */
	private void fetchGenericSuggestions(final String query) {
		// Every "[HS_QUERY]" in the URL is replaced with the encoded trimmed search text.
		String searchUrl = customSearchUrl.replace("[HS_QUERY]", Uri.encode(query));
		ApiClient.getInstance().getService()
				.getSuggestions(searchUrl)
				.enqueue(new BaseResultCallback<List<GenericSuggestObject>>() {
					@Override
					public void onFailure(Call<List<GenericSuggestObject>> call, Throwable exception) {
						super.onFailure(call, exception);
						Log.e(TAG, "Failed to retrieve suggestions");
					}

					@Override
					public void onSuccess(List<GenericSuggestObject> suggestObjectList) {
						super.onSuccess(suggestObjectList);

						if (query.equals(getSearchText())) {
							showSuggestions(suggestObjectList);
						}
					}
				});
	}

	@SuppressLint("NotifyDataSetChanged")
	private void showSuggestions(List<? extends SuggestObject> result) {
		// The shared list is cleared first, so a null reply leaves an empty list and keeps
		// focusPending for a later reply.
		suggestions.clear();
		if (result == null) {
			adapter.notifyDataSetChanged();
			return;
		}

		for (SuggestObject obj : result) {
			suggestions.add(new Suggestion(obj));
		}

		// An empty, non-null reply still consumes the pending focus.
		adapter.notifyDataSetChanged();
		focusIfPending();
	}

	private void focusIfPending() {
		if (focusPending) {
			// Posted so the focus request runs on a later main-thread pass, after the data change
			// has been handled.
			recyclerView.post(this::focusRecyclerView);
			focusPending = false;
		}
	}

	private void focusRecyclerView() {
		recyclerView.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The watcher is attached only while started, and onStop removes it together with any
		// pending search. No search fires while the screen is stopped.
		searchEditText.addTextChangedListener(searchTextWatcher);

		if (locationProvider != null) {
			locationProvider.setListener(locationListener);
			locationProvider.deliverPending();
		}
	}

	@Override
	protected void onStop() {
		searchEditText.removeTextChangedListener(searchTextWatcher);
		handler.removeCallbacks(searchRunnable);

		if (locationProvider != null) {
			locationProvider.setListener(null);
		}

		super.onStop();
	}

	/**
	 * Kept as one field so the same listener object can be attached in onStart, in requestLocation
	 * and again after a restart.
	 */
	private final ResultForwarder.ResultListener locationListener =
			(resultCode, resultData) -> {
				onLocationResult(resultCode, resultData);
			};

	private void onLocationResult(int resultCode, Bundle resultData) {
		// Code 100 records a current-location choice and opens the LocationObject stored under
		// "suggestedObject", or toasts failure when it is absent. Code 200 only toasts failure,
		// and any other code is ignored.
		if (resultCode == 100) {
			trackLocationChosen(true);
			LocationObject locationObject =
					(LocationObject) resultData.getSerializable("suggestedObject");
			if (locationObject == null) {
				AppContext.showToast(R.string.toast_updating_location_fail);
				return;
			}
			openLocation(locationObject);
		} else if (resultCode == 200) {
			AppContext.showToast(R.string.toast_updating_location_fail);
		}
	}

	private void requestCurrentLocation() {
		LocationPermissionHelper.requestPermission(this, this, this::requestLocation);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 101 is handled. If granted, the location fetch starts. If denied with
		// no rationale due, the denial is persisted and the row hidden; if a rationale is due,
		// nothing changes.
		if (requestCode == 101) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				requestLocation();
			} else {
				if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					savePermissionDeniedAsync();
					disableCurrentLocation();
				}
			}
		}
	}

	private void savePermissionDeniedAsync() {
		// The preference write is queued on the executor after any earlier read, so it stays off
		// the UI thread.
		executor.execute(this::savePermissionDenied);
	}

	private void savePermissionDenied() {
		SharedPreferences prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(prefsPermissionDeniedKey, true);
		// apply commits to memory at once and writes to disk asynchronously.
		editor.apply();
	}

	private void disableCurrentLocation() {
		// Clears the static flag as well as hiding the row, so the next onItemClick and
		// getSuggestionAt no longer offset positions.
		useCurrentLocation = false;
		adapter.hideCurrentLocation();
	}

	private void requestLocation() {
		if (goToLoadingActivity) {
			AppContext.showToast(R.string.toast_updating_location);
		}
		if (locationProvider == null) {
			// Created on the main thread's looper, so forwarded results reach locationListener on
			// the UI thread.
			locationProvider = new ResultForwarder(new Handler(), locationListener);
		}
		new LocationFetcher().fetchLocation(this, locationProvider);
	}

	private void startVoiceInput() {
		getAnalyticsTracker().trackEvent("Voice Input Start");
		try {
			// ActivityNotFoundException means no app handles the speech intent; the button is then
			// hidden so it can't be tried again.
			Intent intent = SpeechIntentFactory.INSTANCE.create(this);
			speechLauncher.launch(intent);
		} catch (ActivityNotFoundException e) {
			String error = e.getLocalizedMessage();
			AppContext.showToastMessage(error);
			getAnalyticsTracker().logMessage("Voice Input Error", error);
			voiceInputButton.setVisibility(View.GONE);
		}
	}

	private void onVoiceResult(ActivityResult result) {
		if (result.getResultCode() == RESULT_OK) {
			Intent data = result.getData();
			if (data != null) {
				handleVoiceResults(data);
			}
		}
	}

	private void handleVoiceResults(Intent data) {
		ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		if (results == null || results.isEmpty()) {
			return;
		}
		// The first entry in EXTRA_RESULTS is the recognizer's top match. Setting it fires the
		// text watcher, which posts a debounced search.
		String text = results.get(0);
		searchEditText.setText(text);
	}

	private void openLocation(LocationObject location) {
		// goToLoadingActivity is passed through unchanged, matching the toast choice made in
		// requestLocation.
		LocationSelector.INSTANCE.select(this, location, goToLoadingActivity);
	}

	private void onBackClick(View v) {
		onBackPressed();
	}

	private void onVoiceClick(View v) {
		startVoiceInput();
	}

	private void onSearchFocusChanged(View v, boolean hasFocus) {
		if (hasFocus) {
			editTextContainer.setBackgroundResource(R.drawable.location_selector_edit_text_focused);
		} else {
			// Losing focus also hides the soft keyboard.
			editTextContainer.setBackgroundResource(R.color.toolbar_search);
			hideKeyboard();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	private void simulateTap() {
		// A down event then an up event at coordinates 0,0 with matching timestamps, which the
		// field handles like a tap.
		searchEditText.dispatchTouchEvent(
				MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, 0, 0, 0));

		searchEditText.dispatchTouchEvent(
				MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private void scheduleTapSimulation() {
		// The 200 ms delay lets the focus request made just before it settle before the synthetic
		// tap arrives.
		searchEditText.postDelayed(() -> simulateTap(), 200);
	}

	private String getSearchText() {
		// Trimmed, so "  Boston " becomes "Boston" for both queries and the stale-reply check.
		return searchEditText.getText().toString().trim();
	}

	private void trackLocationChosen(boolean currentLocation) {
		// The context property may be null when no START_CONTEXT extra was given.
		String action = currentLocation ? "Current Location" : "Suggested Item";
		HashMap<String, String> properties = new HashMap<>(2);
		properties.put("context", startContext);
		properties.put("action", action);

		getAnalyticsTracker().trackEvent("Location Chosen", properties);
	}

	private void trackVisit() {
		HashMap<String, String> properties = new HashMap<>(1);
		properties.put("context", startContext);
		getAnalyticsTracker().trackEvent("Visited Choose Location Page", properties);
	}

	/**
	 * Receives the stored denial flag, read off the UI thread but delivered on it.
	 */
	interface LocationCallback {
		void onResult(boolean denied);
	}
}
