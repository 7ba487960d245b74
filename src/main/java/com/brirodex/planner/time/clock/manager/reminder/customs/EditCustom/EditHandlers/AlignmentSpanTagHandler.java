/*
 * Maps AlignmentSpan.Standard to and from a div element whose style names the alignment.
 * findContextForTag picks the alignment word out of the style, buildSpanForTag turns that word
 * into a Layout.Alignment, and the two tag getters write it back. A div with no style, or with a
 * style naming none of the three words, gets null, so the roster passes it on to the next handler.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import org.xml.sax.Attributes;

/**
 * A paragraph's alignment as {@code <div style="text-align:left|center|right;">}.
 */
public class AlignmentSpanTagHandler extends SpanTagHandler<AlignmentSpan.Standard> {

    @Override
    public Class getSupportedCharacterStyle() {
        return AlignmentSpan.Standard.class;
    }

    @Override
    public String findContextForTag(String tag, Attributes attributes) {
        String style = attributes.getValue("style");
        // The match is a plain substring test, so "text-align:center" must have no space after the
        // colon; "text-align: center" gives null and the div is not claimed.
        if (!"div".equals(tag) || style == null) {
            return null;
        }
        for (String align : new String[]{"left", "center", "right"}) {
            if (style.contains("text-align:" + align)) {
                return align;
            }
        }
        return null;
    }

    @Override
    public AlignmentSpan.Standard buildSpanForTag(String tag, Attributes attributes, String context) {
        // "right" maps to ALIGN_OPPOSITE, which is right only in left-to-right text; any other
        // context, "left" or null included, gives ALIGN_NORMAL.
        Layout.Alignment alignment = "center".equals(context) ? Layout.Alignment.ALIGN_CENTER
                : "right".equals(context) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        return new AlignmentSpan.Standard(alignment);
    }

    @Override
    public String getStartTagForSpan(AlignmentSpan.Standard span) {
        // Only CENTER and OPPOSITE have their own words; every other alignment is written as left.
        String align = span.getAlignment() == Layout.Alignment.ALIGN_CENTER ? "center"
                : span.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE ? "right" : "left";
        return "<div style=\"text-align:" + align + ";\">";
    }

    @Override
    public String getEndTagForSpan(AlignmentSpan.Standard span) {
        return "</div>";
    }
}
