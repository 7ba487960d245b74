/*
 * Checks that a styled note survives a round trip through SpanHelper: toXhtml, then fromXhtml,
 * gives back the same text, the same bold and italic on every character and the same alignment on
 * every paragraph. A second toXhtml then gives the same XHTML. Robolectric runs the test so the
 * android.text classes work on the JVM. The two helpers read the spans at one character at a time,
 * so the comparison holds however the spans are split or merged.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanHelperTest {

    /**
     * True when any StyleSpan that covers character i has one of the requested style bits. Because
     * this is a bit test, a BOLD_ITALIC span counts as both bold and italic. The start and end
     * check keeps only spans that really cover i, not those that getSpans returns at the edges of
     * the range.
     */
    private static boolean styledAt(Spanned text, int i, int style) {
        for (StyleSpan span : text.getSpans(i, i + 1, StyleSpan.class)) {
            if ((span.getStyle() & style) != 0 && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the first AlignmentSpan.Standard over character i, or null when there is none. For
     * example, index 15 (the "l" of "line two") is covered only by the centre span from 15 to 24,
     * because the normal span ends at 15.
     */
    private static Layout.Alignment alignmentAt(Spanned text, int i) {
        AlignmentSpan.Standard[] spans = text.getSpans(i, i + 1, AlignmentSpan.Standard.class);
        return spans.length == 0 ? null : spans[0].getAlignment();
    }

    @Test
    public void xhtmlRoundTripKeepsTextSpecialCharactersParagraphsAndCrossingStyles() {
        // The paragraphs are 0–15 ("Tom & Jerry <3\n"), 15–24 ("line two\n"), 24–25 (a single
        // "\n") and 25–36 ("centred end"). The empty paragraph gets no alignment, so both texts
        // must give null there.
        SpannableStringBuilder note = new SpannableStringBuilder("Tom & Jerry <3\nline two\n\ncentred end");
        // Bold covers "Tom & Jer" (0 to 9), ending partway through "Jerry".
        note.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Italic starts inside the bold run and goes on past it, into the next line.
        note.setSpan(new StyleSpan(Typeface.ITALIC), 4, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // SPAN_PARAGRAPH spans must start and end on paragraph boundaries, or Android throws. Here
        // 15 and 24 each follow a "\n", and 36 is the end of the text.
        note.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, 15, Spanned.SPAN_PARAGRAPH);
        note.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 15, 24, Spanned.SPAN_PARAGRAPH);
        note.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 25, 36, Spanned.SPAN_PARAGRAPH);

        String xhtml = SpanHelper.toXhtml(note);
        // "&amp; Jer" covers characters 4 to 8, which are both bold and italic, and "ry &lt;3"
        // covers 9 to 13, which are italic only. So no tag may fall inside either run, and each
        // special character must be escaped. The XHTML is the failure message, so a failing run
        // prints it.
        assertTrue(xhtml, xhtml.contains("&amp; Jer") && xhtml.contains("ry &lt;3"));
        Spanned back = SpanHelper.fromXhtml(xhtml);

        // The text must match first, so that the index-by-index loop below compares the same
        // characters.
        assertEquals(note.toString(), back.toString());
        for (int i = 0; i < note.length(); i++) {
            assertEquals("bold at " + i, styledAt(note, i, Typeface.BOLD), styledAt(back, i, Typeface.BOLD));
            assertEquals("italic at " + i, styledAt(note, i, Typeface.ITALIC), styledAt(back, i, Typeface.ITALIC));
            assertEquals("alignment at " + i, alignmentAt(note, i), alignmentAt(back, i));
        }
        // The parsed text must convert back to exactly the same XHTML, so saving it a second time
        // changes nothing.
        assertEquals(xhtml, SpanHelper.toXhtml(back));
    }
}
