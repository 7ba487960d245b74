/*
 * Turns an XHTML fragment into a Spanned by parsing it with SAX. A TEXhtmlSaxHandler built from
 * the stored SpanTagRoster receives the parse events, and its getContent supplies the result. The
 * overload without a parser makes a fresh one from the default SAXParserFactory on each call.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Spanned;

import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers.TEXhtmlSaxHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TESpannableStringGenerator {
    private final SpanTagRoster roster;

    /**
     * Uses the default roster
     */
    public TESpannableStringGenerator() {
        this(new SpanTagRoster());
    }

    public TESpannableStringGenerator(SpanTagRoster roster) {
        this.roster = roster;
    }

    public Spanned fromXhtml(String xhtmlString) throws ParserConfigurationException, SAXException, IOException {
        return this.fromXhtml(SAXParserFactory.newInstance().newSAXParser(), xhtmlString);
    }

    public Spanned fromXhtml(SAXParser saxParser, String xhtmlString) throws IOException, SAXException {
        // Wrap the passed string in an outer element so we can send it to SAX, which requires documents to have a single root element
        xhtmlString = "<TESpannableStringGenerator>" + xhtmlString + "</TESpannableStringGenerator>";
        InputSource source = new InputSource(new StringReader(xhtmlString));
        // A new handler is created per call, so no parse state carries over between conversions;
        // malformed markup surfaces as SAXException from parse.
        TEXhtmlSaxHandler xmlHandler = new TEXhtmlSaxHandler(roster);
        saxParser.parse(source, xmlHandler);

        return xmlHandler.getContent();
    }
}
