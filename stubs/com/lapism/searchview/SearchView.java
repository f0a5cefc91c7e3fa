// Stand-in for com.lapism.searchview.SearchView, which no registry here serves: a plain search box, an
// EditText whose submitted text goes to the listener's onQueryTextSubmit.
package com.lapism.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * In this stub only the keyboard search action reports text, through onQueryTextSubmit;
 * onQueryTextChange is never called, and close only clears focus, ignoring animate.
 */
public class SearchView extends FrameLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    private final EditText editText;
    private OnQueryTextListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("Search");
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onQueryTextSubmit(view.getText().toString());
                }
                return true;
            }
        });
        addView(editText);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void close(boolean animate) {
        editText.clearFocus();
    }
}
