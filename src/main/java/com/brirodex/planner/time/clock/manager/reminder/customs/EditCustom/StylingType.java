/*
 * Maps each kind of rich-text styling to an Android span class and converts between the two.
 * matches tests whether a span object carries a given style, and matchSpecific picks the first
 * concrete style for a span in declaration order. equals compares two spans by their
 * style-relevant values, and newInstance builds a fresh span for a style, optionally copying
 * values from an existing one. GENERIC_ALIGN stands for any alignment span: matchSpecific skips it
 * and newInstance has no case for it.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum StylingType {
    BOLD(StyleSpan.class),
    ITALIC(StyleSpan.class),
    UNDERLINE(UnderlineSpan.class),
    STRIKETHROUGH(StrikethroughSpan.class),
    RELATIVE_SIZE(RelativeSizeSpan.class),
    FOREGROUND_COLOR(ForegroundColorSpan.class),
    TYPEFACE(TypefaceSpan.class),

    ALIGN_RIGHT(AlignmentSpan.Standard.class),
    ALIGN_LEFT(AlignmentSpan.Standard.class),
    ALIGN_CENTER(AlignmentSpan.Standard.class),
    GENERIC_ALIGN(AlignmentSpan.Standard.class);

    /**
     * Span class used when querying text for spans of this style; several constants share a class,
     * so the class alone cannot tell BOLD from ITALIC or one alignment from another.
     */
    @NonNull protected Class<?> mSpanType;

    /** Whether the specified span is one of our specific styling spans (or an alignment span) */
    public static boolean matchesAnySpecific(@NonNull Object span) {
        return matchSpecific(span) != null;
    }

    /**
     * Returns the first constant in declaration order whose matches accepts the span, or null if
     * none does. Because BOLD precedes ITALIC, a StyleSpan with style Typeface.BOLD_ITALIC (bits
     * 1|2) returns BOLD.
     */
    @Nullable
    public static StylingType matchSpecific(@NonNull Object span) {
        for (StylingType st : values()) {
            if (st != GENERIC_ALIGN && st.matches(span))
                return st;
        }

        return null;
    }

    public static boolean isSpecific(@NonNull StylingType type) {
        return type != StylingType.GENERIC_ALIGN;
    }

    /**
     * Two spans count as equal only when both are the same span kind and their defining value
     * agrees (style bits, size factor, color, family or alignment). Underline and strikethrough
     * spans carry no value, so any two of one kind are equal. Mismatched or unlisted kinds give
     * false.
     */
    public static boolean equals(@NonNull Object s1, @NonNull Object s2) {

        if (s1 instanceof StyleSpan && s2 instanceof StyleSpan)
            return ((StyleSpan) s1).getStyle() == ((StyleSpan) s2).getStyle();
        if (s1 instanceof UnderlineSpan && s2 instanceof UnderlineSpan)
            return true;
        if (s1 instanceof StrikethroughSpan && s2 instanceof StrikethroughSpan)
            return true;
        if (s1 instanceof RelativeSizeSpan && s2 instanceof RelativeSizeSpan)
            return ((RelativeSizeSpan) s1).getSizeChange() == ((RelativeSizeSpan) s2).getSizeChange();
        if (s1 instanceof ForegroundColorSpan && s2 instanceof ForegroundColorSpan)
            return ((ForegroundColorSpan) s1).getForegroundColor() == ((ForegroundColorSpan) s2).getForegroundColor();
        if (s1 instanceof TypefaceSpan && s2 instanceof TypefaceSpan)
            return CNObjectHelper.equals(((TypefaceSpan) s1).getFamily(), ((TypefaceSpan) s2).getFamily());
        if (s1 instanceof AlignmentSpan.Standard && s2 instanceof AlignmentSpan.Standard)
            return ((AlignmentSpan.Standard) s1).getAlignment() == ((AlignmentSpan.Standard) s2).getAlignment();

        return false;
    }

    private StylingType(Class<?> spanType) {
        this.mSpanType = spanType;
    }

    @NonNull
    public Class<?> getSpanType() {
        return this.mSpanType;
    }

    public boolean matches(@NonNull Object span) {
        switch(this) {
            case BOLD:
            case ITALIC:
                // Tests a single bit of the style mask, so a bold-italic span (style 3) matches
                // both BOLD (3 & 1) and ITALIC (3 & 2).
                return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & (this == BOLD ? Typeface.BOLD : Typeface.ITALIC)) != 0;
            case UNDERLINE:
            case STRIKETHROUGH:
            case RELATIVE_SIZE:
            case TYPEFACE:
            case FOREGROUND_COLOR:
                // These styles are decided by class alone; size, color or family values are
                // ignored.
                return this.mSpanType.isInstance(span);
            case ALIGN_RIGHT:
            case ALIGN_LEFT:
            case ALIGN_CENTER:
            case GENERIC_ALIGN:
                if (!(span instanceof AlignmentSpan.Standard))
                    return false;
                if (this == GENERIC_ALIGN) // Any kind of alignment spec will do
                    return true;
                AlignmentSpan.Standard alignmentSpan = (AlignmentSpan.Standard) span;
                // Left is tested as ALIGN_NORMAL and right as ALIGN_OPPOSITE, the same mapping
                // newInstance uses to build them.
                if (this == ALIGN_LEFT)
                    return alignmentSpan.getAlignment() == Layout.Alignment.ALIGN_NORMAL;
                if (this == ALIGN_CENTER)
                    return alignmentSpan.getAlignment() == Layout.Alignment.ALIGN_CENTER;
                if (this == ALIGN_RIGHT)
                    return alignmentSpan.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE;
                return false;
        }

        return false;
    }

    @NonNull
    public Object newInstance() {
        // Builds a span with defaults: size factor 1.0, black color, and a null family for
        // TYPEFACE.
        return this.newInstance(null);
    }

    @NonNull
    public Object newInstance(@Nullable Object span) {
        switch (this) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case ALIGN_RIGHT:
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
            case ALIGN_LEFT:
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
            case ALIGN_CENTER:
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
            case UNDERLINE:
                return new UnderlineSpan();
            case STRIKETHROUGH:
                return new StrikethroughSpan();
            case RELATIVE_SIZE: {
                float size = 1.0f;
                if (span instanceof RelativeSizeSpan)
                    size = ((RelativeSizeSpan) span).getSizeChange();
                return new RelativeSizeSpan(size);
            }
            case TYPEFACE: {
                String typefaceFamily = null;
                if (span instanceof TypefaceSpan)
                    typefaceFamily = ((TypefaceSpan) span).getFamily();
                return new TETypefaceSpan(typefaceFamily);
            }
            case FOREGROUND_COLOR: {
                int color = Color.BLACK;
                if (span instanceof ForegroundColorSpan)
                    color = ((ForegroundColorSpan) span).getForegroundColor();
                return new ForegroundColorSpan(color);
            }
        }

        // Reached only by GENERIC_ALIGN, which has no case above, so asking it for a new span
        // throws.
        throw new RuntimeException("Cannot create new instance of span type '" + this + "'");
    }
}
