package com.quarorix.android.util;

/** Navigációs források. */
public enum NavigationSource
{
    /** Bejelentkezési oldal. */
    LOGIN, /** Válogatás oldal */
    CHOICENESS, /** Lofterről oldal */
    ABOUTLOFTER, /** Egyéb */
    OTHER;
}
