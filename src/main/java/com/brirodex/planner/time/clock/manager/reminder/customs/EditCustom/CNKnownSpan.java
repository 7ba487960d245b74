package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Canonical wrapper per span object; the weak-keyed cache holds its values weakly too (a value
 * refers to its key), so entries vanish once neither the span nor its wrapper is referenced. The
 * span field is transient so it is not serialized.
 */
class CNKnownSpan implements Serializable {

    private static final WeakHashMap<Object, WeakReference<CNKnownSpan>> knownSpans = new WeakHashMap<>();

    @NonNull
    public static CNKnownSpan get(@NonNull Object span) {
        WeakReference<CNKnownSpan> known = knownSpans.get(span);
        CNKnownSpan existing = known == null ? null : known.get();
        if (existing != null) return existing;
        CNKnownSpan result = new CNKnownSpan(span);
        knownSpans.put(span, new WeakReference<>(result));
        return result;
    }

    @NonNull
    private StylingType spanType;

    @Nullable
    private transient Object span;


    private CNKnownSpan(@NonNull Object span) {
        // Construction fails for any span whose type StylingType.matchSpecific does not recognize,
        // so get() throws on unknown spans.
        StylingType spanType = StylingType.matchSpecific(span);
        if (spanType == null) {
            throw new IllegalArgumentException("Unexpected span type: " + span);
        }
        this.span = span;
        this.spanType = spanType;
    }

    @NonNull
    public Object getSpan() {
        // After deserialization the transient span is null, so a fresh instance of the recorded
        // type is created once and reused by later calls.
        if (span == null) span = spanType.newInstance();
        return span;
    }

    @NonNull
    public StylingType getSpanType() {
        return spanType;
    }
}
