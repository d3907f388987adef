package com.zenbefen.android.factory.bean;

/**
 * How a data list maps its data onto its views; the lists here need no mapping of their own.
 */
public class ViewDataMapping {
}
