package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Spanned;

import java.io.Serializable;

/** Simplification structure for storing/accessing span properties */
class SpanProp implements Serializable {
    private static final long serialVersionUID = 3009839743570801206L;

    /** The start position of the span */
    public int start;
    /** The end position of the span */
    public int end;
    /** The flags of the span */
    public int flags;

    /** Returns a span prop item created from span object and same span on spanned */
    public SpanProp(Spanned spanned, Object span) {
        start = spanned.getSpanStart(span);
        end = spanned.getSpanEnd(span);
        flags = spanned.getSpanFlags(span);
    }

    @Override
    public String toString() {
        return "{SpanProp " + start + "-" + end +  "}";
    }
}
