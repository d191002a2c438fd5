/*
 * Empty package-private class with no members, fields or behaviour.
 */
package com.valvalio.ech.woxin.ui.adapter;

class EmptyViewHelper {
}
