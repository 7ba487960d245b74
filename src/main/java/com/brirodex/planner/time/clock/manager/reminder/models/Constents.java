package com.brirodex.planner.time.clock.manager.reminder.models;

import android.graphics.Color;

/**
 * The clock's default dial and ring colours.
 */
public class Constents {
    /**
     * Six-digit colours are fully opaque. parseColor throws on malformed text when the class
     * loads.
     */
    public static final int CLOCK_BG = Color.parseColor("#1F2125");
    public static final int CLOCK_RING_BG = Color.parseColor("#181B1E");
}
