/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenbefen.android.factory;

public class ModListContainerStyle1Util {
}
