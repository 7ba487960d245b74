package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TEStylingController {
    private static final String TAG = "TEStylingController";
    /**
     * Held statically, so constructing a second controller redirects every static method to the
     * newer editor.
     */
    private static CustomEditText editText;
    public static int fontSize= 18;
    public TEStylingController(CustomEditText editText){
        TEStylingController.editText = editText;
    }


    /**
     * With an empty selection the length is zero, so any applicable span found around the cursor
     * makes this return true.
     */
    public static boolean allCharsMatchStyle(int selStart, int selEnd, @NonNull StylingType styleType) {
        int length = selEnd - selStart;
        if (length < 0)
            return false;

        // Only left alignment has this fallback; an unaligned range never matches centre or right.
        if (styleType == StylingType.ALIGN_LEFT &&
                _getApplicableSpans(selStart, selEnd, StylingType.GENERIC_ALIGN).size() == 0)
            return true; // Untagged segments, unless overridden, are by default left-aligned. So return true if no alignment spans were found.

        boolean[] covered = null; // We'll create and populate this array after the first (if any) spans are found we interact with, to represent the coverage map for the selection range
        Spannable spannable = editText.getText();
        List<Object> spans = _getApplicableSpans(selStart, selEnd, styleType);
        for (Object span : spans) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            // A single span covering the whole range answers at once without building the coverage
            // map.
            if (spanStart <= selStart && spanEnd >= selEnd) // This span covers the selection range entirely
                return true;

            int coveredStart = Math.max(selStart, spanStart), coveredEnd = Math.min(selEnd, spanEnd);
            for (int i = coveredStart; i < coveredEnd; i++) {
                if (covered == null)
                    covered = new boolean[length];
                covered[i - selStart] = true;
            }
        }

        if (covered == null)
            return false; // No applicable spans were found at all

        for (int i = 0; i < length; i++) {
            if (!covered[i])
                return false;
        }
        return true; // All coverage map locations have been filled; this range is completely covered by existing spans
    }

    private static List<Object> _getApplicableSpans(int selStart, int selEnd, @NonNull StylingType styleType) {
        List<Object> matchingSpans = new ArrayList<Object>();
        int length = selEnd - selStart;
        if (length < 0)
            return matchingSpans;

        Spannable spannable = editText.getText();
        boolean isCursor = length == 0;
        // Widening by one on each side lets spans that end or start exactly at the cursor be
        // found; for example a cursor at 5 queries the range 4 to 6.
        int expandAmount = isCursor ? 1 : 0; // How much we need to expand to actually cover the cursor position
        for (Object span : spannable.getSpans(selStart - expandAmount, selEnd + expandAmount, styleType.getSpanType())) { // Get all spans of the given type in the selection range
            int spanFlags = _getSpanFlags(spannable, span);
            // Composing spans belong to the input method's in-progress text, not to user styling.
            if ((spanFlags & Spannable.SPAN_COMPOSING) != 0) // Ignore spans with the SPAN_COMPOSING flag
                continue;

            if (!styleType.matches(span)) // Filter out the non-matching spans
                continue;

            matchingSpans.add(span);
        }

        return matchingSpans;
    }

    /**
     * A flag value of 0 would mean no point flags at all, so it is read as inclusive-exclusive to
     * keep later bit tests meaningful.
     */
    private static int _getSpanFlags(Spannable spannable, Object span) { // Returns SPAN_INCLUSIVE_EXCLUSIVE if Spannable.getSpanFlags() returns 0
        int flags = spannable.getSpanFlags(span);
        if (flags == 0)
            flags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        return flags;
    }

    public static void setSelected(ImageView button, int drawableid, int color, StylingType type, boolean add) {
        button.setBackgroundColor(color);
        applyStyle(editText.getSelectionStart(), editText.getSelectionEnd(), type, add);
    }
    public static void applyStyle(int selStart, int selEnd, StylingType type, boolean add) {


        Spannable spannable = editText.getText();

        if (add) {
            // The end is inclusive, so text typed right after the styled range takes on the style.
            spannable.setSpan(type.newInstance(), selStart, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        else {

            Log.e("TAG-", "applyStyle: ");
            _removeSpansInRange(spannable, type, selStart, selEnd);
        }
    }

    private static void _removeSpansInRange(Spannable spannable, StylingType type, int selStart, int selEnd) {
        // All spans are fetched and filtered with matches(), so removing BOLD only touches
        // StyleSpans with the bold bit.
        for (Object spanObj : spannable.getSpans(selStart, selEnd, Object.class)) {
            if (!type.matches(spanObj))
                continue;
            int spanStart = spannable.getSpanStart(spanObj);
            int spanEnd = spannable.getSpanEnd(spanObj);
            int spanFlags = spannable.getSpanFlags(spanObj);
            // A span strictly containing the selection is split: the original is shortened to the
            // left piece and a copy built from it covers the right piece.
            if (spanStart < selStart && selEnd < spanEnd) { // The span range contains the selection range entirely
                spannable.setSpan(spanObj, spanStart, selStart, spanFlags); // Keep the part before the selection
                // GENERIC_ALIGN cannot build a new instance, so for it the right piece is a new span
                // with the old span's alignment and flags.
                if (StylingType.isSpecific(type))
                    spannable.setSpan(type.newInstance(spanObj), selEnd, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // Ditto for everything after the selection
                else
                    spannable.setSpan(new AlignmentSpan.Standard(((AlignmentSpan) spanObj).getAlignment()), selEnd, spanEnd, spanFlags);
                continue;
            }
            if (spanStart < selStart) { // Span starts before the selection: trim its end to the selection start
                spannable.setSpan(spanObj, spanStart, selStart, spanFlags);
                continue;
            }
            if (spanEnd > selEnd) { // Span ends after the selection: trim its start to the selection end
                spannable.setSpan(spanObj, selEnd, spanEnd, spanFlags);
                continue;
            }

            spannable.removeSpan(spanObj); // Span lies entirely within the selection
        }
    }

    public static void _recreateLayout() {
        // Re-apply the line spacing to force the layout to be rebuilt, keeping the selection
        int selStart = editText.getSelectionStart();
        int selEnd = editText.getSelectionEnd();
       editText.setLineSpacing(0, 1.10f);
        editText.setSelection(selStart, selEnd);
    }

    public static void applyAlignmentToSelection(StylingType alignment) {

        int selStart = editText.getSelectionStart();
        int selEnd = editText.getSelectionEnd();
        if (selStart > selEnd)
            return;

        Spannable spannable = editText.getText();
        // A cursor is widened to one character so the line loop below still has a range to extend.
        if (selStart == selEnd)
            selEnd++;

        while (selStart > 0 && spannable.charAt(selStart - 1) != '\n')
            --selStart; // Correct the selection to include the complete containing lines
        // Extends the end until the character just before it is a newline, so the range ends after
        // a line break or at the end of the text.
        while (selEnd < spannable.length() && (selEnd - 1 >= 0 ? spannable.charAt(selEnd - 1) : '\0') != '\n')
            ++selEnd;

        if (selEnd <= selStart)
            return;

        Log.e("TAG-=--", "applyAlignmentToSelection: " );
        _removeSpansInRange(spannable, StylingType.GENERIC_ALIGN, selStart, selEnd); // Clear existing alignment spans in the affected lines

        int curSectionStart = selStart;
        // Runs up to selEnd inclusive so the final line is closed when i reaches the text length.
        for (int i = selStart; i <= selEnd; i++) {
            if (i == spannable.length() || (i < selEnd && spannable.charAt(i) == '\n')) {
                int spanEnd = i == spannable.length() ? i : i + 1; // Include the line-breaking character in the paragraph span
                // Paragraph spans must cover whole lines ending on a newline or at the text end,
                // which the bounds above ensure.
                spannable.setSpan(alignment.newInstance(), curSectionStart, spanEnd, Spannable.SPAN_PARAGRAPH);
                curSectionStart = i + 1;
            }
        }

        // Alignment spans only show once the layout is rebuilt.
        _recreateLayout();
    }


    public static void setButtonColor(ImageView button, int drawableid, int color) {
        button.setBackgroundColor(color);
    }
}
