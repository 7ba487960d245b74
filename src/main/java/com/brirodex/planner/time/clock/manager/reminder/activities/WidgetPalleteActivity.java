/*
 * Lets the user pick four colors for a clock widget, namely background, ring, hour hand and minute
 * hand, previewing them on a SectoClockView added to clock_frame and on four tinted swatch images.
 * Stored colors are loaded from widgetPreference into pending fields; tapping a swatch opens a
 * color-picker dialog seeded with the pending value, and confirming updates the field, swatch and
 * preview through a type code from 1 to 4. Nothing is written back until the done button saves all
 * four values and closes the screen; back closes without saving, and reset restores defaults only
 * in memory.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.customs.ClockCustom.SectoClockView;
import com.brirodex.planner.time.clock.manager.reminder.models.Constents;
import com.brirodex.planner.time.clock.manager.reminder.widgetPreference;

public class WidgetPalleteActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "WidgetPalleteActivity";
    private FrameLayout mClockFrame;
    private ImageView mIvClockBg;
    private ImageView mIvClockRing;
    private ImageView mIvHourHand;
    private ImageView mIvMinute;
    private ImageView mIvSave;
    private ImageView mIvReset;
    private ImageView mIvBack;
    private SectoClockView sectoClockView;
    private widgetPreference widgetPreferences;
    /**
     * Pending colors as ARGB ints, loaded in initColor and changed by setColor or resetColor; they
     * are persisted only when iv_done is clicked.
     */
    private int clockBG;
    private int clockRing;
    private int clockHour;
    private int clockMinute;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_widget_pallete);
        this.initView();
    }

    private void initView() {
        this.mClockFrame = this.findViewById(R.id.clock_frame);
        // The preview is created in code and sized to fill clock_frame.
        this.sectoClockView = new SectoClockView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.sectoClockView.setLayoutParams(params);
        this.mClockFrame.addView(this.sectoClockView);
        this.widgetPreferences = new widgetPreference(this);
        this.mIvClockBg = this.findViewById(R.id.ivClockBG);
        this.mIvClockRing = this.findViewById(R.id.ivBorderBG);
        this.mIvHourHand = this.findViewById(R.id.ivHourHandBG);
        this.mIvMinute = this.findViewById(R.id.ivMinuteHandBG);
        this.mIvReset = this.findViewById(R.id.iv_reset);
        this.mIvSave = this.findViewById(R.id.iv_done);
        this.mIvBack = this.findViewById(R.id.ivBack);
        this.mIvClockBg.setOnClickListener(this);
        this.mIvHourHand.setOnClickListener(this);
        this.mIvClockRing.setOnClickListener(this);
        this.mIvMinute.setOnClickListener(this);
        this.mIvSave.setOnClickListener(this);
        this.mIvReset.setOnClickListener(this);
        this.mIvBack.setOnClickListener(this);
        // Must come after the swatches are found, since it tints them.
        this.initColor();
    }

    /**
     * Tints the swatches with the stored colors; the preview view is not given these values in
     * this method.
     */
    private void initColor() {
        Log.e(TAG, "widgetPreference: color " + this.widgetPreferences.getClockBG());
        this.clockBG = this.widgetPreferences.getClockBG();
        this.clockRing = this.widgetPreferences.getClockRing();
        this.clockMinute = this.widgetPreferences.getMinuteHand();
        this.clockHour = this.widgetPreferences.getHourHand();
        this.mIvMinute.setColorFilter(this.clockMinute);
        this.mIvHourHand.setColorFilter(this.clockHour);
        this.mIvClockRing.setColorFilter(this.clockRing);
        this.mIvClockBg.setColorFilter(this.clockBG);
    }

    /**
     * Background and ring take their defaults from Constents, the minute hand becomes red and the
     * hour hand white, and the preview resets itself through its own resetColor. Nothing is
     * persisted until done is pressed.
     */
    private void resetColor() {
        this.clockBG = Constents.CLOCK_BG;
        this.clockRing = Constents.CLOCK_RING_BG;
        this.clockMinute = Color.RED;
        this.clockHour = Color.WHITE;
        this.mIvMinute.setColorFilter(this.clockMinute);
        this.mIvHourHand.setColorFilter(this.clockHour);
        this.mIvClockRing.setColorFilter(this.clockRing);
        this.mIvClockBg.setColorFilter(this.clockBG);
        this.sectoClockView.resetColor();
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_reset:
                Toast.makeText(this, "Reset Color", Toast.LENGTH_SHORT).show();
                this.resetColor();
                break;
            case R.id.ivBorderBG:
                this.setColorPickerDialog(2);
                break;
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.iv_done:
                // Saves all four pending colors at once, including any left unchanged in this
                // session.
                this.widgetPreferences.setWidgetPreference(this.clockBG, this.clockRing, this.clockHour, this.clockMinute);
                this.finish();
                break;
            case R.id.ivClockBG:
                this.setColorPickerDialog(1);
                break;
            case R.id.ivHourHandBG:
                this.setColorPickerDialog(3);
                break;
            case R.id.ivMinuteHandBG:
                this.setColorPickerDialog(4);
        }

    }

    /**
     * colorType selects the target: 1 background, 2 ring, 3 hour hand, 4 minute hand; any other
     * value seeds the dialog with 0, and setColor ignores the result. Example: tapping
     * ivHourHandBG passes 3, so the dialog opens on clockHour.
     */
    private void setColorPickerDialog(final int colorType) {
        int init = 0;
        switch(colorType) {
            case 1:
                init = this.clockBG;
                break;
            case 2:
                init = this.clockRing;
                break;
            case 3:
                init = this.clockHour;
                break;
            case 4:
                init = this.clockMinute;
        }

        ColorPickerDialogBuilder.with(this).setTitle("Choose color").initialColor(init).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).setOnColorSelectedListener(new OnColorSelectedListener() {
            // Colors picked while dragging are not applied; only the ok button changes anything,
            // and cancel leaves the pending colors untouched.
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] integers) {
                WidgetPalleteActivity.this.setColor(colorType, selectedColor);
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).build().show();
    }

    /**
     * Keeps the swatch, the pending field and the preview in step for the chosen type; an unknown
     * type changes nothing.
     */
    private void setColor(int colorType, int color) {
        switch(colorType) {
            case 1:
                this.mIvClockBg.setColorFilter(color);
                this.clockBG = color;
                this.sectoClockView.setClockBG(this.clockBG);
                break;
            case 2:
                this.mIvClockRing.setColorFilter(color);
                this.clockRing = color;
                this.sectoClockView.setClockRing(this.clockRing);
                break;
            case 3:
                this.mIvHourHand.setColorFilter(color);
                this.clockHour = color;
                this.sectoClockView.setHourHand(this.clockHour);
                break;
            case 4:
                this.mIvMinute.setColorFilter(color);
                this.clockMinute = color;
                this.sectoClockView.setMinute(this.clockMinute);
        }

    }
}
