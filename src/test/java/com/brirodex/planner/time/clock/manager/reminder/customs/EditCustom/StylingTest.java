/*
 * Tests three behaviours of the rich-text editor. normalizeSpans must split a combined bold-italic
 * span. Aligning one line inside a centred block must leave the other lines as they were.
 * CNKnownSpan.get must not keep a span alive. Each test runs under Robolectric against a
 * CustomEditText built on the test application.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class StylingTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * editor.
     */
    private final CustomEditText edit = new CustomEditText(RuntimeEnvironment.getApplication());

    private static Layout.Alignment alignmentAt(Spanned text, int i) {
        AlignmentSpan.Standard[] spans = text.getSpans(i, i + 1, AlignmentSpan.Standard.class);
        return spans.length == 0 ? null : spans[0].getAlignment();
    }

    @Test
    public void normalizeSplitsBoldItalicIntoBoldAndItalic() {
        edit.setText("bold italic");
        // One BOLD_ITALIC span covers "bold" (0 to 4).
        edit.getText().setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit.normalizeSpans();

        // Normalizing must leave exactly two StyleSpans whose styles, ORed together, give
        // BOLD|ITALIC. Both must still cover 0 to 4.
        StyleSpan[] spans = edit.getText().getSpans(0, edit.length(), StyleSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Typeface.BOLD | Typeface.ITALIC, spans[0].getStyle() | spans[1].getStyle());
        for (StyleSpan span : spans) {
            assertEquals(0, edit.getText().getSpanStart(span));
            assertEquals(4, edit.getText().getSpanEnd(span));
        }
    }

    @Test
    public void aligningOneLineOfAnAlignedBlockKeepsTheLinesAfterIt() {
        // The text is "one\ntwo\nthree": "one" is 0–2, "two" is 4–6 and "three" is 8–12, all in
        // one centred block.
        edit.setText(SpanHelper.fromXhtml("<div style=\"text-align:center;\">one\ntwo\nthree</div>"));
        // The controller is built only for its effect. The static call below names no editor, and
        // this is the only step that hands edit to the controller.
        new TEStylingController(edit);
        // An empty selection at 5, the "w" of "two", so only that line is re-aligned.
        edit.setSelection(5);
        TEStylingController.applyAlignmentToSelection(StylingType.ALIGN_LEFT);

        Spanned text = edit.getText();
        // Index 1 ("one") and index 10 ("three") must stay centred. Index 5 ("two") must now be
        // ALIGN_NORMAL, which is what ALIGN_LEFT is expected to give.
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignmentAt(text, 1));
        assertEquals(Layout.Alignment.ALIGN_NORMAL, alignmentAt(text, 5));
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignmentAt(text, 10));
    }

    @Test
    public void knownSpanIsDroppedOnceNothingUsesIt() throws InterruptedException {
        Object span = new StyleSpan(Typeface.BOLD);
        // The value returned is dropped. Only what CNKnownSpan keeps hold of matters here.
        CNKnownSpan.get(span);
        WeakReference<Object> gone = new WeakReference<>(span);
        // Clearing the local removes the test's own strong reference to the span.
        span = null;
        // System.gc is only a request, so the loop retries up to 50 times with 20 ms sleeps, about
        // one second at most. It stops early once the reference is cleared.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        // Null here means CNKnownSpan.get kept no strong reference to the span.
        assertNull(gone.get());
    }
}
