package com.zenbefen.android.factory.constants;

/**
 * The base of the module setting-key classes; each module's class adds its own keys.
 */
public class ModuleData {
}
