/*
 * Stand-in for jp.wasabeef.richeditor.RichEditor (the richeditor-android library), which no registry serves. The
 * library edits HTML in a WebView through its own script; this stand-in, written for this project from the app's
 * calls, edits the same HTML in an EditText: setHtml/getHtml, bold and italic on the selection, links, undo/redo,
 * and the two script commands the app sends through exec (RE.prepareInsert, RE.insertHTML('...')).
 */
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class RichEditor extends EditText {

    private static final String INSERT_HTML = "javascript:RE.insertHTML('";

    private final List<CharSequence> mHistory = new ArrayList<CharSequence>();
    private int mHistoryIndex = -1;
    private boolean mRestoring;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        record();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                record();
            }
        });
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    public String getHtml() {
        if (getText().length() == 0) {
            return null;
        }
        // Html.toHtml writes every non-ASCII character as a numeric entity; the editor's HTML keeps
        // the characters themselves, as a page's innerHTML does.
        java.util.regex.Matcher entity = java.util.regex.Pattern.compile("&#(\\d+);").matcher(Html.toHtml(getText()));
        StringBuffer html = new StringBuffer();
        while (entity.find()) {
            int c = Integer.parseInt(entity.group(1));
            entity.appendReplacement(html, c == '<' || c == '>' || c == '&' ? entity.group() : new String(Character.toChars(c)));
        }
        return entity.appendTail(html).toString();
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void focusEditor() {
        requestFocus();
    }

    public void setBold() {
        toggleStyle(Typeface.BOLD);
    }

    public void setItalic() {
        toggleStyle(Typeface.ITALIC);
    }

    /** Inserts the title at the cursor as a link to href. */
    public void insertLink(String title, String href) {
        SpannableStringBuilder link = new SpannableStringBuilder(title);
        link.setSpan(new URLSpan(href), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert(link);
    }

    public void undo() {
        if (mHistoryIndex > 0) {
            restore(--mHistoryIndex);
        }
    }

    public void redo() {
        if (mHistoryIndex < mHistory.size() - 1) {
            restore(++mHistoryIndex);
        }
    }

    /** Runs an editor command given as script. Only the insert of HTML changes the text: the cursor already stays. */
    private void exec(String trigger) {
        if (trigger.startsWith(INSERT_HTML) && trigger.endsWith("');")) {
            insert(Html.fromHtml(trigger.substring(INSERT_HTML.length(), trigger.length() - 3)));
        }
    }

    private void insert(CharSequence text) {
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        getText().replace(start, end, text);
    }

    /** Sets the style over the selection, or takes it off where the selection already has it. */
    private void toggleStyle(int style) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start == end) {
            return;
        }
        boolean removed = false;
        for (StyleSpan span : getText().getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == style) {
                getText().removeSpan(span);
                removed = true;
            }
        }
        if (!removed) {
            getText().setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        record();
    }

    private void record() {
        if (mRestoring) {
            return;
        }
        while (mHistory.size() > mHistoryIndex + 1) {
            mHistory.remove(mHistory.size() - 1);
        }
        mHistory.add(new SpannableStringBuilder(getText()));
        mHistoryIndex++;
    }

    private void restore(int index) {
        mRestoring = true;
        setText(mHistory.get(index));
        setSelection(length());
        mRestoring = false;
    }
}
