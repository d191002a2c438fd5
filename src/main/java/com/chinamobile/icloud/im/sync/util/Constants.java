/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.chinamobile.icloud.im.sync.util;

public class Constants {
}
