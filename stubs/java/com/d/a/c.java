/*
 * Stand-in for the obfuscated value animator library (com.d.a): c is the evaluator that blends
 * ARGB colours; it is android.animation's ArgbEvaluator.
 */
package com.d.a;

import android.animation.ArgbEvaluator;

public class c extends ArgbEvaluator {
}
