/*
 * Loads a typeface from the app's assets by name, holding the context only through a weak
 * reference.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.ref.WeakReference;

public class TypefaceFactory {

    public static TypefaceFactory Default;
    protected WeakReference<Context> contextRef;

    public TypefaceFactory(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public Typeface createFromAsset(String asset) {
        // The name gets ".ttf" appended, so "Amatic" loads the asset "Amatic.ttf".
        Typeface typeface = Typeface.createFromAsset(contextRef.get().getAssets(), asset + ".ttf");
        return typeface;
    }
}
