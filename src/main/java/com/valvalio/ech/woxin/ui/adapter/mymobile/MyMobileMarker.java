/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valvalio.ech.woxin.ui.adapter.mymobile;

class MyMobileMarker {
}
