/*
 * Maps HTML span tags whose style attribute names one of a fixed list of font families to
 * TETypefaceSpan objects and writes those spans back as span tags. findContextForTag pulls the
 * family name out of the style, and buildSpanForTag receives that name as its context.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.EditHandlers;

import android.text.style.TypefaceSpan;

import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.TETypefaceSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class CustomTypefaceSizeSpanTagHandler extends SpanTagHandler<TypefaceSpan> {

    /**
     * Only the listed names match, and only when followed by a semicolon; group 1 captures the
     * name, so "color:red;font-family:Karate;" yields "Karate".
     */
    static final Pattern CUSTOMFONTFAMILY_PATTERN =
            Pattern.compile("font-family:(Amatic|Android|Arabella|Ballpark Weiner|Black Jar|Circo|Comic Neue|Dolce Vita|Double Feature|Freshman|Gabrielle|Gang of Three|Harry P|Heartland|Husky Stash|Jenna Sue|Karate|Nickelodeon|Old London|Optimus Princeps|QaskinBlack_PersonalUse|Seaside Resort|Steelfish Outline|Super Mario|Transformers|Walkway);");

    @Override
    public Class getSupportedCharacterStyle() {
        return TETypefaceSpan.class;
    }

    @Override
    public String findContextForTag(String tag, Attributes attributes) {
        String familyName = null;
        if("span".equals(tag)) {
            String style = attributes.getValue("style");
            // A span without a style attribute carries no font family
            if(style == null) {
                return null;
            }
            Matcher m = CUSTOMFONTFAMILY_PATTERN.matcher(style);
            // find() rather than matches() lets the declaration sit anywhere in the style, and the
            // first match wins.
            if(m.find()) {
                familyName = m.group(1);
            }
        }
        // Non-span tags and unlisted families give null.
        return familyName;
    }

    @Override
    public TypefaceSpan buildSpanForTag(String tag, Attributes attributes, String context) {
        return new TETypefaceSpan(context);
    }

    @Override
    public String getStartTagForSpan(TypefaceSpan typefaceSpan) {
        // A family of "Karate" gives <span style="font-family:Karate;">, which the pattern above
        // reads back.
        return String.format("<span style=\"font-family:%s;\">", typefaceSpan.getFamily());
    }

    @Override
    public String getEndTagForSpan(TypefaceSpan typefaceSpan) {
        return "</span>";
    }
}
