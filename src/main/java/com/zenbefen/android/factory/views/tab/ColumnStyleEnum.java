package com.zenbefen.android.factory.views.tab;

/**
 * Where a module's column bar sits: under the action bar (Default), or in its place
 * (StyleInActionBar, the module's attrs/columnStyle2 set to 1).
 */
public enum ColumnStyleEnum {
    Default, StyleInActionBar;

    public static ColumnStyleEnum parseEnum(int style) {
        return style == 1 ? StyleInActionBar : Default;
    }
}
