package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.SpanWatcher;
import android.text.Spannable;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 Internal watcher class that creates new {@link SpanEdit}s and associates them with existing
 {@link EditSequences}. The SpanWatcher interface allows this to be connected to a spannable object
 that is being used as a text editor. User clients should not instantiate objects of this type, but
 use the {@link CustomEditText} class instead.
 */
final class EditSpanWatcher implements SpanWatcher {
    private @NonNull CustomEditText historyEditText;
    /**
     * Weak keys let a composing span be dropped once nothing else refers to it.
     */
    private WeakHashMap<Object,Void> composingSpans = new WeakHashMap<>();

    /** Constructs a span watcher linked to a history editText object */
    EditSpanWatcher(@NonNull CustomEditText editText) {
        historyEditText = editText;
    }

    @Override
    public void onSpanAdded(Spannable spannable, Object span, int start, int end) {
        int flags = spannable.getSpanFlags(span);
        if ((flags & Spannable.SPAN_COMPOSING) != 0) {
            composingSpans.put(span, null);
            return;
        }
        if (historyEditText.ignoreChanges) return;
        if (!CustomEditText.isKnownSpan(span, flags)) return;
        historyEditText._addSpanEditAtom(new SpanEdit(SpanEdit.Action.ADD, span, start, end,flags));
    }

    @Override
    public void onSpanRemoved(Spannable spannable, Object span, int start, int end) {
        int flags = spannable.getSpanFlags(span);
        if (composingSpans.containsKey(span)) return;
        if (historyEditText.ignoreChanges) return;
        if (!CustomEditText.isKnownSpan(span, flags)) return;
        // While a text edit is in progress, the range captured in beforeTextChanged replaces the
        // reported one, which already reflects the text change.
        if (historyEditText.currentEditSpanOldRanges.containsKey(span)) {
            SpanProp propsWas = historyEditText.currentEditSpanOldRanges.get(span);
            start = propsWas.start;
            end = propsWas.end;
        }
        historyEditText._addSpanEditAtom(new SpanEdit(SpanEdit.Action.REMOVE, span, start, end,flags));
    }

    @Override
    public void onSpanChanged(Spannable spannable, Object span, int oldStart, int oldEnd, int start, int end) {
        int flags = spannable.getSpanFlags(span);
        if (historyEditText.ignoreChanges) return;
        if (!CustomEditText.isKnownSpan(span, flags)) return;
        if (historyEditText.currentEditSpanOldRanges.containsKey(span)) {
            SpanProp propsWas = historyEditText.currentEditSpanOldRanges.get(span);
            oldStart = propsWas.start;
            oldEnd = propsWas.end;
        }
        // A change that leaves the range unmoved adds no history.
        if(oldStart==start && oldEnd==end) return;
        if(historyEditText.currentEditSequence!=null && historyEditText.currentEditSequence.texts.size()>=1) {
            TextEdit edit = historyEditText.currentEditSequence.texts.get(historyEditText.currentEditSequence.texts.size() - 1);
            // Spans starting after the replaced text of the last text edit are skipped. For
            // example, with an edit at 4 replacing "ab", oldStart 7 is ignored, since that move is
            // only a shift caused by the edit itself.
            if(oldStart>edit.start+edit.before.length())
                return;
        }

        historyEditText._addSpanEditAtom(new SpanEdit(span, start, end, oldStart, oldEnd,flags));
    }
}
