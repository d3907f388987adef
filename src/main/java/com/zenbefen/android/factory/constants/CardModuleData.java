/*
 * Adds two card list keys to ModuleData; Attrs holds the prefix both paths begin with.
 */
package com.zenbefen.android.factory.constants;

public class CardModuleData extends ModuleData {
    public static final String Attrs = "attrs";
    public static final String cardListMoreString = "attrs/cardListMoreString";
    public static final String cardTitleStyle = "attrs/cardTitleStyle";
}
