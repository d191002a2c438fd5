/*
 * Saves a SharedPreferences.Editor with apply when the platform offers it and falls back to commit
 * otherwise, looking the method up once by reflection.
 */
package com.valvalio.ech.woxin.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EditorCompat {
    /**
     * Resolved once when the class loads; null means apply is not available.
     */
    private static final Method applyMethod = lookupApplyMethod();
 
    /**
     * Use reflection to see if an {@link SharedPreferences.Editor#apply()} method exists.
     */
    private static Method lookupApplyMethod() {
        Method applyMethod = null;
        try {
            applyMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException ignored) {
        }
 
        return applyMethod;
    }
 
    public static void applyOrCommit(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                // apply writes in the background and returns at once; on success the commit below
                // is skipped.
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (InvocationTargetException ignored) {
		}
        // Reached when apply is missing or its reflective call fails, so the changes are still
        // saved, synchronously.
        editor.commit();
    }
}
