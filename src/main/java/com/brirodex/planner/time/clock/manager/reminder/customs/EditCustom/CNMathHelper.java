/*
 * Small numeric helpers: formatting a float or double without a trailing ".0" when it holds a
 * whole number, clamping a value into a closed range, and linear mapping between a fraction and a
 * range.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

public class CNMathHelper {
    public static String toString(float f) {
        // The cast truncates toward zero, so for 3.0f, i is 3 and 3 - 3.0 is 0, giving "3"; for
        // 2.5f the difference is 0.5 and "2.5" is returned.
        int i = (int) f;

        if (i - f == 0) return String.valueOf(i);
        else return String.valueOf(f);
    }

    public static String toString(double d) {
        int i = (int) d;

        if (i - d == 0) return String.valueOf(i);
        else return String.valueOf(d);
    }

    /** @deprecated use {@link #clamp(double, double, double)} */
    @Deprecated
    public static double crop(double value, double min, double max) {
        return clamp(value, min, max);
    }

    public static double clamp(double value, double min, double max) {
        // With min 0 and max 10, -3 gives 0, 14 gives 10 and 7 is returned unchanged.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    @Deprecated
    public static double getPercentValue(double per, double min, double max) {
        // For example, per 0.25 over 10..30 gives 20 * 0.25 + 10 = 15.
        return (max - min) * per + min;
    }

    @Deprecated
    public static double getValuePercent(double value, double min, double max) {
        // Inverse of getPercentValue: 15 over 10..30 gives 5 / 20 = 0.25.
        return (value - min) / (max - min);
    }


    @Deprecated
    public static double nanoSec(double timesec) {
        return timesec * 1e9;
    }
}
