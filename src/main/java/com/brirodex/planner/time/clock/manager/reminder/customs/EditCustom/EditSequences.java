/*
 * Records one undoable step as an ordered list of text edits and span edits, and replays it
 * against an Editable. Undo walks both lists from last to first, and redo walks them from first to
 * last. In both directions the text edits run before the span edits. Before replaying, it
 * snapshots the range and flags of every known span near the edited region. If the step holds no
 * span edits, that snapshot is put back afterwards so that the text changes do not leave spans
 * stretched or shrunk.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Editable;
import android.text.Spannable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 Sequential list of edits
 */
class EditSequences implements Serializable {
    /**
     * Text replacements in the order they happened; getSpanProps also reads these to bound the
     * region whose spans are snapshotted.
     */
    List<TextEdit> texts = new ArrayList<>();
    /**
     * Span additions, removals and range changes in the order they happened, replayed after the
     * text edits.
     */
    List<SpanEdit> spans = new ArrayList<>();


    public void undo(@NonNull Editable editable) {
        // The snapshot is taken before any text is touched, so it holds the span ranges as they
        // stood before this undo.
        Map<Object,SpanProp> spanProps = getSpanProps(editable);
        for (int i = texts.size() - 1; i >= 0; i--) {
            TextEdit textEditAtom = texts.get(i);
            textEditAtom.undo(editable);
        }
        // With span edits present, those edits set the span ranges themselves; otherwise the
        // snapshot restores them.
        if (spans.size() > 0) {
            for (int i = spans.size() - 1; i >= 0; i--) {
                SpanEdit spanEditAtom = spans.get(i);
                spanEditAtom.undo(editable,spanProps);
            }
        } else {
            restoreSpanPropsSafe(editable, spanProps);
        }
    }

    /**
     * Mirror of undo: the snapshot comes first, then the edits are applied forward in recorded
     * order.
     */
    public void redo(Editable editable) {
        Map<Object,SpanProp> spanProps = getSpanProps(editable);
        for (int i = 0; i < texts.size(); i++) {
            TextEdit textEditAtom = texts.get(i);
            textEditAtom.redo(editable);
        }
        if (spans.size() > 0) {
            for (int i = 0; i < spans.size(); i++) {
                SpanEdit spanEditAtom = spans.get(i);
                spanEditAtom.redo(editable,spanProps);
            }
        } else {
            restoreSpanPropsSafe(editable, spanProps);
        }
    }

    public void clear() {
        texts.clear();
        spans.clear();
    }


    /** Find the first span in the sequence of a given span, or null if not found */
    public SpanEdit getSpanFirstEditAtom(Object span) {
        for (SpanEdit spanEditAtom : spans) {
            if (spanEditAtom.getSpan() == span) {
                return spanEditAtom;
            }
        }
        return null;
    }

    /**
     * Collects the start, end and flags of each known span in the union of all edit ranges. A text
     * edit covers its start plus the longer of its before and after strings, and a span edit
     * covers both its old and new range.
     */
    private Map<Object, SpanProp> getSpanProps(@NonNull Spannable spannable) {
        Map<Object, SpanProp> props = new HashMap<>();
        int start = spannable.length();
        int end = 0;
        for (TextEdit textEditAtom : texts) {
            start = Math.min(start, textEditAtom.start);
            // Example: start 5, before "ab", after "xyz" gives end = 5 + max(2, 3) = 8.
            end = Math.max(end, textEditAtom.start + Math.max(textEditAtom.before.length(), textEditAtom.after.length()));
        }
        for (SpanEdit spanEditAtom : spans) {
            start = Math.min(start, Math.min(spanEditAtom.getStart(), spanEditAtom.getOldStart()));
            end = Math.max(end, Math.max(spanEditAtom.getEnd(), spanEditAtom.getOldEnd()));
        }
        // Widening by one on each side also catches spans that only touch the edited range, so
        // 5..8 becomes 4..9.
        start--;
        end++;
        for (Object span :CustomEditText. getKnownSpans(spannable, start, end, Object.class)) {
            props.put(span, new SpanProp(spannable, span));
        }
        return props;
    }


    /**
     * Puts each snapshotted span back at its recorded start, end and flags through
     * CustomEditText.setSpanSafe.
     */
    private void restoreSpanPropsSafe(@NonNull Spannable spannable, @NonNull Map<Object,SpanProp> spanProps) {
        for (Map.Entry<Object,SpanProp> e : spanProps.entrySet()) {
            Object span = e.getKey();
            SpanProp p = e.getValue();
            CustomEditText.setSpanSafe(spannable, span, p.start, p.end, p.flags);
        }
    }

    @Override
    public String toString() {
        return "{EditSequence" +
                " texts=" + Strings.join(", ", texts, "[", "]") +
                " spans=" + Strings.join(", ", spans, "[", "]") +
                "}";
    }
}
