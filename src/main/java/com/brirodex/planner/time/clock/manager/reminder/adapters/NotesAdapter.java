/*
 * Lists saved notes in a RecyclerView and routes taps either to the note editor or to a delete
 * confirmation. Each row shows the note's stored markup as styled text, its timestamp, and a
 * background chosen by its theme number. Opening the editor, from the row or from the popup's edit
 * item, goes through a shared interstitial ad held by BrirodexApplication whenever GlobalData says
 * an ad is due. The constructor checks that shared ad once and reloads it if it is not ready.
 * Deleting removes the note from NotesDB and from the same list the caller passed in.
 */
package com.brirodex.planner.time.clock.manager.reminder.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.brirodex.planner.time.clock.manager.reminder.DbHelpers.NotesDB;
import com.brirodex.planner.time.clock.manager.reminder.GlobalData;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.BrirodexApplication;
import com.brirodex.planner.time.clock.manager.reminder.activities.NoteEditorActivity;
import com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom.SpanHelper;
import com.brirodex.planner.time.clock.manager.reminder.models.NoteModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {
    private static final String TAG = "NotesAdapter";

    private Context context;
    private List<NoteModel> noteModels;

    /**
     * Keeps the caller's list by reference, so deletions made here also change the caller's list.
     * The ad check runs once per adapter instance.
     */
    public NotesAdapter(Context context, List<NoteModel> notes) {
        this.context = context;
        this.noteModels = notes;
        loadInterstialAd();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final NoteModel noteModel = noteModels.get(position);
        // The note text is parsed as XHTML by SpanHelper into styled spans, so its formatting
        // shows in the row.
        Spanned spannedText = SpanHelper.fromXhtml(noteModel.getNote());
        holder.tvNotes.setText(spannedText);
        // "h" is a 12-hour clock, so the "a" marker (AM/PM) tells 9:15 and 21:15 apart. The format
        // follows the device locale.
        String time = new SimpleDateFormat("dd MMM, yyyy h:mm a").format(new Date(noteModel.getTime()));
        holder.tvTime.setText(time);
        // Both the row tap and the edit menu item pass the note id as the "Note_id" extra. When an
        // ad is due, showInterstial decides when the editor starts.
        holder.noteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalData.isNeedToAdShow(context)) {
                    showInterstial(new Intent(context, NoteEditorActivity.class).putExtra("Note_id", noteModel.getId()));
                } else {
                    context.startActivity(new Intent(context, NoteEditorActivity.class).putExtra("Note_id", noteModel.getId()));
                }
            }
        });


        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to this row's menu icon and is built from popup_note_menu
                // each time it opens.
                PopupMenu menu = new PopupMenu(context, holder.ivMenu);
                menu.getMenuInflater().inflate(R.menu.popup_note_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.noteEdit:
                                if (GlobalData.isNeedToAdShow(context)) {
                                    showInterstial(new Intent(context, NoteEditorActivity.class).putExtra("Note_id", noteModel.getId()));
                                } else {
                                    context.startActivity(new Intent(context, NoteEditorActivity.class).putExtra("Note_id", noteModel.getId()));
                                }
                                break;
                            case R.id.noteDelete:
                                // position is the adapter position captured when this row was
                                // bound. The delete dialog removes the list entry at that index.
                                showDeleteDialog(noteModel.getId(), position);
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });

        Log.e(TAG, "itemBG: itemBg " + noteModel.getTheme());
        // Theme numbers 1 to 6 each pick one text_theme colour. Any other value sets nothing, so
        // the container keeps the background it already has.
        switch (noteModel.getTheme()) {
            case 1:
                holder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_1));
                break;
            case 2:
                holder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_2));
                break;
            case 3:
                holder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_3));
                break;
            case 4:
                holder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_4));
                break;
            case 5:
                holder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_5));
                break;
            case 6:
                holder.noteContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.text_theme_6));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return noteModels.size();
    }

    /**
     * Caches the row's four views once at inflation, for reuse on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotes;
        TextView tvTime;
        ConstraintLayout noteContainer;
        ImageView ivMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNotes = itemView.findViewById(R.id.tvNote);
            tvTime = itemView.findViewById(R.id.tvNoteTime);
            noteContainer = itemView.findViewById(R.id.noteContainer);
            ivMenu = itemView.findViewById(R.id.ivMenu);
        }
    }


    /**
     * Acts only when the shared ad object exists. A loaded ad is left as it is. An unloaded one is
     * detached, dropped together with its request, and replaced by calling LoadAds.
     */
    private void loadInterstialAd() {

        Log.e(TAG, "load: load ");
        try {
            if (BrirodexApplication.getInstance().mInterstitialAd != null) {
                if (BrirodexApplication.getInstance().mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                } else {
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(null);
                    BrirodexApplication.getInstance().mInterstitialAd = null;
                    BrirodexApplication.getInstance().ins_adRequest = null;
                    BrirodexApplication.getInstance().LoadAds();
                    // The listener goes on whatever mInterstitialAd holds after LoadAds. If that
                    // is null, the call throws and the catch below prints the stack trace.
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            Log.e("load", "load");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");
                            // Each failed load starts another discard-and-reload round, so the
                            // rounds repeat for as long as loads keep failing.
                            loadInterstialAd();
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When requestNewInterstitial returns false, the editor opens at once. When it returns true,
     * the intent waits until the ad reports that it has closed.
     */
    private void showInterstial(final Intent intent) {
        if (!BrirodexApplication.getInstance().requestNewInterstitial()) {
            context.startActivity(intent);
        } else {
            // Only onAdClosed starts the intent. The failure and loaded callbacks here just log.
            BrirodexApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    super.onAdClosed();
                    // Detaching the listener first stops the spent ad from calling back into this
                    // adapter. The ad and its request are then cleared, and LoadAds prepares the
                    // next one before the editor opens.
                    BrirodexApplication.getInstance().mInterstitialAd.setAdListener(null);
                    BrirodexApplication.getInstance().mInterstitialAd = null;
                    BrirodexApplication.getInstance().ins_adRequest = null;
                    BrirodexApplication.getInstance().LoadAds();
                    context.startActivity(intent);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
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
     * Asks for confirmation before deleting. Choosing No or cancelling the dialog leaves both the
     * note and the list untouched.
     */
    private void showDeleteDialog(final int noteId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete note");
        builder.setMessage("Are you sure you want to delete this note?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                // Deletes the database row by note id first, then the in-memory entry at position,
                // so both stores lose the note.
                new NotesDB(context).noteDelete(noteId);
                noteModels.remove(position);
                // A full refresh rebinds every row, so each remaining row's listeners capture its
                // new, shifted position.
                NotesAdapter.this.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
