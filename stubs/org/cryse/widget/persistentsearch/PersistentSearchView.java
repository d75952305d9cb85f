// Stand-in for the PersistentSearchView library (not served here): a search bar card with a
// home/back button, an EditText, a clear button and a mic button, and below it the suggestion
// rows from a SearchSuggestionsBuilder. Submitting calls the SearchListener; the mic starts the
// VoiceRecognitionDelegate's intent.
package org.cryse.widget.persistentsearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

public class PersistentSearchView extends LinearLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_EDITING = 1;
    private static final int STATE_SEARCH = 2;
    private static final int MAX_SUGGESTIONS = 10;

    private final ImageView homeButton;
    private final EditText editText;
    private final ImageView clearButton;
    private final ImageView micButton;
    private final LinearLayout suggestionList;
    private final float density;
    private int state = STATE_NORMAL;
    private SearchListener listener;
    private SearchSuggestionsBuilder suggestionBuilder;
    private VoiceRecognitionDelegate voiceDelegate;

    public PersistentSearchView(Context context) {
        this(context, null);
    }

    public PersistentSearchView(Context context, AttributeSet attrs) {
        // The attribute set goes only to LinearLayout: none of the library's own XML attributes
        // (logo, hint, colours, home button mode) are read here, so setting them in a layout has
        // no effect.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        // The card itself can hold focus, so the EditText can give it up without focus jumping
        // back into it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(2));
        setBackground(card);
        setElevation(dp(2));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));

        homeButton = button(android.R.drawable.ic_menu_search);
        bar.addView(homeButton, new LayoutParams(dp(48), dp(48)));

        // The field is always shown in this stub, even while the bar is idle, whereas the library
        // shows its logo in place of the text field until editing starts.
        editText = new EditText(context) {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && state == STATE_EDITING) {
                    onEditBackPressed();
                    return true;
                }
                return super.onKeyPreIme(keyCode, event);
            }
        };
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setTextColor(Color.parseColor("#212121"));
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = button(android.R.drawable.ic_menu_close_clear_cancel);
        bar.addView(clearButton, new LayoutParams(dp(48), dp(48)));
        micButton = button(android.R.drawable.ic_btn_speak_now);
        bar.addView(micButton, new LayoutParams(dp(48), dp(48)));

        suggestionList = new LinearLayout(context);
        suggestionList.setOrientation(VERTICAL);
        suggestionList.setVisibility(GONE);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        homeButton.setOnClickListener(v -> onHomeClicked());
        clearButton.setOnClickListener(v -> onClearClicked());
        micButton.setOnClickListener(v -> micClick());
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && state != STATE_EDITING) {
                openSearch();
            }
        });
        editText.setOnClickListener(v -> {
            if (state != STATE_EDITING) {
                openSearch();
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search(getSearchText());
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
                if (state == STATE_EDITING) {
                    buildSuggestions();
                }
                if (listener != null) {
                    listener.onSearchTermChanged(s.toString());
                }
            }
        });
        updateButtons();
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSuggestionBuilder(SearchSuggestionsBuilder builder) {
        suggestionBuilder = builder;
    }

    public void setVoiceRecognitionDelegate(VoiceRecognitionDelegate delegate) {
        voiceDelegate = delegate;
        updateButtons();
    }

    public void openSearch() {
        if (state == STATE_EDITING) {
            return;
        }
        state = STATE_EDITING;
        updateButtons();
        editText.requestFocus();
        editText.setSelection(editText.length());
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (listener != null) {
            listener.onSearchEditOpened();
        }
        buildSuggestions();
    }

    /** Leaves edit mode; the typed text stays as the current search, or the bar closes if empty. */
    public void cancelEditing() {
        if (state != STATE_EDITING) {
            return;
        }
        state = getSearchText().isEmpty() ? STATE_NORMAL : STATE_SEARCH;
        leaveEditText();
        clearSuggestions();
        updateButtons();
        if (listener != null) {
            listener.onSearchEditClosed();
        }
    }

    /** Back to the idle bar: text, suggestions and keyboard are cleared. */
    public void closeSearch() {
        if (state == STATE_NORMAL) {
            return;
        }
        boolean wasEditing = state == STATE_EDITING;
        state = STATE_NORMAL;
        editText.setText("");
        leaveEditText();
        clearSuggestions();
        updateButtons();
        if (wasEditing && listener != null) {
            listener.onSearchEditClosed();
        }
    }

    public void clearSuggestions() {
        suggestionList.removeAllViews();
        suggestionList.setVisibility(GONE);
    }

    public void micClick() {
        if (voiceDelegate != null) {
            voiceDelegate.onStartVoiceRecognition();
        }
    }

    /** Puts the recognised phrases in the box and searches for them. */
    public void populateEditText(ArrayList<String> matches) {
        if (matches == null || matches.isEmpty()) {
            return;
        }
        search(TextUtils.join(" ", matches));
    }

    public boolean isEditing() {
        return state == STATE_EDITING;
    }

    public boolean isSearching() {
        return state != STATE_NORMAL;
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    private void search(String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        boolean wasEditing = state == STATE_EDITING;
        state = STATE_SEARCH;
        if (!query.equals(getSearchText())) {
            editText.setText(query);
        }
        leaveEditText();
        clearSuggestions();
        updateButtons();
        if (listener != null) {
            if (wasEditing) {
                listener.onSearchEditClosed();
            }
            listener.onSearch(query);
        }
    }

    private void buildSuggestions() {
        clearSuggestions();
        if (suggestionBuilder == null) {
            return;
        }
        String text = getSearchText();
        Collection<SearchItem> items = text.isEmpty()
                ? suggestionBuilder.buildEmptySearchSuggestion(MAX_SUGGESTIONS)
                : suggestionBuilder.buildSearchSuggestion(MAX_SUGGESTIONS, text);
        if (items == null || items.isEmpty()) {
            return;
        }
        for (SearchItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTypeface(editText.getTypeface());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(Color.parseColor("#424242"));
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setPadding(dp(56), 0, dp(16), 0);
            row.setOnClickListener(v -> search(item.getValue() != null ? item.getValue() : item.getTitle()));
            suggestionList.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        }
        suggestionList.setVisibility(VISIBLE);
    }

    private void onHomeClicked() {
        if (state == STATE_NORMAL) {
            openSearch();
        } else if (state == STATE_EDITING) {
            onEditBackPressed();
        } else if (listener != null) {
            listener.onSearchExit();
        } else {
            closeSearch();
        }
    }

    private void onEditBackPressed() {
        if (listener != null && listener.onSearchEditBackPressed()) {
            return;
        }
        cancelEditing();
    }

    private void onClearClicked() {
        editText.setText("");
        if (listener != null) {
            listener.onSearchCleared();
        }
    }

    private void leaveEditText() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (editText.hasFocus()) {
            requestFocus();
        }
    }

    private void updateButtons() {
        boolean empty = getSearchText().isEmpty();
        homeButton.setImageResource(state == STATE_NORMAL
                ? android.R.drawable.ic_menu_search : android.R.drawable.ic_menu_revert);
        clearButton.setVisibility(empty ? GONE : VISIBLE);
        // The mic shows for any non-null delegate while the box is empty, because
        // isVoiceRecognitionAvailable is never asked here; the library hides the mic when the
        // delegate reports recognition unavailable.
        micButton.setVisibility(voiceDelegate != null && empty ? VISIBLE : GONE);
    }

    private ImageView button(int drawable) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = dp(12);
        button.setPadding(pad, pad, pad, pad);
        button.setColorFilter(Color.parseColor("#757575"));
        return button;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    public interface SearchListener {
        void onSearchEditOpened();

        void onSearchEditClosed();

        boolean onSearchEditBackPressed();

        void onSearchExit();

        void onSearchTermChanged(String term);

        void onSearch(String query);

        void onSearchCleared();
    }
}
