/*
 * Declares a package-private class with no fields or methods.
 */
package com.valvalio.ech.woxin.utils;

class EmptyHolder {

}
