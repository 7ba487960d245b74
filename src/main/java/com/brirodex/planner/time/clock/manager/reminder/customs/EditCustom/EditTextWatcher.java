package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;

/**
 Internal watcher class that creates new {@link TextEdit}s and associates them with existing {@link EditSequences}.
 User clients should not instantiate this class directly. */
final class EditTextWatcher implements TextWatcher {
    private CustomEditText historyEditText;
    private CharSequence beforeChange;

    public EditTextWatcher(@NonNull CustomEditText historyEditText) {
        this.historyEditText = historyEditText;
    }


    /**
     * Saves the ranges of known spans over the region about to be replaced, plus the replaced
     * text. For example, replacing "cat" at 2 with "dog" later gives TextEdit(2, "cat", "dog").
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (historyEditText.ignoreChanges) return;
        Editable editable = historyEditText.getText();
        for (Object span : CustomEditText.getKnownSpans(editable, start, start + count, Object.class)) {
            historyEditText.currentEditSpanOldRanges.put(span, new SpanProp(editable, span));
        }
        // Must be read here, because once the change is applied the old characters are gone.
        beforeChange = s.subSequence(start, start + count);
    }


    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (historyEditText.ignoreChanges) return;
        historyEditText._addTextEditAtom(new TextEdit(start, beforeChange.toString(), s.subSequence(start, start + count).toString()));
    }


    /**
     Resets all known character spans to inclusive-inclusive, so they grow with text typed at their edges.
     */
    public void afterTextChanged(Editable editable) {
        for (CharacterStyle span : CustomEditText.getKnownSpans(editable, CharacterStyle.class)) {
            editable.setSpan(span, editable.getSpanStart(span), editable.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
