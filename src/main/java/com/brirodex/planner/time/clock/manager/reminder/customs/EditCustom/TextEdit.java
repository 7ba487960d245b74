/*
 * Records one text replacement as its start index plus the text before and after it, so it can be
 * reverted or reapplied on an Editable. Both directions replace the affected range, strip all
 * underline spans from the whole text and place the cursor after the inserted text.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

final class TextEdit implements Serializable {
            /** Modification occurred at (character index) */
            int start;
            @NonNull String before, after;
            
            public TextEdit(int start, @NonNull String before, @NonNull String after) {
                this.start = start;
                this.before = before;
                this.after = after;
            }
            
            public void undo(Editable editable) {
                // Replaces the after text's span with the before text; for example start 4, before
                // "ab", after "xyz" replaces characters 4 to 7 with "ab" and puts the cursor at 6,
                // while redo turns 4 to 6 back into "xyz" with the cursor at 7.
                editable.replace(this.start, this.start + (this.after != null ? this.after.length() : 0), this.before);
                _removeUnderlineSpans(editable);
                Selection.setSelection(editable, start + (before != null ? before.length() : 0));
            }
            public void redo(Editable editable) {
                editable.replace(this.start, this.start + this.before.length(), this.after);
                _removeUnderlineSpans(editable);
                Selection.setSelection(editable, start + after.length());
            }

            @Override
            public String toString() {
                return "TextEditAtom(start=" + start + ", before=\"" + _debugStr(before) + "\", after=\"" + _debugStr(after) + "\")";
            }

            private void _removeUnderlineSpans(Editable editable) {
                // Removes every UnderlineSpan in the editable, not just those inside the edited
                // range.
                for (UnderlineSpan underlineSpan : SpanHelper.getSpans(editable, UnderlineSpan.class))
                    editable.removeSpan(underlineSpan);
            }

            @Nullable
            private String _debugStr(@Nullable String s) {
                if (s == null)
                    return null;
                // Escapes line breaks so the toString output stays on one line.
                return s.replace("\n", "\\n").replace("\r", "\\r");
            }
        }
