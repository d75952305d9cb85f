// Stand-in for SearchSuggestionsBuilder of the PersistentSearchView library (not served here):
// gives the suggestion rows for an empty search box and for typed text.
package org.cryse.widget.persistentsearch;

import java.util.Collection;

public interface SearchSuggestionsBuilder {
    Collection<SearchItem> buildEmptySearchSuggestion(int maxCount);

    Collection<SearchItem> buildSearchSuggestion(int maxCount, String query);
}
