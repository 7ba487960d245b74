/*
 * Stand-in for QuadFlask's colour picker (com.flask.colorpicker): the dialog's "ok", handed the
 * picked colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
