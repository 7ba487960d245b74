package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.style.TypefaceSpan;

/**
 * The editor's own typeface span, so its font-family spans are told apart from other
 * TypefaceSpans when notes are written as XHTML.
 */
public class TETypefaceSpan extends TypefaceSpan {
    /**
     * The family name goes to TypefaceSpan unchanged and comes back from getFamily.
     */
    public TETypefaceSpan(String family) {
        super(family);
    }
}
