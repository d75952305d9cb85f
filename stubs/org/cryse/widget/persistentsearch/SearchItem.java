// Stand-in for SearchItem of the PersistentSearchView library (not served here): one
// suggestion row, a title to show and the value to search for.
package org.cryse.widget.persistentsearch;

public class SearchItem {
    private String title;
    private String value;

    public SearchItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }
}
