/*
 * Edits one rich-text note. The note is loaded from NotesDB when the intent carries an id, and
 * written back as XHTML through SpanHelper on save. Typing passes through Watcher, which marks the
 * note as changed, enables undo and restyles freshly inserted text to match the bold, italic and
 * alignment toggles. Caret and selection moves pass through the selection listener, which reads
 * the styles under the cursor and resets those same toggles and the toolbar button colors. Every
 * exit ends either in finish or in an interstitial ad whose close callback finishes, using ad
 * fields shared on the application singleton.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.brirodex.planner.time.clock.manager.reminder.DbHelpers.NotesDB;
import com.brirodex.planner.time.clock.manager.reminder.GlobalData;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.BrirodexApplication;
import com.brirodex.planner.time.clock.manager.reminder.Share;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.CustomEditText;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.SpanHelper;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.StylingType;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.TEStylingController;
import com.brirodex.planner.time.clock.manager.reminder.models.NoteModel;

import java.util.ArrayList;
import java.util.List;

public class NoteEditorActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "NoteEditorActivity";
    /**
     * Background theme number, 1-based: values 1 to 6 map to the text_theme_1 to text_theme_6
     * colors. It is stored with the note on save, and a new note starts at 1.
     */
    private int theme = 1;
    /**
     * Row id of the note being edited; -1 means a new note. After the first save it holds the id
     * returned by addNewNote, so later saves update that row instead of inserting again.
     */
    private int id;
    private NotesDB notesDB;
    private ImageView mIvSave;
    private ImageView mIvBack;
    private CustomEditText mLinedEditText;
    private List<String> stringHistory;
    /**
     * initView seeds stringHistory with one empty entry and moves this index to 1.
     */
    int position = 0;
    private ImageView mIvBold;
    private ImageView mIvItalic;
    private ImageView mIvRedo;
    private ImageView mIvUndo;
    /**
     * Alignment toggle pair. Both start true, so the first iv_center click takes its left branch
     * and switches to center. After any click, text change or caret update that sets them, they
     * hold opposite values.
     */
    private boolean flagAlignLeft = true;
    private ImageView mIvCenter;
    private ImageView mIvTheme;
    /**
     * themeColor and noteColor are both read from colorNotePellet in initView and passed to
     * TEStylingController as the button colors for the active and inactive states.
     */
    private int themeColor;
    private int noteColor;
    /**
     * Italic toggle used when nothing is selected: the Watcher makes newly typed text match it,
     * and the selection listener resets it from the text at the caret.
     */
    private boolean isItalicEnble = false;
    /**
     * Gate so that only the first onTextChanged of an edit restyles the inserted text;
     * afterTextChanged re-arms it.
     */
    private boolean matchNextSimpleInputStyling = true;
    private boolean flagAlignCenter = true;
    /**
     * Bold counterpart of isItalicEnble, read by the Watcher and written by the bold button and
     * the selection listener.
     */
    private boolean boldCheck = false;
    private Thread selectionThread;
    /**
     * Set by the Watcher on any text change. While true, both the toolbar back button and the
     * system back button ask whether to save.
     */
    private boolean hasChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_editor);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstialAd();

    }

    private void initView() {
        // A missing "Note_id" extra yields -1, which opens an empty new note.
        id = getIntent().getIntExtra("Note_id", -1);
        isItalicEnble = false;
        themeColor = ContextCompat.getColor(this, R.color.colorNotePellet);
        noteColor = ContextCompat.getColor(this, R.color.colorNotePellet);
        notesDB = new NotesDB(this);
        mIvSave = findViewById(R.id.iv_save);
        mIvBack = findViewById(R.id.ivBack);
        mLinedEditText = findViewById(R.id.linedEditText);
        stringHistory = new ArrayList<>();
        mIvBold = findViewById(R.id.iv_bold);
        mIvItalic = findViewById(R.id.iv_italic);
        mIvRedo = findViewById(R.id.iv_redo);
        mIvUndo = findViewById(R.id.iv_undo);
        mIvCenter = findViewById(R.id.iv_center);
        mIvBack = findViewById(R.id.ivBack);
        mIvTheme = findViewById(R.id.iv_theme);

        // Undo and redo start disabled and dimmed. Undo is enabled by the first text change and
        // redo by the first undo.
        setButtonEnabled(mIvRedo, false);
        setButtonEnabled(mIvUndo, false);

        stringHistory.add("");
        position++;
        if (id != -1) {
            NoteModel note = notesDB.getNote(id);
            // Stored notes are XHTML produced by SpanHelper.toXhtml, so they are converted back
            // into styled spans here.
            mLinedEditText.setText(SpanHelper.fromXhtml(note.getNote()));
            theme = note.getTheme();
            // The no-argument setTheme colors the editor background; the overload taking an
            // ImageView array only marks dialog swatches.
            setTheme();
        }
        // The watcher is attached after the stored text is set, so loading an existing note
        // neither sets hasChanges nor enables undo.
        mLinedEditText.addTextChangedListener(new Watcher());
        // The instance is not kept here; later styling goes through TEStylingController's static
        // methods.
        new TEStylingController(mLinedEditText);

        // selectionLisnter assigns selectionThread, so it must run before start; the started
        // thread registers the editor's selection listener.
        selectionLisnter();
        selectionThread.start();

        mIvSave.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvBold.setOnClickListener(this);
        mIvItalic.setOnClickListener(this);
        mIvUndo.setOnClickListener(this);
        mIvRedo.setOnClickListener(this);
        mIvBold.setOnClickListener(this);
        mIvCenter.setOnClickListener(this);
        mIvTheme.setOnClickListener(this);

    }

    /**
     * Maps theme 1 to 6 to an editor background color; any other value leaves the background
     * unchanged.
     */
    private void setTheme() {
        switch (theme) {

            case 1:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_1));
                break;

            case 2:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_2));
                break;

            case 3:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_3));
                break;

            case 4:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_4));
                break;

            case 5:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_5));
                break;

            case 6:
                mLinedEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.text_theme_6));
                break;
        }
    }

    /**
     * Dispatches every toolbar click, and the editor click, by view id.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_bold:
                // With a selection, the bold button acts on the range: bold is removed if every
                // selected character is already bold, otherwise it is applied to the whole range.
                if (mLinedEditText.hasSelection()) {
                    int selectionStart = mLinedEditText.getSelectionStart();
                    int selectionEnd = mLinedEditText.getSelectionEnd();
                    boolean allSelectionCharactersBold = TEStylingController.allCharsMatchStyle(selectionStart, selectionEnd, StylingType.BOLD);
                    // if all selections bold then remove bold else apply bold on remaining selections
                    if (allSelectionCharactersBold) {
                        TEStylingController.setSelected(mIvBold, themeColor, 0, StylingType.BOLD, false);
                    } else {
                        TEStylingController.setSelected(mIvBold, noteColor, themeColor, StylingType.BOLD, true);
                    }
                } else {
                    // Without a selection, only the toggle and the button background change. The
                    // Watcher then applies the toggle to the next typed text: true shows a
                    // transparent background, false shows colorNotePellet.
                    if (boldCheck) {
                        boldCheck = false;
                        mIvBold.setBackgroundColor(0);
                        mIvBold.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.colorNotePellet));
                    } else {
                        boldCheck = true;
                        mIvBold.setBackgroundColor(0);
                    }
                }
                break;
            case R.id.iv_italic:
                // Same range rule as bold: italic is removed only when every selected character is
                // already italic.
                if (mLinedEditText.hasSelection()) {
                    int selectionStart = mLinedEditText.getSelectionStart();
                    int selectionEnd = mLinedEditText.getSelectionEnd();
                    boolean allSelectionCharactersItalic = TEStylingController.allCharsMatchStyle(selectionStart, selectionEnd, StylingType.ITALIC);
                    // if all selections Italic then remove Italic else apply Italic on remaining selections
                    if (allSelectionCharactersItalic) {
                        TEStylingController.setSelected(mIvItalic, themeColor, 0, StylingType.ITALIC, false);
                    } else {
                        TEStylingController.setSelected(mIvItalic, noteColor, themeColor, StylingType.ITALIC, true);
                    }
                } else
                {
                    // Caret-only italic toggle, picked up by the Watcher on the next insertion.
                    if (isItalicEnble)
                    {
                        isItalicEnble = false;
                        mIvItalic.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this , R.color.colorNotePellet));
                    }
                    else
                    {
                        isItalicEnble = true;
                        mIvItalic.setBackgroundColor(0);
                    }

                }
                break;

            case R.id.iv_redo:
                mLinedEditText.redo(mIvRedo);
                // After a redo there is something to undo again, so undo is re-enabled if it was
                // dimmed.
                if (!mIvUndo.isEnabled())
                    setButtonEnabled(mIvUndo, true);
                break;

            case R.id.iv_undo:
                mLinedEditText.undo(mIvUndo);
                // After an undo there is something to redo, so redo is re-enabled if it was
                // dimmed.
                if (!mIvRedo.isEnabled())
                    setButtonEnabled(mIvRedo, true);
                break;

            case R.id.iv_save:
                // The spans are serialized before the check, but the emptiness test uses the
                // trimmed plain text. A whitespace-only note is refused with a toast, because
                // matches("") is true only for the empty string.
                String note = SpanHelper.toXhtml(mLinedEditText.getText());
                if (!mLinedEditText.getText().toString().trim().matches("")) {
                    // Updates the existing row when id is known. Otherwise it inserts a row and
                    // keeps the new id, so a later save updates it.
                    if (id != -1) {
                        notesDB.updateNote(id, note, theme);
                    } else {
                        id = notesDB.addNewNote(note, theme);

                    }

                    // Either shows the interstitial, which finishes the activity itself, or
                    // finishes right away.
                    if (GlobalData.isNeedToAdShow(this)) {

                        showInterstial();
                    } else {
                        finish();
                    }

                } else {
                    Toast.makeText(this, "Add Text First", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ivBack:
                // Unsaved edits prompt the save dialog; without edits this follows the same path
                // as the system back button.
                if (hasChanges) {
                    showSaveDialog();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.iv_center:

                // Toggles between center and left. Starting from both flags true, the first click
                // centers and sets left false and center true; the next click goes back to left.
                if (flagAlignLeft) {

                    TEStylingController.setButtonColor(mIvCenter, themeColor, 0);
                    TEStylingController.applyAlignmentToSelection(StylingType.ALIGN_CENTER);
                    flagAlignLeft = false;
                    flagAlignCenter = true;
                } else if (flagAlignCenter) {

                    TEStylingController.setButtonColor(mIvCenter, noteColor, themeColor);
                    TEStylingController.applyAlignmentToSelection(StylingType.ALIGN_LEFT);
                    flagAlignLeft = true;
                    flagAlignCenter = false;
                }
                break;
            case R.id.linedEditText:
                // Restores focusability and the cursor if the editor has been made non-focusable,
                // then focuses it.
                if (!mLinedEditText.isFocusable())
                {
                    mLinedEditText.setFocusable(true);
                    mLinedEditText.setCursorVisible(true);
                    mLinedEditText.setFocusableInTouchMode(true);
                    mLinedEditText.requestFocus();
                }
                break;
            case R.id.iv_theme:

                showThemeDialog();

                break;
        }
    }

    /**
     * Does not call super. The activity ends through the save dialog or through chaeckAndLoadAd,
     * which finishes it directly or after an ad.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges) {
            showSaveDialog();
        } else {
            chaeckAndLoadAd();
        }
    }

    /**
     * Shared exit path: finishes now, or lets showInterstial finish once the ad is closed.
     */
    private void chaeckAndLoadAd() {
        if (GlobalData.isNeedToAdShow(this)) {
            showInterstial();
        } else {
            finish();
        }
    }

    /**
     * Runs on every resume. If the shared interstitial exists but has not loaded, it is dropped
     * along with its request and LoadAds is asked for a new one. A listener repeats this step when
     * loading fails. Nothing happens when the ad is null or already loaded; exceptions are printed
     * and swallowed.
     */
    private void loadInterstialAd() {
        Log.e(TAG, "load: load " );
        try {
            if (BrirodexApplication.getInstance().mInterstitialAd != null) {

                if (BrirodexApplication.getInstance().mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                } else {
                    // The old ad's listener is cleared before it is discarded, so it no longer
                    // calls back into this activity.
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(null);
                    BrirodexApplication.getInstance().mInterstitialAd = null;
                    BrirodexApplication.getInstance().ins_adRequest = null;
                    BrirodexApplication.getInstance().LoadAds();
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("load", "load");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");
                            loadInterstialAd();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void showInterstial() {

        // When requestNewInterstitial returns false, the activity finishes at once. Otherwise
        // finishing is left to onAdClosed.
        if (!BrirodexApplication.getInstance().requestNewInterstitial()) {
            NoteEditorActivity.this.finish();
        } else {
            BrirodexApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Resets the shared ad state and starts a fresh load, so the next screen that
                    // shows an ad finds a new one. Only then is the editor finished.
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(null);
                    BrirodexApplication.getInstance().mInterstitialAd = null;
                    BrirodexApplication.getInstance().ins_adRequest = null;
                    BrirodexApplication.getInstance().LoadAds();
                    NoteEditorActivity.this.finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("TAG", "fail add==");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("TAG", "without add== 0");
                }
            });
        }
    }


    /**
     * Shows six theme swatches with the current one marked. Picking a swatch sets theme, colors
     * the editor and dismisses the dialog. Changing the theme does not touch hasChanges; the value
     * reaches the database only through a later save.
     */
    private void showThemeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_theme, null, false);

        builder.setView(layout);

        final ImageView ivTheme1 = layout.findViewById(R.id.iv_theme_1);
        final ImageView ivTheme2 = layout.findViewById(R.id.iv_theme_2);
        final ImageView ivTheme3 = layout.findViewById(R.id.iv_theme_3);
        final ImageView ivTheme4 = layout.findViewById(R.id.iv_theme_4);
        final ImageView ivTheme5 = layout.findViewById(R.id.iv_theme_5);
        final ImageView ivTheme6 = layout.findViewById(R.id.iv_theme_6);

        // The dialog is created before the click listener so the listener can dismiss it through
        // finalDialog.
        final AlertDialog finalDialog = builder.create();

        // Array order matches theme numbers: index i is theme i + 1, which setTheme(ImageView[],
        // int) relies on.
        final ImageView[] imageViews = {ivTheme1, ivTheme2, ivTheme3, ivTheme4, ivTheme5, ivTheme6};

        setTheme(imageViews, theme);

        View.OnClickListener themeClickListener = new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {


                switch (v.getId()) {
                    case R.id.iv_theme_1:
                        theme = 1;
                        // Theme 1 dismisses before updating the swatches, unlike the other cases;
                        // the visible result is the same.
                        mLinedEditText.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.text_theme_1));
                        finalDialog.dismiss();
                        setTheme(imageViews, theme);
                        break;
                    case R.id.iv_theme_2:
                        theme = 2;
                        setTheme(imageViews, theme);
                        mLinedEditText.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.text_theme_2));
                        finalDialog.dismiss();
                        break;
                    case R.id.iv_theme_3:
                        theme = 3;
                        setTheme(imageViews, theme);
                        mLinedEditText.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.text_theme_3));
                        finalDialog.dismiss();
                        break;
                    case R.id.iv_theme_4:
                        theme = 4;
                        setTheme(imageViews, theme);
                        mLinedEditText.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.text_theme_4));
                        finalDialog.dismiss();
                        break;
                    case R.id.iv_theme_5:
                        theme = 5;
                        setTheme(imageViews, theme);
                        mLinedEditText.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.text_theme_5));
                        finalDialog.dismiss();
                        break;
                    case R.id.iv_theme_6:
                        theme = 6;
                        setTheme(imageViews, theme);
                        mLinedEditText.setBackgroundColor(ContextCompat.getColor(NoteEditorActivity.this, R.color.text_theme_6));
                        finalDialog.dismiss();
                        break;

                }
            }
        };

        ivTheme1.setOnClickListener(themeClickListener);
        ivTheme2.setOnClickListener(themeClickListener);
        ivTheme3.setOnClickListener(themeClickListener);
        ivTheme4.setOnClickListener(themeClickListener);
        ivTheme5.setOnClickListener(themeClickListener);
        ivTheme6.setOnClickListener(themeClickListener);

        finalDialog.show();
    }


    /**
     * Yes saves the note the same way as the toolbar save and then exits. No exits without saving.
     * Because the dialog is cancelable, dismissing it keeps the editor open.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Save Changes");
        builder.setMessage("Do you want to save changes");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String note = SpanHelper.toXhtml(mLinedEditText.getText());
                // Unlike the toolbar save, this tests the serialized XHTML string rather than the
                // plain editor text.
                if (!(note.trim()).matches("")) {
                    if (id != -1) {
                        notesDB.updateNote(id, note, theme);
                    } else {
                        id = notesDB.addNewNote(note, theme);
                    }

                    if (GlobalData.isNeedToAdShow(NoteEditorActivity.this)) {
                        showInterstial();
                    } else {
                        finish();
                    }
                } else {
                    Toast.makeText(NoteEditorActivity.this, "Add Text First", Toast.LENGTH_SHORT).show();

                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discards the edits and leaves through the ad check.
                chaeckAndLoadAd();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Theme numbers are 1-based; swatch index selectedTheme - 1 gets the selected background, e.g.
     * theme 3 marks the third view. Values outside 1..6 clear all swatches.
     */
    private void setTheme(ImageView[] imageViews, int selectedTheme) {
        int count = 0;
        for (ImageView iv : imageViews) {
            if (count == selectedTheme - 1) {
                iv.setBackgroundResource(R.drawable.drw_selected_theme);
            } else {
                iv.setBackground(null);
            }
            count++;
        }
    }

    /**
     * Enabled buttons are fully opaque, and disabled ones are drawn at half alpha so their state
     * is visible.
     */
    private void setButtonEnabled(ImageView imageView, Boolean val) {
        if (val) {
            Log.e(TAG, "setButtonEnabled: set enable true " );
            imageView.setEnabled(val);
            imageView.setAlpha(1f);
        } else {
            Log.e(TAG, "setButtonEnabled: set enable false " );
            imageView.setEnabled(val);
            imageView.setAlpha(.5f);
        }
    }

    /**
     * Runs on every edit. It marks the note as changed, enables undo, makes inserted text follow
     * the bold and italic toggles, reapplies the active alignment and drops empty alignment spans
     * during a cut.
     */
    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // End of the inserted text. Inserting 3 characters at start 5 gives the range 5 to 8.
            int selectionEnd = start + count;
            hasChanges = true;
            if (!mIvUndo.isEnabled()) {
                setButtonEnabled(mIvUndo, true);
            }
            Log.e(TAG, "onSelectionChanged: text changed ");
            // before == 0 means a pure insertion with nothing replaced, for example typing one
            // character (before 0, count 1). Deletions and replacements skip this restyling.
            if (matchNextSimpleInputStyling && before == 0) {
                Log.e(TAG, "onSelectionChanged: simple input style ");

                // Bring newly typed text in line with the current bold/italic toggle state
                boolean allCharactersBold = TEStylingController.allCharsMatchStyle(start, selectionEnd, StylingType.BOLD);
                // Styles only when the inserted text differs from the toggle. With boldCheck true
                // and the new text not all bold, applyStyle is true and bold is added. With
                // boldCheck false and the text all bold, applyStyle is false and bold is removed.
                if (allCharactersBold != boldCheck) {
                    boolean applyStyle = !allCharactersBold;
                    TEStylingController.applyStyle(start, selectionEnd, StylingType.BOLD, applyStyle);
                }
                boolean allCharactersItalic = TEStylingController.allCharsMatchStyle(start, selectionEnd, StylingType.ITALIC);
                if (allCharactersItalic != isItalicEnble) {
                    boolean applyStyle = !allCharactersItalic;
                    TEStylingController.applyStyle(start, selectionEnd, StylingType.ITALIC, applyStyle);
                }
                matchNextSimpleInputStyling = false;
            }

            // While left alignment is active, it is reapplied on every change to non-empty text,
            // except while Share.isCut is set.
            if (flagAlignLeft) {
                Log.e(TAG, "onSelectionChanged: flag align left ");
                if (s.length() != 0 && !(Share.isCut)) {
                    Log.e(TAG, "onTextChanged: --->>> LEFT__>>");
                    TEStylingController.applyAlignmentToSelection(StylingType.ALIGN_LEFT);
                    flagAlignLeft = true;
                    flagAlignCenter = false;
                }
            }
            // Center is reapplied when the inserted range is already centered or the center flag
            // is on. After the left branch above clears the center flag, only the span check can
            // trigger this.
            if (TEStylingController.allCharsMatchStyle(start, selectionEnd, StylingType.ALIGN_CENTER) || flagAlignCenter) {
                Log.e(TAG, "onSelectionChanged: align center ");
                if (s.length() != 0 && !(Share.isCut)) {
                    Log.e(TAG, "onTextChanged: --->>> CENTER__>>");
                    TEStylingController.applyAlignmentToSelection(StylingType.ALIGN_CENTER);
                    flagAlignLeft = false;
                    flagAlignCenter = true;
                }
            }


            Editable editableText = mLinedEditText.getText();
            // During a cut, alignment spans that collapsed to zero length are removed so they do
            // not linger on empty ranges.
            AlignmentSpan.Standard[] spansToRemove = SpanHelper.getSpans(editableText, AlignmentSpan.Standard.class);
            for (AlignmentSpan.Standard span : spansToRemove) {
                if (editableText.getSpanStart(span) == editableText.getSpanEnd(span) && Share.isCut) {
                    editableText.removeSpan(span);
                }
            }

            // Runs after every text change, once the alignment spans have been adjusted.
            TEStylingController._recreateLayout();

        }



        @Override
        public void afterTextChanged(Editable s) {
            // Re-arms the styling gate for the next edit.
            matchNextSimpleInputStyling = true;
        }
    }




    /**
     * Builds the thread without starting it; initView starts it, and its only work is registering
     * the selection listener. The listener mirrors the styles under the caret or selection onto
     * the toggles and button colors, so the next typed text follows them.
     */
    private void selectionLisnter() {

         selectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mLinedEditText.setSelectionChangedListener(new CustomEditText.SelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int selectionStart, int selectionEnd) {

                        // For a caret (start == end), the range starts one character back, so the
                        // character before the caret decides the state. With the caret at 4,
                        // character 3 is checked, and typing continues that character's style.
                        boolean controllSelectionBold = TEStylingController.allCharsMatchStyle(selectionStart - 1, selectionEnd, StylingType.BOLD);
                        boolean controllSelectionItalic = TEStylingController.allCharsMatchStyle(selectionStart - 1, selectionEnd, StylingType.ITALIC);

                        if (selectionStart == selectionEnd) {
                            Log.e(TAG, "onSelectionChanged: listener 1 " );
                            if (controllSelectionBold) {
                                TEStylingController.setButtonColor(mIvBold, themeColor, 0);
                                boldCheck = true;
                            } else {
                                TEStylingController.setButtonColor(mIvBold, noteColor, themeColor);
                                boldCheck = false;
                            }

                            if (controllSelectionItalic) {
                                TEStylingController.setButtonColor(mIvItalic, themeColor, 0);
                                isItalicEnble = true;
                            } else {
                                TEStylingController.setButtonColor(mIvItalic, noteColor, themeColor);
                                isItalicEnble = false;
                            }
                        } else {
                            Log.e(TAG, "onSelectionChanged: listener else " );
                            if (TEStylingController.allCharsMatchStyle(selectionStart, selectionEnd, StylingType.BOLD)) {
                                TEStylingController.setButtonColor(mIvBold, themeColor, 0);
                                boldCheck = true;
                            } else {
                                TEStylingController.setButtonColor(mIvBold, noteColor, themeColor);
                                boldCheck = false;
                            }
                            if (TEStylingController.allCharsMatchStyle(selectionStart, selectionEnd, StylingType.ITALIC)) {
                                TEStylingController.setButtonColor(mIvItalic, themeColor, 0);
                                isItalicEnble = true;
                            } else {
                                TEStylingController.setButtonColor(mIvItalic, noteColor, themeColor);
                                isItalicEnble = false;
                            }
                        }

                        // Alignment is updated only for a caret. It reads ALIGN_LEFT at the caret
                        // position, and anything that is not left-aligned is treated as centered.
                        if (selectionStart == selectionEnd) {
                            Log.e(TAG, "onSelectionChanged: listener 2 " );
                            Log.e(TAG, "onSelectionChanged: -->>>> selection listner called---->>>>>>>after cut..??");

                            if (TEStylingController.allCharsMatchStyle(selectionStart, selectionEnd, StylingType.ALIGN_LEFT)) {
                                TEStylingController.setButtonColor(mIvCenter, noteColor, themeColor);
                                flagAlignLeft = true;
                                flagAlignCenter = false;
                            } else {
                                TEStylingController.setButtonColor(mIvCenter, themeColor, 0);
                                flagAlignLeft = false;
                                flagAlignCenter = true;
                            }
                        }
                    }
                });
            }
        });
    }
}
