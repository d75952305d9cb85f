/*
 * Adapts SearchHistoryTable to the persistent search widget: both callbacks query the history,
 * newest first and capped at maxCount, and wrap each stored term as a SearchItem.
 */
package com.mivanix.CustomViewes.SearchHelper;

import android.content.Context;

import org.cryse.widget.persistentsearch.SearchItem;
import org.cryse.widget.persistentsearch.SearchSuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Suggests the earlier searches: all of them for an empty box, else those holding the typed text. */
public class SampleSuggestionsBuilder implements SearchSuggestionsBuilder {
    private final SearchHistoryTable history;

    public SampleSuggestionsBuilder(Context context) {
        history = new SearchHistoryTable(context);
    }

    @Override
    public Collection<SearchItem> buildEmptySearchSuggestion(int maxCount) {
        // An empty query makes the LIKE pattern "%%", which matches every stored term.
        return items(history.getItems("", maxCount));
    }

    @Override
    public Collection<SearchItem> buildSearchSuggestion(int maxCount, String query) {
        return items(history.getItems(query, maxCount));
    }

    private static List<SearchItem> items(List<String> terms) {
        List<SearchItem> items = new ArrayList<>();
        for (String term : terms)
            items.add(new SearchItem(term, term));
        return items;
    }
}
