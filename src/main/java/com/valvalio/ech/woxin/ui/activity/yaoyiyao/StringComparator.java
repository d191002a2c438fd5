/*
 * Raw Comparator that casts both arguments to String and orders them with String.compareTo, so a
 * non-String argument throws ClassCastException and a null first argument throws
 * NullPointerException.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import java.util.Comparator;

class StringComparator implements Comparator {
    final ActShakeActivity activity;

    StringComparator(ActShakeActivity paramShakeSoundActivity) {
        activity = paramShakeSoundActivity;
    }

    public int compareStrings(String s1, String s2) {
        return s1.compareTo(s2);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareStrings((String) obj1, (String) obj2);
    }
}
