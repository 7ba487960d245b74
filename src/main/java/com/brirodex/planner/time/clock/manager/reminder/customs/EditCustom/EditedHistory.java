package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.LinkedList;

final class EditedHistory implements Serializable {
    private static final long serialVersionUID = -8515452983407251390L;
    /** The sequence list */
    private final LinkedList<EditSequences> history = new LinkedList<>();
    /** The current position in the history list is the number of edits before the current one */
    private int position = 0;
    /** The maximum number of steps in the history */
    private int maxHistorySize = 1000;


    /** Resets the state of the history: clears all edits and resets the position */
    void clear() {
        position = 0;
        history.clear();
    }

    /**
     * Adding after an undo discards the redo entries. For example, with size 5 and position 3, two
     * entries are dropped, the new one is added, and position becomes 4.
     */
    public void addAndIncrement(@NonNull EditSequences editSequence) {
        // Remove everything after current position
        while (history.size() > position) history.removeLast();
        // Add and move to next position
        history.add(editSequence);
        ++position;
        // Only save this number of levels
        trimHistory();
    }

    /**
     Decrements history position and returns edit to undo. Returns null if beginning of history has been reached.
     */
    public EditSequences decrement() {
        // If at beginning, nothing to do, return null
        if (position == 0) return null;
        // Move back one in history
        --position;
        return history.get(position);
    }

    /**
     Returns next edit in the undo list, and move high water mark in history.
     Returns null if end of history has already been retrieved.
     */
    public EditSequences increment() {
        // If at end, there is no next atom
        if (position >= history.size()) return null;
        // Otherwise get next item, increment position, and return item
        EditSequences edit = history.get(position);
        ++position;
        return edit;
    }

    /**
     Print history to log for debugging
     */
    public void print(@Nullable String label) {
        Log.e("EditHistory", label + "::----");
        for (int i = 0; i < history.size(); i++) {
            // "x" marks the entry at position, which is the next one redo would return.
            Log.e("EditHistory", "    [--" + (i == position ? "x" : " ") + "--] -----" + history.get(i));
        }

    }

    /** Returns the size of the history */
    public int size() {
        return history.size();
    }

    /** Returns the current index */
    public int current() {
        return position;
    }

    /**
     Removes edits from the head of the history if they go past max depth
     Side effect: changes internal position counter
     */
    private void trimHistory() {
        // A negative maximum disables trimming.
        if (maxHistorySize < 0) return;
        while (history.size() > maxHistorySize) {
            history.removeFirst();
            // Every entry dropped from the head shifts the indices, so position moves with it.
            --position;
        }
        // Do not record position before the start of the history
        if (position < 0) position = 0;
    }
}
