/*
 * Drives the notes list screen and the note editor through their real views, then checks what
 * NotesDB holds afterwards. The helpers open the editor, type one character at a time at the
 * cursor, and lay out list rows. Other helpers read back the style and alignment spans so the
 * assertions can inspect the result. A note saved in one editor is found again by reading NotesDB
 * and reopened by passing its id in the "Note_id" extra. The main looper is idled after actions
 * whose effects are posted rather than run at once, such as dialog buttons, watcher reactions and
 * list updates.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brirodex.planner.time.clock.manager.reminder.DbHelpers.NotesDB;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.CustomEditText;
import com.brirodex.planner.time.clock.manager.reminder.models.NoteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * The Robolectric application context, used to build intents, resolve colours and open the
     * NotesDB instances that the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks that are due on the main looper, so posted work finishes before the next
     * assertion looks at the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the editor through create, start, resume and visible, so its views and
     * listeners exist before the pause below.
     */
    private static NoteEditorActivity openEditor(Intent intent) throws InterruptedException {
        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class, intent).setup().get();
        // The editor registers its selection listener from a thread of its own.
        Thread.sleep(100);
        // Focus is given to the text field after the pause, and the looper is idled, so
        // focus-driven work has run before the caller types or presses toolbar buttons.
        editor.findViewById(R.id.linedEditText).requestFocus();
        idle();
        return editor;
    }

    /** Types text at the cursor, one key at a time. */
    private static void type(CustomEditText edit, String text) {
        // The cursor is a point span, so inserting at the selection start pushes it past the new
        // character and the next character lands after it. For "one", the inserts happen at 0, 1
        // and 2.
        for (char c : text.toCharArray()) {
            edit.getText().insert(edit.getSelectionStart(), String.valueOf(c));
            idle();
        }
    }

    /**
     * Returns true only if one StyleSpan has the given style bit and covers the whole range from
     * start to end. With bold over 0 to 5, the range 5 to 6 fails because that span's end, 5, is
     * below 6. The bitwise test lets a BOLD_ITALIC span count for either style.
     */
    private static boolean styled(Spanned text, int start, int end, int style) {
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if ((span.getStyle() & style) != 0 && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at spans touching the one character at position. If several are found, the last in
     * getSpans order wins; if there are none, the result is null.
     */
    private static Layout.Alignment alignment(Spanned text, int position) {
        AlignmentSpan.Standard[] spans = text.getSpans(position, position + 1, AlignmentSpan.Standard.class);
        return spans.length == 0 ? null : spans[spans.length - 1].getAlignment();
    }

    /**
     * Measures with spec 0, which is UNSPECIFIED, then lays the list out in a fixed 1000 by 2000
     * box. Without this the layout manager binds no rows, and findViewByPosition would have
     * nothing to return.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listShowsStoredNotesOpensThemAndDeletesTheChosenOne() {
        NotesDB db = new NotesDB(app);
        // The second argument is the theme: row 0, holding the first note, is expected to use the
        // text_theme_2 colour as its background.
        int first = db.addNewNote("<b>Bold</b> one", 2);
        int second = db.addNewNote("Two", 3);
        int third = db.addNewNote("Three", 5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNotes);
        // The quote header must be filled in on start, whatever notes exist.
        assertFalse(((TextView) activity.findViewById(R.id.tvQuotes)).getText().toString().isEmpty());
        assertEquals(3, list.getAdapter().getItemCount());

        View row = row(list, 0);
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.tvNote)).getText();
        assertEquals("Bold one", text.toString());
        // The stored markup is shown as plain "Bold one", with a bold span over characters 0 to 4.
        assertTrue(styled(text, 0, 4, Typeface.BOLD));
        assertFalse(((TextView) row.findViewById(R.id.tvNoteTime)).getText().toString().isEmpty());
        assertEquals(ContextCompat.getColor(app, R.color.text_theme_2), ((ColorDrawable) row.findViewById(R.id.noteContainer).getBackground()).getColor());

        row.findViewById(R.id.noteContainer).performClick();
        // -1 is only the default for a missing extra, so a match proves the editor was started for
        // the first note.
        assertEquals(first, shadowOf(activity).getNextStartedActivity().getIntExtra("Note_id", -1));

        // The popup for row 1, the second note, is driven through its click listener. Edit must
        // start the editor for that note, and Delete must ask for confirmation first.
        row(list, 1).findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.noteEdit));
        assertEquals(second, shadowOf(activity).getNextStartedActivity().getIntExtra("Note_id", -1));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.noteDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // After the confirmed delete, the first and third notes remain in insertion order. The
        // adapter now holds 2 items, and row 1 shows "Three".
        List<NoteModel> left = db.getAllNote();
        assertEquals(2, left.size());
        assertEquals(first, left.get(0).getId());
        assertEquals(third, left.get(1).getId());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Three", ((TextView) row(list, 1).findViewById(R.id.tvNote)).getText().toString());
    }

    @Test
    public void editorSavesStyledTextAndThemeAndReopensItAsWritten() throws Exception {
        // With no "Note_id" extra the editor starts a new note.
        NoteEditorActivity editor = openEditor(new Intent(app, NoteEditorActivity.class));
        CustomEditText edit = editor.findViewById(R.id.linedEditText);
        type(edit, "Hello world\nSecond");
        // Bolds "Hello", characters 0 to 5.
        edit.setSelection(0, 5);
        editor.findViewById(R.id.iv_bold).performClick();
        // A bare cursor at 3 centres the paragraph "Hello world". The second line, checked at
        // position 14, stays ALIGN_NORMAL.
        edit.setSelection(3);
        editor.findViewById(R.id.iv_center).performClick();
        // Italic is switched on with an empty selection at the end (18), so only the text typed
        // afterwards, " line" at 18 to 23, should come out italic.
        edit.setSelection(edit.length());
        editor.findViewById(R.id.iv_italic).performClick();
        type(edit, " line");
        editor.findViewById(R.id.iv_theme).performClick();
        // Tapping the fourth swatch in the theme dialog picks theme 4. It is stored with the note
        // and later shows as the text_theme_4 background.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_theme_4).performClick();
        editor.findViewById(R.id.iv_save).performClick();
        // Saving a new, non-blank note finishes the editor.
        assertTrue(editor.isFinishing());

        List<NoteModel> notes = new NotesDB(app).getAllNote();
        assertEquals(1, notes.size());
        assertEquals(4, notes.get(0).getTheme());

        // Reopening by the stored id proves that text, spans, alignment and theme all survive the
        // trip through the database.
        NoteEditorActivity reopened = openEditor(new Intent(app, NoteEditorActivity.class).putExtra("Note_id", notes.get(0).getId()));
        CustomEditText again = reopened.findViewById(R.id.linedEditText);
        Spanned text = again.getText();
        assertEquals("Hello world\nSecond line", text.toString());
        assertTrue(styled(text, 0, 5, Typeface.BOLD));
        // "Hello world\n" is 12 characters, so "Second" spans 12 to 18 and " line" spans 18 to 23;
        // the range 5 to 6 is the space after the bold "Hello".
        assertFalse(styled(text, 5, 6, Typeface.BOLD));
        assertTrue(styled(text, 18, 23, Typeface.ITALIC));
        assertFalse(styled(text, 12, 18, Typeface.ITALIC));
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignment(text, 2));
        assertEquals(Layout.Alignment.ALIGN_NORMAL, alignment(text, 14));
        assertEquals(ContextCompat.getColor(app, R.color.text_theme_4), ((ColorDrawable) again.getBackground()).getColor());
    }

    @Test
    public void blankNoteIsRefusedAndUnsavedChangesAskBeforeLeaving() throws Exception {
        NoteEditorActivity editor = openEditor(new Intent(app, NoteEditorActivity.class));
        CustomEditText edit = editor.findViewById(R.id.linedEditText);
        // Text of only spaces counts as blank, so saving shows a toast and the editor stays open.
        type(edit, "   ");
        editor.findViewById(R.id.iv_save).performClick();
        assertEquals("Add Text First", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // "draft" is appended after the three spaces, so the editor now holds non-blank, unsaved
        // text.
        type(edit, "draft");
        editor.findViewById(R.id.ivBack).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save changes", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative answer leaves without saving, so the database is still empty.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(0, new NotesDB(app).getAllNote().size());

        NoteEditorActivity second = openEditor(new Intent(app, NoteEditorActivity.class));
        type((CustomEditText) second.findViewById(R.id.linedEditText), "kept");
        // The system back path asks the same question, and the positive answer saves "kept" as the
        // only note.
        second.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, new NotesDB(app).getAllNote().size());
    }

    @Test
    public void undoAndRedoStepThroughEditsInOrderAndDimAtTheEnds() throws Exception {
        NoteEditorActivity editor = openEditor(new Intent(app, NoteEditorActivity.class));
        CustomEditText edit = editor.findViewById(R.id.linedEditText);
        View undo = editor.findViewById(R.id.iv_undo);
        View redo = editor.findViewById(R.id.iv_redo);
        // A fresh editor has no history, so undo starts disabled.
        assertFalse(undo.isEnabled());
        type(edit, "one");
        edit.setSelection(0, 3);
        editor.findViewById(R.id.iv_bold).performClick();
        // Posted work from the bold click runs before the cursor moves and more text is typed.
        idle();
        edit.setSelection(3);
        type(edit, "\ntwo");

        // Three steps were recorded: typing "one", bolding it, and typing "\ntwo". Each undo
        // removes the latest remaining step.
        undo.performClick();
        assertEquals("one", edit.getText().toString());
        assertTrue(styled(edit.getText(), 0, 3, Typeface.BOLD));
        undo.performClick();
        assertFalse(styled(edit.getText(), 0, 3, Typeface.BOLD));
        undo.performClick();
        assertEquals("", edit.getText().toString());
        assertFalse(undo.isEnabled());
        // The dimmed alpha is compared exactly, with a delta of 0.
        assertEquals(0.5f, undo.getAlpha(), 0f);

        // The first two redos replay the typing of "one" and then its bold. The third brings back
        // "\ntwo" and leaves nothing to redo.
        redo.performClick();
        redo.performClick();
        assertEquals("one", edit.getText().toString());
        assertTrue(styled(edit.getText(), 0, 3, Typeface.BOLD));
        redo.performClick();
        assertEquals("one\ntwo", edit.getText().toString());
        assertFalse(redo.isEnabled());
    }

    @Test
    public void textMenuCutsCopiesPastesAndSharesTheSelection() throws Exception {
        NoteEditorActivity editor = openEditor(new Intent(app, NoteEditorActivity.class));
        CustomEditText edit = editor.findViewById(R.id.linedEditText);
        // Copy and cut must reach the system clipboard, so the clip is read back from the same
        // ClipboardManager the app sees.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        type(edit, "alpha beta");

        edit.setSelection(0, 5);
        edit.onTextContextMenuItem(android.R.id.copy);
        assertEquals("alpha", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A selection made backwards, from its end to its start.
        edit.setSelection(10, 6);
        // Copy puts the two ends in order itself, so (10, 6) copies characters 6 to 10.
        edit.onTextContextMenuItem(android.R.id.copy);
        assertEquals("beta", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        edit.setSelection(5, 10);
        // Removes characters 5 to 10 of "alpha beta", leaving "alpha", and puts " beta" on the
        // clipboard.
        edit.onTextContextMenuItem(android.R.id.cut);
        assertEquals("alpha", edit.getText().toString());
        assertEquals(" beta", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        edit.setSelection(0);
        // Pasting at a bare cursor at 0 puts the clip in front: " beta" followed by "alpha".
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals(" betaalpha", edit.getText().toString());

        edit.setSelection(0, 5);
        // Share starts a chooser. The ACTION_SEND intent inside it, read from EXTRA_INTENT,
        // carries the selected text " beta".
        edit.onTextContextMenuItem(android.R.id.shareText);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(" beta", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
