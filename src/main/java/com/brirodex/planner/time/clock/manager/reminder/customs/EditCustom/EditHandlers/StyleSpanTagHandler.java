/*
 * Maps StyleSpan to b and i elements. Reading builds one single-style span per tag, while writing
 * tests the bold and italic bits separately, so a BOLD_ITALIC span is written as <b><i>…</i></b>
 * and reads back as two spans.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import org.xml.sax.Attributes;

/**
 * Bold as {@code <b>}, italic as {@code <i>}; a bold-italic span is written as both.
 */
public class StyleSpanTagHandler extends SpanTagHandler<StyleSpan> {

    @Override
    public Class getSupportedCharacterStyle() {
        return StyleSpan.class;
    }

    @Override
    public String findContextForTag(String tag, Attributes attributes) {
        // The tag name is itself the context; any other tag gives null, so the roster tries the
        // next handler.
        return "b".equals(tag) || "i".equals(tag) ? tag : null;
    }

    @Override
    public StyleSpan buildSpanForTag(String tag, Attributes attributes, String context) {
        // Any context other than "b" gives italic.
        return new StyleSpan("b".equals(context) ? Typeface.BOLD : Typeface.ITALIC);
    }

    @Override
    public String getStartTagForSpan(StyleSpan span) {
        return ((span.getStyle() & Typeface.BOLD) != 0 ? "<b>" : "") + ((span.getStyle() & Typeface.ITALIC) != 0 ? "<i>" : "");
    }

    @Override
    public String getEndTagForSpan(StyleSpan span) {
        // Closing tags reverse the opening order, italic before bold, so the pair nests.
        return ((span.getStyle() & Typeface.ITALIC) != 0 ? "</i>" : "") + ((span.getStyle() & Typeface.BOLD) != 0 ? "</b>" : "");
    }
}
