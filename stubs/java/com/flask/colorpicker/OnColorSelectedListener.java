/*
 * Stand-in for QuadFlask's colour picker (com.flask.colorpicker), which only a repository this
 * project cannot reach serves: told of each colour picked by touch.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
