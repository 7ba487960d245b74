/*
 * Shows the saved notes in a two-column staggered grid together with a quote for the day.
 * onCreateView inflates the layout and keeps the two views, and onResume then rebuilds the list
 * and the quote from storage each time the fragment comes back into view.
 */
package com.brirodex.planner.time.clock.manager.reminder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brirodex.planner.time.clock.manager.reminder.DbHelpers.NotesDB;
import com.brirodex.planner.time.clock.manager.reminder.QuotesHelper;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.adapters.NotesAdapter;
import com.brirodex.planner.time.clock.manager.reminder.models.NoteModel;

import java.util.List;

public class ExtraFragment extends Fragment {

    private RecyclerView rvNotes;
    private TextView tvQuotes;

    private List<NoteModel> noteModels;
    private NotesDB notesDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extra, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new NotesDB and a full reload run on every resume, so notes added or changed elsewhere
        // appear on return.
        notesDB = new NotesDB(getContext());

        noteModels = notesDB.getAllNote();

        // Two spans.
        rvNotes.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A fresh adapter replaces the previous one each time rather than updating it.
        rvNotes.setAdapter(new NotesAdapter(getContext(), noteModels));

        tvQuotes.setText(new QuotesHelper(getContext()).getTodayQuote());
    }

    private void initView(View view) {
        rvNotes = view.findViewById(R.id.rvNotes);
        tvQuotes = view.findViewById(R.id.tvQuotes);
    }
}
