package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers.AlignmentSpanTagHandler;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers.CustomTypefaceSizeSpanTagHandler;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers.SpanTagHandler;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers.StyleSpanTagHandler;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * The tag handlers used to write spans as XHTML and to read them back: bold and italic,
 * paragraph alignment and the editor's font families.
 */
public class SpanTagRoster {
    /**
     * Order matters: the first handler that matches a span or a tag wins, for both writing and
     * reading. The list is fixed-size.
     */
    private final List<SpanTagHandler> handlers = Arrays.<SpanTagHandler>asList(
            new StyleSpanTagHandler(),
            new AlignmentSpanTagHandler(),
            new CustomTypefaceSizeSpanTagHandler());

    /** The handler that writes this span, or null when none does. */
    public SpanTagHandler getHandlerForSpan(Object span) {
        for (SpanTagHandler handler : handlers) {
            // isInstance also matches subclasses, so a subclass span goes to the earliest handler
            // of any class it extends. A null span matches none.
            if (handler.getSupportedCharacterStyle().isInstance(span)) {
                return handler;
            }
        }
        return null;
    }

    /** The handler that claims this tag, or null when none does. */
    public SpanTagHandler getHandlerForTag(String tag, Attributes attributes) {
        for (SpanTagHandler handler : handlers) {
            // The handler alone decides which tags it claims; attributes may turn a tag down, as
            // with a div that has no alignment.
            if (handler.findContextForTag(tag, attributes) != null) {
                return handler;
            }
        }
        return null;
    }
}
