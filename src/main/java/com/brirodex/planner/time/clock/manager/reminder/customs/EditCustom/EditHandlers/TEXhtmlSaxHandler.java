package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.SpanTagRoster;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a Spanned from the XHTML that TESpannedXhtmlGenerator writes: the characters become the
 * text, and each element that a roster handler claims becomes that handler's span over the
 * element's text. Spans are set once all the text is read, so later text never stretches them.
 */
public class TEXhtmlSaxHandler extends DefaultHandler {
    /**
     * The element wrapping the whole document is never offered to the roster, so it gets no span.
     */
    private static final String WRAPPER = "TESpannableStringGenerator";

    private final SpanTagRoster roster;
    private final SpannableStringBuilder content = new SpannableStringBuilder();
    /** One entry per open element: {span or null, start}. */
    private final Deque<Object[]> openElements = new ArrayDeque<>();
    /** {span, start, end} of each closed element with a span. */
    private final List<Object[]> closedSpans = new ArrayList<>();

    public TEXhtmlSaxHandler(SpanTagRoster roster) {
        this.roster = roster;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        Object span = null;
        SpanTagHandler handler = WRAPPER.equals(qName) ? null : roster.getHandlerForTag(qName, attributes);
        if (handler != null) {
            span = handler.buildSpanForTag(qName, attributes, handler.findContextForTag(qName, attributes));
        }
        // Every element is pushed, including those without a span, so each endElement pops its own
        // start.
        openElements.push(new Object[]{span, content.length()});
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        Object[] element = openElements.pop();
        int start = (Integer) element[1];
        // Elements that enclosed no characters are dropped, which keeps zero-length spans out.
        if (element[0] != null && start < content.length()) {
            closedSpans.add(new Object[]{element[0], start, content.length()});
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may deliver one text run in several calls; appending joins them.
        content.append(new String(ch, start, length));
    }

    public Spanned getContent() {
        for (Object[] span : closedSpans) {
            // SPAN_PARAGRAPH requires the span to start and end on paragraph boundaries, or
            // setSpan throws. Character spans grow when text is typed at their end but not at
            // their start.
            int flags = span[0] instanceof ParagraphStyle ? Spanned.SPAN_PARAGRAPH : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
            content.setSpan(span[0], (Integer) span[1], (Integer) span[2], flags);
        }
        // Clearing stops a second call from setting the same spans again. The same builder is
        // returned each time.
        closedSpans.clear();
        return content;
    }
}
