/*
 * Helpers for spanned text. replaceAll copies a Spanned and swaps every span of one type for the
 * converter's output, keeping the same range and flags. isRTL decides text direction from the
 * first character of a locale's display name.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class SpanUtils {

    public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceAll(Spanned original,
                                                                                            Class<A> sourceType,
                                                                                            SpanConverter<A, B> converter) {
        // Works on a new SpannableString, so the original is left unchanged.
        Spannable result = new SpannableString(original);
        int start = 0, end = result.length();

        A[] spans = result.getSpans(start, end, sourceType);

        for (A span : spans) {
            int spanStart = result.getSpanStart(span);
            int spanEnd = result.getSpanEnd(span);
            int spanFlags = result.getSpanFlags(span);

            // The old span is removed before its replacement is set at the saved start, end and
            // flags.
            result.removeSpan(span);

            result.setSpan(converter.convert(span), spanStart, spanEnd, spanFlags);
        }

        return result;
    }

    public static boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    public static boolean isRTL(Locale locale) {
        // Only the first character is examined; right-to-left and Arabic right-to-left
        // directionality both count as RTL.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }


    public interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {
        B convert(A input);
    }
}
