// Stand-in for the search box library: a plain layout holding an EditText. g(...) registers the
// two callbacks: the first hears each text change, the second the IME search action.
package com.vip.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SearchLayout extends LinearLayout {
    private final EditText searchEdit;

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("搜索短剧");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public void g(Function1<String, Unit> onTextChanged, Function1<String, Unit> onSearch) {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextChanged.invoke(s.toString());
            }
        });
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch.invoke(searchEdit.getText().toString());
                return true;
            }
            return false;
        });
    }
}
