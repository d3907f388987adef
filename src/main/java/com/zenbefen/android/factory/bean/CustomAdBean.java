package com.zenbefen.android.factory.bean;

/**
 * An ad shown in a card list; the list only records which ones it has reported.
 */
public class CustomAdBean {
}
