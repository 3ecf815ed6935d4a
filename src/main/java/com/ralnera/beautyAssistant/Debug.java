/*
 * Holds a single compile-time boolean flag, LOG, set to false.
 */
package com.ralnera.beautyAssistant;

public abstract class Debug {
    public static final boolean LOG = false;
}
