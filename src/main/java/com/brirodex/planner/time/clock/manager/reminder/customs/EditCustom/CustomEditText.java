/*
 * An EditText that draws ruled lines under its text and keeps an undo/redo history of text and
 * span edits. init attaches an EditTextWatcher and an EditSpanWatcher, both given this view; edit
 * atoms passed to _addTextEditAtom and _addSpanEditAtom are gathered into currentEditSequence. The
 * first atom of a pass posts a SequenceCommitter, so every atom added before it runs lands in the
 * same sequence. When it runs, the sequence is merged into mergeableEditSequence (typing,
 * backspacing or relative-size swaps) or pushed onto EditedHistory, and empty or
 * inclusive-inclusive known spans are then tidied. undo and redo step through that history and
 * replay a sequence with ignoreChanges set, and the context menu handlers cover cut, copy, paste
 * and share on the selection.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirodex.planner.time.clock.manager.reminder.Share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@code EditText} which is capable of undo/redo
 */
@SuppressLint("AppCompatCustomView")
public class CustomEditText extends android.widget.EditText {
    public static final boolean DEBUG_EDIT_SEQUENCES = false;
    public static final boolean DEBUG_WATCHERS = false;
    public static final boolean DEBUG_WATCHERS_UNKNOWN_SPANS = false;

    public static final boolean FIX_REWRITING_AUTO_CORRECT = true;

    static final String TAG = "HistoryEditText";

    /**
     * Undo/redo store; decrement and increment hand back the sequence to replay, and current() is
     * compared with 0 and size() to grey out the button passed in.
     */
    @NonNull private EditedHistory history;

    /**
     * Sequence being filled in the current pass; null between commits, and non-null means a
     * SequenceCommitter has already been posted.
     */
    protected EditSequences currentEditSequence = null;

    /**
     * Cleared on every commit and by clearHistory, so it only ever relates to the sequence in
     * progress.
     */
    protected Map<Object,SpanProp> currentEditSpanOldRanges = new HashMap<>();
    
    /**
     * True only while undo or redo is replaying a sequence onto the text.
     */
    boolean ignoreChanges = false;

    private Rect rect;
    /**
     * Static, so every instance shares one paint, and each init call replaces it with a new white
     * stroke paint.
     */
    private static Paint paint;

    /**
     * Static pixel offset added to the y position of every ruled line in all instances; at 0 the
     * lines sit on the baselines.
     */
    public static int lineOffset;

    /**
     * Every constructor calls init, so the ruling paint and the watchers are set up however the
     * view is created.
     */
    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int lineBaseline = 0;
        int baseline ;

        // getLineBounds fills rect with line i's bounds and returns its baseline, and a line is
        // drawn across the rect's width there.
        int count = getLineCount();

        for(int i= 0;i < count;i++)
        {
            lineBaseline = getLineBounds(i , rect);
            canvas.drawLine(rect.left , lineBaseline + lineOffset,
                    rect.right , lineBaseline + lineOffset, paint);
        }
        // keep drawing ruled lines below the last text line down to the bottom of the view
        baseline = lineBaseline  ;
        // Steps one line height at a time until the baseline reaches the view height; e.g. with
        // height 400, last baseline 100 and line height 50, extra lines are drawn at 150, 200, and
        // so on up to 400.
        while(baseline < getHeight()){
            baseline += getLineHeight();
            canvas.drawLine(rect.left , baseline + lineOffset,
                    rect.right , baseline + lineOffset, paint);
        }
        try {
            super.onDraw(canvas);
        }catch (Throwable e){

        }

    }

    /**
     * Returns all known styling spans of the text (see {@link #isKnownSpan(Object, int)}).
     */
    @NonNull
    public static Iterable<Object> getKnownSpans(@NonNull Spanned spanned) {
        return getKnownSpans(spanned, Object.class);
    }

    /**
     * Returns the known styling spans of the given type over the whole text.
     */
    @NonNull
    public static <T> Iterable<T> getKnownSpans(@NonNull Spanned spanned, @NonNull Class<T> only) {
        return getKnownSpans(spanned, 0, spanned.length(), only);
    }

    /**
     * Returns the known styling spans of the given type within the given range.
     */
    @NonNull
    public static <T> Iterable<T> getKnownSpans(@NonNull Spanned spanned, int start, int end, @NonNull Class<T> only) {
        // Every span of the requested type overlapping the range is fetched, then only those
        // passing isKnownSpan are copied into a new list.
        T[] spans = spanned.getSpans(start, end, only);
        List<T> result = new ArrayList<>();
        for (T span : spans) {
            if (isKnownSpan(span, spanned.getSpanFlags(span))) {
                result.add(span);
            }
        }
        return result;
    }
    
    /**
     * A span is known only when it is not part of an input-method composition, is not a
     * NoCopySpan, and StylingType recognises it as one of its specific types.
     */
    static boolean isKnownSpan(@NonNull Object span, int spanFlags) {
        return ((spanFlags & Spanned.SPAN_COMPOSING) == 0)
                && !(span instanceof NoCopySpan)
                && StylingType.matchesAnySpecific(span);
    }

    /**
     * Applies {@link Spannable#setSpan} with clamped indexes, flooring indexes at 0,
     * and ceilinging them at {@link Spannable#length()}
     */
    static void setSpanSafe(@NonNull Spannable editable, @NonNull Object span, @IntRange(from=0) int start, @IntRange(from=0) int end, int spanFlags) {

        try {
            Log.e(TAG, "RedoIssue: set safe span " + editable.toString());
            // Both ends are clamped to 0..length, so start -2 and end 50 on a 10-character text
            // become 0 and 10; any exception setSpan still throws, such as end before start, is
            // logged and swallowed.
            editable.setSpan(span, CNMathHelper.clamp(start, 0, editable.length()), CNMathHelper.clamp(end, 0, editable.length()), spanFlags);
        } catch (Exception e) {
            Log.e(TAG, "RedoIssue: exception " + e.getMessage());
        }

    }


    static void _debug(@NonNull String msg, @Nullable Spanned spanned) {
        _debug(msg);
        // The span diagram goes on its own indented log line under the message.
        if (spanned != null) _debug("                                " + _spannedInfo(spanned));
    }
    static void _debug(@NonNull String msg) {
        Log.v(TAG, "[" + TAG + "] " + msg);
    }
    @NonNull
    static String _spannedInfo(@NonNull Spanned spanned) {
        // Builds a text picture of the spans: the characters in order, with a bracketed span index
        // inserted at every offset where a known span starts or ends, followed by one detail line
        // per known span.
        StringBuilder result = new StringBuilder();
        Object[] allSpans = SpanHelper.getSpans(spanned);
        // i runs up to and including the length so spans ending at the end of the text still get
        // markers; the character append is skipped on that last step.
        for (int i = 0; i <= spanned.length(); ++i) {
            for (int j = 0; j < allSpans.length; ++j) {
                int start = spanned.getSpanStart(allSpans[j]);
                int end = spanned.getSpanEnd(allSpans[j]);
                int flags = spanned.getSpanFlags(allSpans[j]);
                if (!isKnownSpan(allSpans[j], flags)) continue;
                // For an exclusive-exclusive span (flags 0x21) with index 3 over "ab" in "xaby"
                // the output is "x[3}ab{3]y"; an inclusive-inclusive one (0x12) gives
                // "x{3]ab[3}y".
                if (i == start || i == end) {
                    // 0x10: start is a mark, 0x02: end is a point
                    if (i == start) {
                        result.append((flags & 0x10) != 0 ? '{' : '[');
                    } else {
                        result.append((flags & 0x02) == 0 ? '{' : '[');
                    }
                    result.append(j);
                    // An empty span prints a single marker with a slash, e.g. "[3/]" for flags
                    // 0x21 or "{3/}" for 0x12.
                    if (start == end) result.append('/');
                    if (i == end) {
                        result.append((flags & 0x02) != 0 ? '}' : ']');
                    } else {
                        result.append((flags & 0x10) == 0 ? '}' : ']');
                    }
                }
            }
            if (i < spanned.length()) result.append(spanned.charAt(i));
        }
        result.append('\n');
        // The indexes match those in the picture because both loops walk the same allSpans array,
        // counting unknown spans too.
        for (int j = 0; j < allSpans.length; ++j) {
            if (!isKnownSpan(allSpans[j], spanned.getSpanFlags(allSpans[j]))) continue;
            result
                    .append("    [" + j + "]: ")
                    .append(_spanInfo(allSpans[j], spanned))
                    .append('\n');
        }
        return result.toString();
    }

    @NonNull
    static String _spanInfo(@NonNull Object span, @NonNull Spanned spanned) {
        // A span from 2 to 5 with flags 0x21 renders as its toString followed by "<2→5/00000021>".
        return span
                + "<" + spanned.getSpanStart(span) + "\u2192" + spanned.getSpanEnd(span) + "/" + CNObjectHelper.intHex(spanned.getSpanFlags(span)) + ">";
    }

    /**
     * The span watcher is set over the whole current text as inclusive-inclusive, so text inserted
     * at either end stays inside it.
     */
    protected void init() {
        rect = new Rect();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        
        history = new EditedHistory();
        
        addTextChangedListener(new EditTextWatcher(this));
        _addContentSpanWatchers();
    }

    public String getHtmlSource(){
        return SpanHelper.toXhtml(getText());
    }
    /**
     * Rewrites known styling spans: each bold-italic StyleSpan is split into separate bold and
     * italic spans over the same range and flags, and every other known span whose flags are
     * neither paragraph nor exclusive-inclusive is set again as exclusive-inclusive.
     */
    public void normalizeSpans() {

        Spannable editable = getEditableText();

        for (Object span : SpanHelper.getSpans(editable)) {

            if (!StylingType.matchesAnySpecific(span)) continue;

            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int spanFlags = editable.getSpanFlags(span);


            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD_ITALIC) {
                editable.removeSpan(span);
                editable.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, spanFlags);
                editable.setSpan(new StyleSpan(Typeface.ITALIC), spanStart, spanEnd, spanFlags);
                // The removed span is not set again below.
                continue;
            }

            // Calling setSpan on a span already attached moves it in place with new flags; an
            // inclusive-inclusive bold span keeps its range but no longer grows when typing at its
            // start.
            if (spanFlags != Spanned.SPAN_PARAGRAPH
                    && spanFlags != Spanned.SPAN_EXCLUSIVE_INCLUSIVE) {
                editable.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        }
    }

    /** Clears the undo/redo history */
    public void clearHistory() {
        // mergeableEditSequence is dropped too, so the next edit cannot be merged into a sequence
        // the history no longer holds.
        history.clear();
        mergeableEditSequence = null;
        // The pending sequence is emptied rather than nulled because a posted SequenceCommitter
        // will read it when it runs.
        if (currentEditSequence != null) currentEditSequence.clear();
        if (currentEditSpanOldRanges != null) currentEditSpanOldRanges.clear();
    }
    
    /**
     * Undo one step
     * 
     * @see #redo(ImageView)
     */
    public void undo(ImageView imageView_redo) {
        // A null result means nothing to undo and leaves the text untouched.
        EditSequences edit = history.decrement();
        if (edit != null) {
            ignoreChanges = true;
            history.print("pre-undo history");
            edit.undo(getEditableText());
            history.print("post-undo history");
            ignoreChanges = false;
            // Clearing the merge target makes the next typing start a new history entry rather
            // than extend the one just undone.
            mergeableEditSequence = null;
        }
        // Runs even when nothing was undone; at position 0 the passed button is disabled and
        // dimmed to half opacity.
        if(history.current()==0){
            imageView_redo.setEnabled(false);
            imageView_redo.setAlpha(0.5f);
        }
    }
    
    /**
     * Redo one step
     * 
     * @see #undo(ImageView)
     */
    public void redo(ImageView imageView_redo) {
        EditSequences edit = history.increment();
        if (edit != null) {
            ignoreChanges = true;
            history.print("pre-redo history");
            Log.e(TAG, "RedoIssue: " + edit.toString());
            edit.redo(getEditableText());
            history.print("post-redo history");
            ignoreChanges = false;
        }
        // Once the position equals size no later sequence remains, so the passed button is
        // disabled and dimmed.
        if(history.current()==history.size() ){
            imageView_redo.setEnabled(false);
            imageView_redo.setAlpha(0.5f);
        }
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste sets consumed, from the superclass; cut, copy, select-all, share and any
        // other id return false, and other ids never reach the superclass.
        boolean consumed = false;
        // A selection made backwards has its start after its end.
        int selStart = Math.min(getSelectionStart(), getSelectionEnd());
        int selEnd = Math.max(getSelectionStart(), getSelectionEnd());

        switch (id) {
            case android.R.id.selectAll:
                selectAll();
                break;

            case android.R.id.cut:
                Share.isCut = true;
                ClipboardManager cutClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Substring of the selection throws if there is no selection (-1).
                ClipData cutClip = ClipData.newPlainText("Color Note", getText().toString().substring(selStart, selEnd));
                cutClipboard.setPrimaryClip(cutClip);
                Log.e(TAG, "onTextContextMenuItem: ,----> "+getText().toString());
                Log.e(TAG, "onTextContextMenuItem: ,----> "+getText().toString().substring(selStart, selEnd));
                // Removing through the Editable lets the attached TextWatcher see the cut like any
                // other edit; the clipboard gets plain text only, without spans.
                getText().replace(selStart, selEnd,"");

                Log.e(TAG, "onTextContextMenuItem: --->>>> After replace--> " + getEditableText().toString());
                break;

            case android.R.id.copy:
                ClipboardManager copyClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData copyClip = ClipData.newPlainText("Color Note", getText().toString().substring(selStart, selEnd));
                copyClipboard.setPrimaryClip(copyClip);
                // Focus is cleared only when a selection exists after copying.
                if(hasSelection()) clearFocus();
                break;
            case android.R.id.paste:
                try {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cp = clipboard.getPrimaryClip();
                    if (cp != null) {
                        for (int i = 0; i < cp.getItemCount(); i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                CharSequence charSeq = cp.getItemAt(i)
                                        .coerceToStyledText(getContext());
                                if (charSeq instanceof SpannableString) {
                                    SpannableString spannedString = ((SpannableString) charSeq);
                                    // A range of 0..0 finds alignment spans touching offset 0,
                                    // i.e. covering the clip's first paragraph; the clipboard is
                                    // then replaced with HTML of that text with a leading newline,
                                    // so the paste below puts the aligned paragraph on its own
                                    // line.
                                    AlignmentSpan[] alignmentSpans = spannedString.getSpans(0, 0, AlignmentSpan.class);

                                    // clip starts with an aligned paragraph: prepend a newline before pasting
                                    if (alignmentSpans.length > 0) {
                                        SpannableStringBuilder spannable = new SpannableStringBuilder(spannedString);
                                        spannable.insert(0, "\n");
                                        clipboard.setPrimaryClip(ClipData.newHtmlText(cp.getDescription().getLabel(),
                                                spannable.toString(),
                                                SpanHelper.toXhtml(spannable)));
                                    }
                                }
                            }
                        }
                    }
                }catch(Throwable ex)
                {
                    //ignore
                }
                // The paste itself is done by the superclass; an IndexOutOfBoundsException from it
                // is swallowed and consumed stays false.
                try {
                    consumed = super.onTextContextMenuItem(id);

                }
                catch (IndexOutOfBoundsException ex){
                    //ignore
                }
                break;


            // Shares the selected plain text through a chooser.
            case android.R.id.shareText:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getText().toString().substring(selStart, selEnd));
                getContext().startActivity(Intent.createChooser(share, "Share using"));
        }
        return consumed;

    }


    /**
     * Optional listener told of every selection change after the superclass has handled it; null
     * means none.
     */
    @Nullable protected SelectionChangedListener selectionChangedListener;
    @Override protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionChangedListener != null) selectionChangedListener.onSelectionChanged(selStart, selEnd);
    }
    @SuppressWarnings("WeakerAccess")
    public interface SelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
    public void setSelectionChangedListener(@Nullable  SelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }


// ***
// *** Operation history
// ***


    /** Add an edit operation; this may be merged with edits currently in progress */
    void _addTextEditAtom(@NonNull TextEdit atom) {
        // If the merge succeeds the pending sequence is emptied and the new atom starts it afresh;
        // if not, the atom is appended after the existing text edits.
        if (currentEditSequence != null && currentEditSequence.texts.size() > 0) {
            // A sequence with text edits is still pending; try to merge it now so they aren't stacked.
            _tryMergeCurrentSequence();
        }
        _startEditSequence();
        currentEditSequence.texts.add(atom);
    }

    /** Add an edit operation; this may be merged with edits currently in progress */
    void _addSpanEditAtom(@NonNull SpanEdit atom) {
        // Span atoms never trigger an early merge; they just join the pending sequence.
        _startEditSequence();
        currentEditSequence.spans.add(atom);
    }

    private void _startEditSequence() {
        // post queues the committer on the UI thread, so it runs after the current event handling
        // returns and later atoms of this pass join this same sequence.
        if (currentEditSequence == null) {
            CustomEditText.this.post(new SequenceCommitter());
            currentEditSequence = new EditSequences();
        }
    }

    /**
     * Last sequence passed to history.addAndIncrement; later sequences are merged into this object
     * in place.
     */
    private EditSequences mergeableEditSequence;

    /** Try to merge a sequence of {@code TextWatcher} events into a "compound" operation */
    private boolean _tryMergeCurrentSequence() {
        try {
            EditSequences left = mergeableEditSequence;
            EditSequences right = currentEditSequence;

            // Nothing to merge after clearHistory, after undo, or before the first commit.
            if (left == null || right == null) return false;

            MergeType merge = MergeType.NONE;
            int lespancount = left.spans.size();
            int letextcount = left.texts.size();
            TextEdit leText = null;
            TextEdit reText = null;

            if (letextcount == 1 && right.texts.size() == 1) {
                // This is probably simple editing; try check for typing/backspacing.
                leText = left.texts.get(0);
                reText = right.texts.get(0);

                // Typing example: left inserted "a" at 4, right inserts "b" at 5 = 4 + 1, so they
                // merge and left.after becomes "ab".
                if (reText.before.length() == 0) { // must be insertion, not replacement
                    if (reText.after.length() == 1 && reText.start == leText.start + leText.after.length()) {
                        // Ensure it isn't a newline : we never merge these
                        Editable editable = getText();
                        // If the text is shorter than reText.start the character check is skipped
                        // and merging is allowed.
                        if (editable.length() <= reText.start || editable.charAt(reText.start) != '\n') {
                            merge = MergeType.TEXT_TYPING;
                        }
                    }
                }
                else if (leText.after.length() == 0) { // must be deletion, not replacement
                    // Backspacing example: left deleted "c" at 5, right deletes "b" at 4 = 5 - 1,
                    // so left gets start 4 and before "bc".
                    if (reText.before.length() == 1 && reText.start + 1 == leText.start) {
                        merge = MergeType.TEXT_BACKSPACING;
                    }
                }
            }

            else if  (left.texts.size() == 0 && right.texts.size() == 0) {

                // An ADD directly followed by a REMOVE of the same span object is dropped, and i--
                // re-pairs the atom that slid into place, so [ADD x, REMOVE x, ADD y] becomes [ADD
                // y]; this pruning stays in right even if no merge follows.
                for (int i = 0; i < right.spans.size() - 1; ++i) {

                    SpanEdit reSpan1 = right.spans.get(i);
                    SpanEdit reSpan2 = right.spans.get(i + 1);

                    if (reSpan1.getSpan() == reSpan2.getSpan() && reSpan1.action == SpanEdit.Action.ADD && reSpan2.action == SpanEdit.Action.REMOVE) {
                        // a span added and removed again right away cancels out
                        right.spans.remove(i + 1);
                        right.spans.remove(i);
                        i--;
                    }
                }

                // merge['relative_size_change']
                if ((lespancount == 1 || lespancount == 2) && right.spans.size() == 2) {

                    SpanEdit leSpan1 = left.spans.get(0);
                    SpanEdit leSpan2 = left.spans.get(lespancount - 1);

                    SpanEdit reSpan1 = right.spans.get(0);
                    SpanEdit reSpan2 = right.spans.get(1);

                    if ((lespancount == 1 || leSpan1.getSpan() instanceof RelativeSizeSpan)
                            && leSpan2.getSpan() == reSpan1.getSpan() &&
                            leSpan2.getSpan() instanceof RelativeSizeSpan &&
                            leSpan2.action == SpanEdit.Action.ADD &&
                            reSpan1.action == SpanEdit.Action.REMOVE &&
                            reSpan2.action == SpanEdit.Action.ADD &&
                            reSpan2.getSpan() instanceof RelativeSizeSpan

                            ) {
                        // Special case: do not construct a compound operation; replace the
                        //    last relative size span of the previous sequence instead
                        merge = MergeType.RELATIVE_SIZE_CHANGE;
                    }
                }

            }
            if (merge == MergeType.NONE) return false;

            if (merge == MergeType.TEXT_TYPING || merge == MergeType.TEXT_BACKSPACING) {

                if (merge == MergeType.TEXT_TYPING) {
                    // Typing appends the new character to left's inserted text and keeps its
                    // start.
                    leText.after += reText.after;
                }
                else {
                    leText.start = reText.start;
                    leText.before = reText.before + leText.before;
                }

                // Merge the spans; replace any spans that were already present with the particular extent
                // (since we only call this for text adds/rems)
                for (SpanEdit inSpan : right.spans) {
                    // If left already has an atom for the same span its range is overwritten with
                    // right's range; otherwise right's atom is appended to left.
                    SpanEdit already = left.getSpanFirstEditAtom(inSpan.getSpan());
                    if (already != null) {
                        already.setRange(inSpan.getStart(), inSpan.getEnd());
                    }
                    else {
                        left.spans.add(inSpan);
                    }
                }
            }
            else {
                // MERGE_RELATIVE_SIZE_CHANGE
                // left and right are just substitutions of a single span (replacing <big>/<small> spans)
                left.spans.set(lespancount - 1, right.spans.get(1));
            }
            // right stays as currentEditSequence but empty: in _addTextEditAtom the new atom then
            // goes into it, and in SequenceCommitter.run it is discarded.
            currentEditSequence.clear();

            return true;
        }
        catch (Throwable e){
            // Any exception while merging is printed and treated as no merge.
            e.printStackTrace();
            return false;
        }

    }

    @SuppressWarnings("EnumValueNeverUsed") private enum MergeType { NONE, TEXT_TYPING, TEXT_BACKSPACING, RELATIVE_SIZE_CHANGE }

    /** Commits currentEditSequence: merges it with the previous sequence if possible,
     * otherwise stores it into history. Then cleans up the known spans of the text.
     * */
    class SequenceCommitter implements Runnable {

        public void run() {
            // An empty sequence, such as one emptied by clearHistory, is dropped without touching
            // history.
            if (currentEditSequence.texts.size() > 0 || currentEditSequence.spans.size() > 0) {
                if (!_tryMergeCurrentSequence()) {
                    history.addAndIncrement(currentEditSequence);
                    // Always keep the most recently added node as the thing that is merged next time around
                    mergeableEditSequence = currentEditSequence;
                }
            }
            // Back to null so the next atom posts a fresh committer.
            currentEditSequence = null;
            currentEditSpanOldRanges.clear();

            Editable editable = getText();
            // getKnownSpans returns a new list, so removing or re-setting spans inside this loop
            // does not disturb the iteration.
            for (Object span : getKnownSpans(editable)) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                if (start == end) {
                    // Clean empty spans that are set by accident
                    editable.removeSpan(span);
                }


                // Only flags exactly equal to SPAN_INCLUSIVE_INCLUSIVE match; any extra flag bits
                // make the comparison fail.
                if (editable.getSpanFlags(span) == Spanned.SPAN_INCLUSIVE_INCLUSIVE) {
                    // Inclusive-inclusive spans become exclusive-inclusive
                    editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            }
        }
    }


    private void _addContentSpanWatchers() {

        Editable editable = getEditableText();
        editable.setSpan(new EditSpanWatcher(this), 0, editable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
