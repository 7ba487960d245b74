package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers;

import org.xml.sax.Attributes;

/**
 * Writes one kind of span as XHTML tags and builds it back from those tags.
 */
public abstract class SpanTagHandler<T> {

    /** The span class this handler writes. */
    public abstract Class getSupportedCharacterStyle();

    /** What the span needs from this tag, or null when the tag is not this handler's. */
    public abstract String findContextForTag(String tag, Attributes attributes);

    /**
     * context is the non-null value that findContextForTag returned for this same tag.
     */
    public abstract T buildSpanForTag(String tag, Attributes attributes, String context);

    /**
     * The start and end tags for one span must nest, with the end tag closing in reverse what the
     * start tag opened.
     */
    public abstract String getStartTagForSpan(T span);

    public abstract String getEndTagForSpan(T span);
}
