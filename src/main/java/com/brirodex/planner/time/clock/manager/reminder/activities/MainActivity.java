package com.brirodex.planner.time.clock.manager.reminder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.adapters.FragmentAdapter;
import com.brirodex.planner.time.clock.manager.reminder.services.WidgetService;

/**
 * Home screen: the "Main" (clock and day view) and "Extra" (notes) pages, and the controls that
 * open a new note, the settings and the widget colours.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The pager gets the support fragment manager, so its pages live as fragments of this
        // activity.
        viewPager.setAdapter(new FragmentAdapter(this, getSupportFragmentManager()));

        findViewById(R.id.btnNewNote).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.btnWidgetColors).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Case labels must be constant ids. Clicks on any other view fall through and are ignored.
        switch (v.getId()) {
            case R.id.btnNewNote:
                startActivity(new Intent(this, NoteEditorActivity.class));
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btnWidgetColors:
                startActivity(new Intent(this, WidgetPalleteActivity.class));
                break;
        }
    }

    /**
     * Starts the service that keeps the home-screen clock widget drawn.
     */
    public void startWidgetService() {
        startService(new Intent(this, WidgetService.class));
    }
}
