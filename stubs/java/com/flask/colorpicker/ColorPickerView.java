/*
 * Stand-in for QuadFlask's colour picker (com.flask.colorpicker): a small real picker. Across the
 * view runs the hue; down it the colour goes from white through the pure hue to black. A touch
 * picks the colour under it; the strip at the bottom shows the picked colour, which starts as the
 * initial one. The wheel type is kept but every type draws this same palette.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint();
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int initialColor) {
        super(context);
        selectedColor = initialColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int paletteHeight() {
        return getHeight() * 4 / 5;
    }

    /** The colour drawn at (x, y) of the palette. */
    int colorAt(float x, float y) {
        float fx = Math.max(0f, Math.min(1f, x / Math.max(1, getWidth())));
        float fy = Math.max(0f, Math.min(1f, y / Math.max(1, paletteHeight())));
        int hue = Color.HSVToColor(new float[]{fx * 360f % 360f, 1f, 1f});
        return fy < 0.5f ? blend(hue, Color.WHITE, 1f - fy * 2f) : blend(hue, Color.BLACK, fy * 2f - 1f);
    }

    private static int blend(int color, int over, float amount) {
        return Color.rgb(
                Math.round(Color.red(color) + (Color.red(over) - Color.red(color)) * amount),
                Math.round(Color.green(color) + (Color.green(over) - Color.green(color)) * amount),
                Math.round(Color.blue(color) + (Color.blue(over) - Color.blue(color)) * amount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int palette = paletteHeight();
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), palette, paint);
        paint.setShader(new LinearGradient(0, 0, 0, palette, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), palette, paint);
        paint.setShader(null);
        paint.setColor(selectedColor);
        canvas.drawRect(0, palette, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getY() > paletteHeight()) {
            return true;
        }
        selectedColor = colorAt(event.getX(), event.getY());
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
