package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ParagraphStyle;

import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers.SpanTagHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Writes a Spanned as the XHTML that {@link TESpannableStringGenerator} reads back. Paragraph
 * spans (alignment) become elements around whole lines; character spans become tags inside
 * them, closed and opened again where they cross, so that the tags always nest.
 */
public class TESpannedXhtmlGenerator {
    private final SpanTagRoster roster;

    public TESpannedXhtmlGenerator() {
        this(new SpanTagRoster());
    }

    public TESpannedXhtmlGenerator(SpanTagRoster roster) {
        this.roster = roster;
    }

    public String toXhtml(Spanned spanned) {
        StringBuilder out = new StringBuilder();
        int length = spanned.length();
        int lineStart = 0;
        // Empty text gives an empty string.
        while (lineStart < length) {
            // A block is a run of lines that starts in the same paragraph span (or in none).
            Object paragraph = paragraphSpanAt(spanned, lineStart);
            int blockEnd = lineEnd(spanned, lineStart);
            // Blocks are compared by span identity, so two equal alignment spans side by side
            // still give two elements.
            while (blockEnd < length && paragraphSpanAt(spanned, blockEnd) == paragraph) {
                blockEnd = lineEnd(spanned, blockEnd);
            }
            // paragraphSpanAt only returns spans that a handler writes, so handler is null only
            // when there is no paragraph span.
            SpanTagHandler handler = paragraph == null ? null : roster.getHandlerForSpan(paragraph);
            if (handler != null) {
                out.append(handler.getStartTagForSpan(paragraph));
            }
            writeCharacterSpans(spanned, lineStart, blockEnd, out);
            if (handler != null) {
                out.append(handler.getEndTagForSpan(paragraph));
            }
            lineStart = blockEnd;
        }
        return out.toString();
    }

    /** The end of the line that starts at start, after its newline. */
    private static int lineEnd(Spanned spanned, int start) {
        int newline = TextUtils.indexOf(spanned, '\n', start);
        // For "ab\ncd": from 0 the line ends at 3, after the newline; from 3 it ends at 5, the
        // text length.
        return newline == -1 ? spanned.length() : newline + 1;
    }

    /** The written paragraph span that covers the character at position, if any. */
    private Object paragraphSpanAt(Spanned spanned, int position) {
        // getSpans also returns spans that only touch the range, hence the explicit start and end
        // test. When several spans cover the position, the first in getSpans order is used.
        for (ParagraphStyle span : spanned.getSpans(position, position + 1, ParagraphStyle.class)) {
            if (spanned.getSpanStart(span) <= position && spanned.getSpanEnd(span) > position
                    && roster.getHandlerForSpan(span) != null) {
                return span;
            }
        }
        return null;
    }

    private void writeCharacterSpans(final Spanned spanned, int start, int end, StringBuilder out) {
        List<Object> spans = new ArrayList<>();
        List<Integer> bounds = new ArrayList<>();
        // The sorted bounds cut the block into runs where the set of spans does not change. In
        // block 0..10 with bold 2..6, the runs are 0-2, 2-6 and 6-10.
        bounds.add(start);
        bounds.add(end);
        for (Object span : spanned.getSpans(start, end, Object.class)) {
            // Spans are clipped to the block, so a character span that crosses paragraph blocks is
            // written in each block separately.
            int spanStart = Math.max(start, spanned.getSpanStart(span));
            int spanEnd = Math.min(end, spanned.getSpanEnd(span));
            if (span instanceof ParagraphStyle || spanStart >= spanEnd || roster.getHandlerForSpan(span) == null) {
                continue;
            }
            spans.add(span);
            bounds.add(spanStart);
            bounds.add(spanEnd);
        }
        // Longer spans first, so that they are opened outside the shorter ones they hold.
        Collections.sort(spans, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                // Sorting uses the unclipped positions. At equal starts, the span that ends later
                // comes first, as the outer one.
                int byStart = Integer.compare(spanned.getSpanStart(a), spanned.getSpanStart(b));
                return byStart != 0 ? byStart : Integer.compare(spanned.getSpanEnd(b), spanned.getSpanEnd(a));
            }
        });
        Collections.sort(bounds);

        List<Object> open = new ArrayList<>();
        for (int i = 0; i + 1 < bounds.size(); i++) {
            int from = bounds.get(i);
            int to = bounds.get(i + 1);
            // Repeated bounds give empty runs, which write nothing.
            if (from == to) {
                continue;
            }
            List<Object> active = new ArrayList<>();
            for (Object span : spans) {
                if (spanned.getSpanStart(span) <= from && spanned.getSpanEnd(span) >= to) {
                    active.add(span);
                }
            }
            // Keep the outermost open tags that still apply; close the rest, innermost first.
            int keep = 0;
            // Only a leading stretch of the open list can stay open. A span still active but
            // opened after one that ended is closed and opened again. With bold 0-6 and italic 3-9
            // over "abcdefghi", the output is "<b>abc<i>def</i></b><i>ghi</i>".
            while (keep < open.size() && active.contains(open.get(keep))) {
                keep++;
            }
            for (int j = open.size() - 1; j >= keep; j--) {
                out.append(roster.getHandlerForSpan(open.get(j)).getEndTagForSpan(open.remove(j)));
            }
            // active follows the sorted order, so newly opened tags go outer to inner.
            for (Object span : active) {
                if (!open.contains(span)) {
                    out.append(roster.getHandlerForSpan(span).getStartTagForSpan(span));
                    open.add(span);
                }
            }
            escape(spanned, from, to, out);
        }
        // Everything is closed at the block end, so each block's tags are complete inside its
        // paragraph element.
        for (int j = open.size() - 1; j >= 0; j--) {
            out.append(roster.getHandlerForSpan(open.get(j)).getEndTagForSpan(open.remove(j)));
        }
    }

    /**
     * Only element text is written here, never attributes, so quotes are left as they are.
     */
    private static void escape(CharSequence text, int start, int end, StringBuilder out) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else {
                out.append(c);
            }
        }
    }
}
