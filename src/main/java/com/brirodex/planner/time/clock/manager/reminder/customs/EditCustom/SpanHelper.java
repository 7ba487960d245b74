package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 Provides helper access to the special span (package private) class TESpannableStringGenerator
 */
public class SpanHelper {

    /** Returns an array of spans from source of specific type */
    @NonNull
    public static <T> T[] getSpans(@NonNull Spanned spanned, @NonNull Class<T> type) {
        // Covers the whole text, 0 to length.
        return spanned.getSpans(0, spanned.length(), type);
    }

    /** Returns an array of spans from source */
    @NonNull
    public static Object[] getSpans(@NonNull Spanned spanned) {
        return spanned.getSpans(0, spanned.length(), Object.class);
    }


    /** Converts Spanned to X(HT)ML */
    @NonNull
    public static String toXhtml(@NonNull Spanned sp) {
        // A Spanned is the same as a Spannable in XML (a string with attribute tags spanning text)
        TESpannedXhtmlGenerator c = new TESpannedXhtmlGenerator();
        return c.toXhtml(sp);
    }

    /** Converts X(HT)ML to Spanned */
    @NonNull
    public static Spanned fromXhtml(@NonNull String xml) {
        // A Spanned is the same as a Spannable in XML (a string with attribute tags spanning text)
        try {
            TESpannableStringGenerator c = new TESpannableStringGenerator();
            // Parser configuration and SAX errors fall through to the plain HTML fallback, while
            // an IOException is rethrown unchecked.
            return c.fromXhtml(xml);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // We reach here if we had an error, that will return an
        // un-stylized spanned object which is subject to failure when used
        return Html.fromHtml(xml);
    }
}
