/*
 * A multi-line editor that draws a ruled line under every text line and keeps ruling at one-line
 * steps down to the bottom of the view. Text selection changes are forwarded to an optional
 * listener. The ruled lines are drawn before super.onDraw, so the text is painted on top of them.
 * Their color is set by changeLineColor, and their vertical shift comes from the static
 * lineOffset.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class EditText extends AppCompatEditText {

    /**
     * Static, so a single value shifts the ruled lines of every instance at once; it is added to
     * each baseline.
     */
    public static int lineOffset;
    protected SelectionChangedListener selectionChangedListener;
    private Rect rect;
    private Paint paint;


    public EditText(Context context) {
        super(context);
        rect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }


    /**
     * Only gaining window focus is passed to the superclass; losing focus is not forwarded.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus){
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }


    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setSelectionChangedListener(@Nullable SelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }


    public void onDrawChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = this.getLineCount();
        int baseline = 0;
        for (int i = 0; i < count; i++) {
            // getLineBounds fills rect with this line's bounds and returns its baseline; rect's
            // left and right then serve as the horizontal extent of every ruled line.
            baseline = this.getLineBounds(i, this.rect);
            canvas.drawLine(this.rect.left, baseline + lineOffset, this.rect.right, baseline + lineOffset, this.paint);
        }
        // Fills the empty area below the text. For example, with last baseline 100, line height 40
        // and view height 250, lines are drawn at 140, 180, 220 and 260.
        for (int lineBaseline = baseline; lineBaseline < getHeight(); lineBaseline += getLineHeight()) {
            int nextBaseline = lineBaseline + getLineHeight();
            canvas.drawLine(this.rect.left, nextBaseline + lineOffset, this.rect.right, nextBaseline + lineOffset, this.paint);
        }
        // A failure inside the superclass drawing is only logged, so the ruled lines stay drawn
        // even when text drawing fails.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            Log.e("Tag-->>", "onDraw:  --> " + e.getMessage());
        }
    }

    public void changeLineColor(int color){
        paint.setColor(color);
        invalidate();
    }
    public interface SelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
