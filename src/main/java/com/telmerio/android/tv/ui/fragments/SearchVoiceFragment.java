/*
 * Shows a Leanback search screen that returns its query to the launching activity instead of
 * listing results. Each text change restarts a one-second timer. When the timer fires, the latest
 * query becomes the activity's OK result and the activity finishes. onViewCreated paints the
 * screen black, registers this fragment as the result provider and makes the text editor
 * non-focusable.
 */
package com.telmerio.android.tv.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

import com.elvivo.newsnation.R;

public class SearchVoiceFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {

    private ArrayObjectAdapter rowsAdapter;
    private String query;
    /**
     * Created at construction, so it posts to the looper of the thread that built the fragment.
     */
    private final Handler handler = new Handler();
    private final Runnable queryRunnable = () -> submitResult();

    private void submitResult() {
        // The timer may fire after the fragment was removed; in that case nothing is returned.
        if (isAdded()) {
            // Return the result to the caller
            Intent intent = new Intent();
            // The caller reads the text from the "query" extra.
            intent.putExtra("query", query);

            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the default handling; a result is sent only by the
        // timer set in onQueryTextChange.
        return false;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        SearchBar searchBar = view.findViewById(R.id.lb_search_bar);
        searchBar.setBackgroundColor(getResources().getColor(R.color.black));
        setSearchResultProvider(this);
        SearchEditText searchEditText = searchBar.findViewById(R.id.lb_search_text_editor);
        // D-pad focus cannot land in the text editor.
        searchEditText.setFocusable(false);
        view.setBackgroundColor(getResources().getColor(R.color.black));
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        query = newQuery;
        // Example: "n", then "ne" 400 ms later. The second change cancels the first post, so only
        // "ne" is returned, 1000 ms after the last change.
        handler.removeCallbacks(queryRunnable);
        handler.postDelayed(queryRunnable, 1000);
        return false;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        // Null until onViewCreated creates the adapter.
        return rowsAdapter;
    }
}
