/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.valvalio.ech.woxin.ui.adapter;

class BlankTailHolder {
}
