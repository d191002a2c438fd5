/*
 * Declares an empty package-private class with no members at all.
 */
package com.valvalio.ech.woxin.ui.widget;

class EmptyMarker {
}
