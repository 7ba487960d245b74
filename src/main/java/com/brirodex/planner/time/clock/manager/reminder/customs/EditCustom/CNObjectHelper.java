package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static helpers for combined hashes, null-safe equality and debug text for objects.
 */
public class CNObjectHelper {
    public static final int HIDDEN_IDENTITY = -511491503;

    /** @deprecated */
    @Deprecated
    public static int hash(@Nullable Object[] fields) {
        if (fields == null) {
            return 0;
        }
        int result = 1;
        for (Object field : fields) {
            // Standard 31-multiplier combination with null fields counted as 0; an empty array
            // yields 1, a null array 0.
            result = 31 * result + (field == null ? 0 : field.hashCode());
        }
        return result;
    }

    /**
     * Same as {@link #format(Object, boolean, String, Object...)} with {@code showIdentity=false}.
     * */
    public static String format(@Nullable Object object, @Nullable String msg, @NonNull Object...args) {
        return format(object, false, msg, args);
    }

    /**
     * Formats an object into the string format:
     * {@code {<className>[@<8-digit hex System.identityHashCode>][#<Object.hashCode()>] [message]}}
     *
     * <p>Notes:
     * <li> the identityHashCode is only shown if {@code showIdentity} is set or it equals the regular hashCode.
     * <li> Object.hashCode() is represented in hex if it is not in the range 0..0xffff.
     * <li> this does not have any defenses against bad hashCode() or toString() implementations.
     */
    public static String format(@Nullable Object object, boolean showIdentity, @Nullable String msg, @NonNull Object...args) {
        // A null object with no message gives "{??@00000000}". A top-level Foo that keeps
        // Object.hashCode, with the message "saved", gives "{Foo@<8 hex digits> saved}".
        return "{"
                + _getClassRepresentativeName(object)
                + identity(object, showIdentity)
                + (Strings.isEmpty(msg) ? "" : " " + Strings.format(msg, args))
                + "}";
    }

    /**
     * Worked cases with showStructuralHash false and a hashCode that differs from the identity
     * hash: 42 gives "#42", 70000 gives "#0x00011170", and -1 gives "#0xFFFFFFFF".
     */
    public static String identity(@Nullable Object object, boolean showStructuralHash) {
        int hashIdentity = object != null ? object.hashCode() : 0;
        // System.identityHashCode(null) is 0, so a null object matches the 0 above and yields
        // "@00000000".
        int structHashIdentity = System.identityHashCode(object);
        // An object whose hashCode returns this constant asks for no identity part at all in the
        // formatted output.
        if (hashIdentity == HIDDEN_IDENTITY) {
            // identity hidden; leave out altogether
            return "";
        }
        // When hashCode is not overridden the two values match, so the identity is shown once with
        // "@".
        if (hashIdentity == structHashIdentity) {
            return "@" + intHex(structHashIdentity);
        }
        return (showStructuralHash ? "@" + intHex(structHashIdentity) : "")
                + (hashIdentity >= 0 && hashIdentity <= 0xffff ? "#" + hashIdentity : "#0x" + intHex(hashIdentity));
    }

    /**
     * Null-safe equality
     */
    public static boolean equals(@Nullable Object obj1, @Nullable Object obj2) {
        // This delegates to obj1.equals, so an equals that is not symmetric gives different
        // answers depending on argument order.
        return (obj1 != null) ? obj1.equals(obj2) : (obj2 == null);
    }

    /**
     * 8-digit hex representation
     */
    public static String intHex(int value) {
        // Negative ints format as their two's-complement bits, so the result is always eight
        // digits.
        return Strings.format("%08x", value).toUpperCase();
    }

    /**
     * Name to display for a class (e.g. instance of "Blah", class "test.Test$Blah" -> "Test$Blah")
     */
    protected static String _getClassRepresentativeName(@Nullable Object object) {
        if (object == null) {
            return "??";
        }
        Class<?> clazz = object.getClass();
        // The package dot is searched for before the first '$', so every nesting level is kept:
        // "a.b.Outer$In$Deep" gives "Outer$In$Deep". Anonymous classes keep a name such as
        // "Test$1", where getSimpleName would be empty.
        int innerClassIndex = clazz.getName().indexOf('$');
        if (innerClassIndex == -1) {
            // toplevel class
            return clazz.getSimpleName();
        }
        else {
            // inner class: keep the enclosing class names, e.g. Test$Blah
            return clazz.getName().substring(clazz.getName().lastIndexOf('.', innerClassIndex) + 1);
        }
    }
}
