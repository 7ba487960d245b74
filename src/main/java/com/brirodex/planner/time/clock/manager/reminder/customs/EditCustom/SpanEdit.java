package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.text.Spannable;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

/**
 * One recorded span change. The span is held through CNKnownSpan rather than stored directly.
 */
public final class SpanEdit implements Serializable {
    private static final long serialVersionUID = -5485558722374819746L;
    /** The known span this edit refers to */
    @NonNull
    private CNKnownSpan knownSpan;
    /** Type of edit action, ADD, REMOVE or CHANGE */
    @NonNull
    Action action;
    /** Start location of where the span has been or will be added, is used to persist this edit */
    private int start;
    /** End location of where the span has been or will be added, is used to persist this edit */
    private int end;
    /** Any flags that need to be saved */
    private int flags;
    /** When the span is change, was and is used for undo*/
    private int oldStart;
    /** When the span is change, was and is used for undo*/
    private int oldEnd;


    /** Construct edit for adding/removing a span */
    SpanEdit(@NonNull Action action, @NonNull Object span, int start, int end,int flags) {
        this.knownSpan = CNKnownSpan.get(span);
        this.action = action;
        this.start = start;
        this.end = end;
        this.flags =flags;
    }

    /** Construct edit for changing the range of a span*/
    SpanEdit(@NonNull Object span, int newStart, int newEnd, int oldStart, int oldEnd,int flags) {
        this.knownSpan = CNKnownSpan.get(span);
        this.action = Action.CHANGE;
        this.start = newStart;
        this.end = newEnd;
        this.flags =flags;
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
    }

    /** Undo the action of this span edit */
    public void undo(@NonNull Spannable spannable, @NonNull Map<Object,SpanProp> propBeforeAction) {
        try {
            if (action == Action.ADD) {
                spannable.removeSpan(getSpan());
            } else if (action == Action.REMOVE) {
                spannable.setSpan(getSpan(), start, end, flags);
            } else if (action == Action.CHANGE) {
                // Android reports flags 0 for a span that is not attached. A CHANGE is therefore
                // only applied if the span was in the snapshot or is still attached, so this never
                // re-attaches a span that is gone.
                if (propBeforeAction.containsKey(getSpan()) || spannable.getSpanFlags(getSpan())!=0)
                    CustomEditText.setSpanSafe(spannable, getSpan(), oldStart, oldEnd, flags);
            }
        }catch (Exception e){
            Log.e("TAG->", "undo: ------->>>WRONG--GOING");
        }
    }

    /** Redo the action of this span edit */
    public void redo(@NonNull Spannable spannable, @NonNull Map<Object,SpanProp> propBeforeAction)  {
        try {
            if (action == Action.ADD) {
                spannable.setSpan(getSpan(), start, end, flags);
            } else if (action == Action.REMOVE) {
                spannable.removeSpan(getSpan());
            } else if (action == Action.CHANGE) {
                // The same attachment check as in undo, applied with the new range.
                if (propBeforeAction.containsKey(getSpan())|| spannable.getSpanFlags(getSpan())!=0)
                    CustomEditText.setSpanSafe(spannable, getSpan(), start, end, flags);
            }
        }catch (Exception e){
            Log.e("TAG->", "redo: ------->>>WRONG--GOING");
        }
    }

    /** The span that has been or will be added */
    @NonNull
    public Object getSpan() {
        return knownSpan.getSpan();
    }

    /** Sets the range on text (is used in mapping) */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** Returns range for span we're adding */
    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
    public int getOldStart() {
        return oldStart;
    }

    public int getOldEnd() {
        return oldEnd;
    }


    @Override
    public String toString() {
        return "SpanEditAtom(action=" + action + ", span=" + getSpan() +
                (action == Action.CHANGE ? ", old-range=" + oldStart + "-" + oldEnd : "") +
                ", range=" + start + "-" + end + ", flags=0x" + Integer.toHexString(flags) + ")";
    }

    /** The types of actions */
    enum Action {
        ADD,
        REMOVE,
        CHANGE
    }


}
